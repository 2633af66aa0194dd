/*
 * Shows a full-screen incoming-call screen that wakes the device, appears over the lock screen,
 * vibrates and loops the default ringtone. Answering starts VideoActivity with the bmdc_reg_no and
 * token extras from the launching intent. A 30-second timeout, a restart or back finishes the
 * screen, and the last two also open MainHomeActivity. onDestroy stops the vibration, cancels the
 * timeout and releases the player, whichever way the screen closed.
 */
package com.calrador.daktar.daktarbondhu.view.call;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.view.VideoActivity;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;

public class PickCallForPatientActivity extends AppCompatActivity {
    TextView calling_title;
    Button ans_button;
    String name;
    String accessToken;
    String finalBmdc_no;
    MediaPlayer objPlayer;
    Vibrator vibrator;
    public boolean isStarted = false;
    /**
     * A Handler built with no arguments uses the creating thread's looper, so the timeout runs on
     * the activity's thread; onDestroy clears it.
     */
    private final Handler timeoutHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getAttributes();
        // These flags are set before setContentView so the window may show over the keyguard and
        // turn the screen on.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_pick_call_for_patient);
        // From API 27, setShowWhenLocked and setTurnScreenOn replace these window flags; older
        // versions set the flags again instead.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);

            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                // This asks the system to dismiss the lock screen; the null callback means the
                // result is ignored.
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        finalBmdc_no = getIntent().getStringExtra("bmdc_reg_no");
        name = getIntent().getStringExtra("name");
        accessToken = getIntent().getStringExtra("token");

        // The pattern lists off and on times in milliseconds: wait 0, vibrate 100, pause 1000,
        // vibrate 300. Repeat index 0 restarts it from the beginning until cancel is called.
        long[] pattern = {0, 100, 1000, 300};
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
        } else {
            vibrator.vibrate(pattern, 0);
        }

        calling_title = findViewById(R.id.calling_title);
        calling_title.setText("" + name);

        ans_button = findViewById(R.id.ans_button);
        ans_button.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PickCallForPatientActivity.this, VideoActivity.class);
                    intent.putExtra("bmdc_reg_no", finalBmdc_no);
                    intent.putExtra("token", accessToken);
                    startActivity(intent);
                    vibrator.cancel();
                    finish();
                }
            });

        // After 30000 ms (30 seconds) an unanswered call simply closes. onDestroy removes this
        // callback, so it cannot fire after the answer path has finished the activity.
        timeoutHandler.postDelayed(
            new Runnable() {
                @Override
                public void run() {
                    vibrator.cancel();
                    finish();
                }
            }, 30000);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Both streams are set to the same fixed index with flags 0, so no volume panel or sound
        // accompanies the change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 20, 0);


        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // MediaPlayer.create returns null when the player cannot be prepared. The two setters are
        // wrapped in try blocks and start is guarded against that case.
        objPlayer = MediaPlayer.create(PickCallForPatientActivity.this, uri);

        try {
            objPlayer.setVolume(100, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            objPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (objPlayer != null) {
            objPlayer.start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the stopped screen is returned to, for example after the user
        // switched away. The ringing screen is not resumed; the home screen opens instead.
        startActivity(new Intent(this, MainHomeActivity.class));
        finish();
        vibrator.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ans_button.setVisibility(View.GONE);
        vibrator.cancel();
        timeoutHandler.removeCallbacksAndMessages(null);

        // The try block also covers a player that was never created, so closing the screen still
        // completes.
        try {
            // The player is stopped if it is still playing, then released.
            if (objPlayer.isPlaying()) {
                objPlayer.stop();
            }
            objPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back opens the home screen rather than whatever was below this activity, and it stops
        // the vibration.
        startActivity(new Intent(this, MainHomeActivity.class));
        finish();
        vibrator.cancel();
    }
}
