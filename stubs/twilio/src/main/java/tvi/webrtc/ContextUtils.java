// Stand-in for the video-call engine's tvi.webrtc.ContextUtils (the real engine is native code that
// cannot load here): holds the application context once a call has been started (Video.connect).
package tvi.webrtc;

import android.content.Context;

public class ContextUtils {

    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
