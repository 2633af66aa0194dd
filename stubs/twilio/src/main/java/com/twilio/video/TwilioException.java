// Stand-in for the video-call SDK's TwilioException (the real engine is native code that cannot
// load here): why a room failed to connect or was disconnected.
package com.twilio.video;

public class TwilioException extends Exception {

    public TwilioException(String message) {
        super(message);
    }
}
