// Stand-in for the video-call SDK's TwilioException (the real engine is native code that cannot
// load here): why a room failed to connect or was disconnected.
package com.twilio.video;

public class TwilioException extends Exception {

    public static final int ACCESS_TOKEN_INVALID_EXCEPTION = 20101;

    private final int code;

    public TwilioException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
