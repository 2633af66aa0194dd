// Stand-in for the video-call SDK's Video entry point (the real engine is native code that cannot
// load here): connect gives a Room that reports onConnected, or onConnectFailure for an empty
// access token, to the listener on the main looper.
package com.twilio.video;

import android.content.Context;

import tvi.webrtc.ContextUtils;

public class Video {

    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener roomListener) {
        ContextUtils.initialize(context.getApplicationContext());
        Room room = new Room(roomListener);
        room.connect(connectOptions.getAccessToken());
        return room;
    }
}
