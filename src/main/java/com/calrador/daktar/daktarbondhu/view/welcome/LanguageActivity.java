/*
 * First-run language picker. Each click handler saves "bn" or "en" under the Paper key "language",
 * logs the choice to Firebase Analytics and Facebook App Events, and opens onboarding. The
 * activity's base context is always forced to English, while onResume redraws the two header texts
 * in the saved language when one exists. WelcomeScreen checks the same Paper key to decide whether
 * to send the user here again.
 */
package com.calrador.daktar.daktarbondhu.view.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.view.onBording.OnBoardingActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.paperdb.Paper;

public class LanguageActivity extends AppCompatActivity {

    TextView languageHead, languageSubTxt;
    Resources resources;
    AppEventsLogger logger;

    private final String TAG = "Main2Activity";
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Fixed to "en" whatever was saved, so resources from this activity's own context are
        // English; localized text comes only from the separate context built in onResume.
        String language = "en";
        super.attachBaseContext(LocaleHelper.onAttach(newBase, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_new);
        // Initialized before onResume, which reads from Paper.
        Paper.init(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        languageHead = findViewById(R.id.languageHead);
        languageSubTxt = findViewById(R.id.languageSubTxt);
        logger = AppEventsLogger.newLogger(this);

        // API 23+ uses the theme-aware getColor; API 21–22 use the older overload; below 21 the
        // status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white, getTheme()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        String language = Paper.book().read("language");
        // On first run nothing is saved yet, so the layout's default texts stay.
        if (language != null) {
            Context context = LocaleHelper.setLocale(LanguageActivity.this, language);
            resources = context.getResources();

            languageHead.setText(resources.getString(R.string.select_your_language2));
            languageSubTxt.setText(resources.getString(R.string.you_can_change_language_later_from_settings));
        }
    }

    /**
     * The public View-parameter signature lets it serve as a click handler; ButtonId 3 here and 4
     * for English tell the two events apart.
     */
    public void bangla(View view) {
        Paper.book().write("language", "bn");
        Bundle mBundle = new Bundle();
        mBundle.putInt("ButtonId", 3);

        Log.d(TAG, "Button Click logged: FirstLanSelectBangla");
        mFirebaseAnalytics.logEvent("FirstLanSelectBangla", mBundle);

        logger.logEvent("LanguageBanglaSelect");
        // This activity is not finished, so back from onboarding returns here, and onResume then
        // shows the headers in the newly saved language.
        startActivity(new Intent(LanguageActivity.this, OnBoardingActivity.class));
    }

    public void english(View view) {
        Paper.book().write("language", "en");
        Bundle mBundle = new Bundle();
        mBundle.putInt("ButtonId", 4);

        Log.d(TAG, "Button Click logged: FirstLanSelectEnglish");
        mFirebaseAnalytics.logEvent("FirstLanSelectEnglish", mBundle);      //this is code for firebase analytics

        logger.logEvent("LanguageEnglishSelect");
        startActivity(new Intent(LanguageActivity.this, OnBoardingActivity.class));
    }
}
