/*
 * Drives an incoming video call from push to hang-up under Robolectric. The helper `ring` sets up
 * Paper storage and a locked keyguard, hands a data push straight to the messaging service, and
 * builds the ringing screen from the intent the service starts. From there, answering yields the
 * intent that builds the video screen. The three tests use that same ringing start and then answer
 * and hang up, wait out the ring, or answer a push whose video token is empty.
 */
package com.calrador.daktar.daktarbondhu.consultation;

import static com.calrador.daktar.daktarbondhu.support.Screens.text;
import static com.calrador.daktar.daktarbondhu.support.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.service.MyFirebaseMessagingService;
import com.calrador.daktar.daktarbondhu.view.VideoActivity;
import com.calrador.daktar.daktarbondhu.view.call.PickCallForPatientActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import io.paperdb.Paper;

/** A doctor's call arrives as a push, rings, and is answered into the video room. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    /** The push the doctor's side sends; returns the screen the service starts for it. */
    private static PickCallForPatientActivity ring(String videoToken) {
        // Paper is set up before the service or screens read from it, and language is set to "en"
        // so the screen texts compared below are the English ones.
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().write("language", "en");
        // the phone is locked when the call comes in
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard is locked so the push arrives as it would on a locked phone, and the
        // ringing screen is started in that state.
        shadowOf(keyguard).setKeyguardLocked(true);
        // The controller runs the service's onCreate, then onMessageReceived is called directly
        // with a built message, so no real push delivery takes part.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("doctor@fcm").addData("type", "call")
                .addData("bmdc", "A-21034").addData("name", "Dr. Kamal Hossain").addData("videoToken", videoToken).build());
        // The service starts the ringing screen from the application context, so its intent is
        // read from the application's shadow, not from an activity's.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PickCallForPatientActivity.class.getName(), call.getComponent().getClassName());
        // setup() runs create, start and resume on the service's intent, so the push's extras
        // reach the ringing screen.
        return Robolectric.buildActivity(PickCallForPatientActivity.class, call).setup().get();
    }

    @Test
    public void answerJoinsTheRoomAndHangUpLeaves() {
        PickCallForPatientActivity ringing = ring("twilio-access-token");
        // The title is the push's "name" value.
        assertEquals("Dr. Kamal Hossain", text(ringing.getWindow().getDecorView(), R.id.calling_title));
        ringing.findViewById(R.id.ans_button).performClick();
        assertTrue(ringing.isFinishing());

        // Answering finishes the ringing screen and starts the video screen with the push's "bmdc"
        // value under "bmdc_reg_no".
        Intent answered = shadowOf(ringing).getNextStartedActivity();
        assertEquals("A-21034", answered.getStringExtra("bmdc_reg_no"));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, answered).setup().get();
        // Idling the main looper lets the queued connection work run before the status text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connected with the doctor", text(video.getWindow().getDecorView(), R.id.video_status));

        video.findViewById(R.id.hang_up_btn).performClick();
        // Hang-up's effects are queued on the main looper, so it is idled before checking that the
        // video screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
    }

    @Test
    public void unansweredCallClosesAfterThirtySeconds() {
        // a ringtone longer than the wait (the stand-in player's 1 s loop would spin the looper)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120_000, 0));
        PickCallForPatientActivity ringing = ring("twilio-access-token");
        // 29 s then 2 s more brackets the limit: the screen is still open at 29 s and finishing by
        // 31 s, so it closes after 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(ringing.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void callWithoutTokenFails() {
        // An empty token passes through the push and the answer to the video screen, which shows
        // the failure toast and finishes itself.
        PickCallForPatientActivity ringing = ring("");
        ringing.findViewById(R.id.ans_button).performClick();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(ringing).getNextStartedActivity()).setup().get();
        assertEquals("Call failed: Invalid Access Token", toast());
        assertTrue(video.isFinishing());
    }
}
