// Stand-in for the video-call SDK's Room (the real engine is native code that cannot load here): a
// room with no media. It reports its connection and disconnection to its listener on the main
// looper.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

public class Room {

    public enum State {
        CONNECTING, CONNECTED, DISCONNECTED
    }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        /** twilioException is null when the app asked to disconnect. */
        void onDisconnected(Room room, TwilioException twilioException);
    }

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.CONNECTING;

    Room(Listener listener) {
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    public void disconnect() {
        if (state == State.DISCONNECTED) {
            return;
        }
        state = State.DISCONNECTED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDisconnected(Room.this, null);
            }
        });
    }

    void connect(final String accessToken) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != State.CONNECTING) {
                    return;
                }
                if (accessToken == null || accessToken.trim().isEmpty()) {
                    state = State.DISCONNECTED;
                    listener.onConnectFailure(Room.this, new TwilioException("Invalid Access Token"));
                } else {
                    state = State.CONNECTED;
                    listener.onConnected(Room.this);
                }
            }
        });
    }
}
