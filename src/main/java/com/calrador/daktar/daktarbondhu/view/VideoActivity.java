/*
 * Joins a Twilio Video room and shows its state in the status text. The room handle returned by
 * Video.connect is kept in a field so both the hang-up button and onDestroy can leave the room,
 * and hangUp skips rooms that are already disconnected. The room listener closes the screen when
 * joining fails or the call ends.
 */
package com.calrador.daktar.daktarbondhu.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.twilio.video.ConnectOptions;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;

import io.paperdb.Paper;

/**
 * The answered doctor's call (from PickCallForPatientActivity). It joins the room named by the
 * doctor's BMDC number ("bmdc_reg_no") with the access token ("token"), shows whether the call is
 * connected, and the hang-up button leaves the room and closes the screen.
 */
public class VideoActivity extends AppCompatActivity {

    TextView video_status;
    Button hang_up_btn;
    /**
     * Handle returned by Video.connect; its state decides whether hangUp still disconnects.
     */
    Room room;
    Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        Paper.init(this);
        String language = Paper.book().read("language");
        Context context = LocaleHelper.setLocale(VideoActivity.this, language);
        // Kept in a field because the room callbacks read their status texts from these resources
        // later.
        resources = context.getResources();

        video_status = findViewById(R.id.video_status);
        hang_up_btn = findViewById(R.id.hang_up_btn);
        hang_up_btn.setText(resources.getString(R.string.hang_up));
        video_status.setText(resources.getString(R.string.video_connecting));

        String bmdcRegNo = getIntent().getStringExtra("bmdc_reg_no");
        String accessToken = getIntent().getStringExtra("token");

        // The access token authorises the join and the room name selects the room; both come
        // straight from the intent extras.
        ConnectOptions connectOptions = new ConnectOptions.Builder(accessToken).roomName(bmdcRegNo).build();
        room = Video.connect(VideoActivity.this, connectOptions, new Room.Listener() {
            @Override
            public void onConnected(Room room) {
                video_status.setText(resources.getString(R.string.video_connected));
            }

            @Override
            public void onConnectFailure(Room room, TwilioException e) {
                // The SDK's message is shown before closing, so the reason for a failed join is
                // visible.
                Toast.makeText(VideoActivity.this, "Call failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onDisconnected(Room room, TwilioException e) {
                // Also reached after hangUp, so finish can run twice; a second finish has no
                // effect.
                video_status.setText(resources.getString(R.string.video_call_ended));
                finish();
            }
        });

        hang_up_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The room is left first, so the call ends before the activity goes away.
                hangUp();
                finish();
            }
        });
    }

    private void hangUp() {
        // Skips a second disconnect, for example when the button is followed by onDestroy or the
        // room already ended.
        if (room != null && room.getState() != Room.State.DISCONNECTED) {
            room.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the room however the screen closes, by back, the button or the system.
        hangUp();
        super.onDestroy();
    }
}
