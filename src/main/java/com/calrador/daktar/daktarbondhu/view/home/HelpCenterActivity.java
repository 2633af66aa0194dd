/*
 * Builds the help centre: the title is looked up in the language saved under "language" in Paper,
 * then three HelpModel rows go into a HelpPageAdapter on a vertical RecyclerView. Taps come back
 * through the listener methods. Call and WhatsApp each log the tap to Facebook app events and
 * Firebase Analytics with a ButtonId before handing off to the dialer or WhatsApp, and a video tap
 * opens NewVideoActivity.
 */
package com.calrador.daktar.daktarbondhu.view.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.HelpPageAdapter;
import com.calrador.daktar.daktarbondhu.adapter.VideoListAdapter;
import com.calrador.daktar.daktarbondhu.model.HelpModel;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * Help centre: one HelpPageAdapter row each for support (call, WhatsApp), the how-to videos and
 * the common questions. The adapter's support cards and its video list report to this screen.
 */
public class HelpCenterActivity extends AppCompatActivity implements HelpPageAdapter.HelpPageListener, VideoListAdapter.VideoListListener {

    ImageView back_btn_help;
    TextView ln_help_center;
    RecyclerView help_recycler;
    /**
     * Both analytics clients are created in onCreate and used only by call and whatsApp.
     */
    FirebaseAnalytics firebaseAnalytics;
    AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        Paper.init(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logger = AppEventsLogger.newLogger(this);

        back_btn_help = findViewById(R.id.back_btn_help);
        ln_help_center = findViewById(R.id.ln_help_center);
        help_recycler = findViewById(R.id.help_recycler);

        // LocaleHelper gives back a context set to the language saved in Paper; the title and the
        // support row's text come from that context's resources, not the activity's own.
        String language = Paper.book().read("language");
        Context context = LocaleHelper.setLocale(HelpCenterActivity.this, language);
        Resources resources = context.getResources();
        ln_help_center.setText(resources.getString(R.string.help_center));

        back_btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The adapter shows the section whose field is set: support, videos, questions.
        List<HelpModel> helpModels = new ArrayList<>();
        // The support row carries the translated help-centre title; the other two rows carry fixed
        // markers instead of text.
        helpModels.add(new HelpModel(resources.getString(R.string.help_center), null, null));
        helpModels.add(new HelpModel(null, "video", null));
        helpModels.add(new HelpModel(null, null, "question"));

        HelpPageAdapter adapter = new HelpPageAdapter(helpModels, HelpCenterActivity.this);
        help_recycler.setLayoutManager(new LinearLayoutManager(this));
        help_recycler.setItemAnimator(new DefaultItemAnimator());
        help_recycler.setAdapter(adapter);
    }

    @Override
    public void call() {
        logger.logEvent("HelpCenterCall");
        Bundle bundle = new Bundle();
        // ButtonId 404 tells this button apart from 405 in whatsApp; the same event name goes to
        // Facebook and Firebase.
        bundle.putInt("ButtonId", 404);
        firebaseAnalytics.logEvent("HelpCenterCall", bundle);
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + "+8801000000000"));
        startActivity(callIntent);
    }

    @Override
    public void whatsApp() {
        logger.logEvent("HelpCenterWhatsApp");
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 405);
        firebaseAnalytics.logEvent("HelpCenterWhatsApp", bundle);
        String url = "https://api.whatsapp.com/send?phone=" + "+8801000000000";
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            // The lookup serves only as a check: it throws NameNotFoundException when com.whatsapp
            // is not installed, which skips the ACTION_VIEW and shows the toast instead.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(HelpCenterActivity.this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void playVideo(String link, String title) {
        // Only the link travels, under the extra "video".
        startActivity(new Intent(HelpCenterActivity.this, NewVideoActivity.class).putExtra("video", link));
    }
}
