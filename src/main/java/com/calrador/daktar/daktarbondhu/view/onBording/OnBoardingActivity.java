/*
 * Runs a three-page onboarding pager built from localized OnBoard pages, with back, next and skip
 * controls and a dot indicator. The click listeners are attached before mSLideViewPager is
 * assigned. They only dereference it when clicked, which happens after onCreate has assigned it.
 * Next on the last page and skip both do the same steps: log an event to Firebase and the Facebook
 * logger, open LoginActivity with a "survey" extra in a cleared task, and finish. Each page change
 * redraws the dots and shows back only past the first page.
 */
package com.calrador.daktar.daktarbondhu.view.onBording;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.ViewPagerAdapter;
import com.calrador.daktar.daktarbondhu.model.OnBoard;
import com.calrador.daktar.daktarbondhu.view.new_login.LoginActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingActivity extends AppCompatActivity {

    ViewPager mSLideViewPager;
    ViewPagerAdapter viewPagerAdapter;
    LinearLayout mDotLayout;
    ImageView backbtn, nextbtn;
    TextView skipbtn;
    TextView[] dots;
    List<OnBoard> onBoards = new ArrayList<>();

    /**
     * Instance used by the click handlers to log events. It is set at the start of onCreate,
     * before any click can occur.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private static FirebaseAnalytics firebaseAnalytics;
    AppEventsLogger logger;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logger = AppEventsLogger.newLogger(this);
        backbtn = findViewById(R.id.backbtn);
        nextbtn = findViewById(R.id.nextbtn);
        skipbtn = findViewById(R.id.skipButton);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getitem(0) is the current page, so back moves only when past page 0.
                if (getitem(0) > 0) {
                    mSLideViewPager.setCurrentItem(getitem(-1), true);
                }
            }
        });

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 is the last index of the three pages. On page 1, next moves to page 2; on page
                // 2, it leaves for login.
                if (getitem(0) < 2)
                    mSLideViewPager.setCurrentItem(getitem(+1), true);
                else {

                    Bundle params = new Bundle();
                    // ButtonId 501 marks this path, and skip uses 502, so the two exits can be
                    // told apart in the event parameters.
                    params.putInt("ButtonId", 501);
                    mFirebaseAnalytics.logEvent("OnBoardToLogin", params);
                    logger.logEvent("OnBoardToLogin");

                    Intent i = new Intent(OnBoardingActivity.this, LoginActivity.class);
                    i.putExtra("survey", "survey");
                    // Clearing the task removes this screen and everything beneath it, so back
                    // from login cannot return to onboarding.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
            }
        });

        skipbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle params = new Bundle();
                params.putInt("ButtonId", 502);
                mFirebaseAnalytics.logEvent("OnBoardSkip", params);
                logger.logEvent("OnBoardSkip");

                Intent i = new Intent(OnBoardingActivity.this, LoginActivity.class);
                i.putExtra("survey", "survey");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });

        mSLideViewPager = findViewById(R.id.slideViewPager);
        mDotLayout = findViewById(R.id.indicator_layout);
        Paper.init(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The stored language is passed to LocaleHelper without a null check, even when none has
        // been saved.
        Context context = LocaleHelper.setLocale(this, Paper.book().read("language"));
        Resources resources = context.getResources();
        skipbtn.setText(resources.getString(R.string.skip));

        OnBoard onBoard = new OnBoard(R.drawable.welcome_medeasy, resources.getString(R.string.welcome_to_medEasy), resources.getString(R.string.welcome_discription));

        OnBoard onBoard2 = new OnBoard(R.drawable.pharmacy_onboard, resources.getString(R.string.pharmacy_heading), resources.getString(R.string.pharmacy_discription));

        OnBoard onBoard3 = new OnBoard(R.drawable.ic_doctor_onboard, resources.getString(R.string.doctor_heading), resources.getString(R.string.doctor_discription));

        // The order of adding sets the page order. The three pages must match the three dots in
        // setUpindicator and the last-index check of 2.
        onBoards.add(onBoard);
        onBoards.add(onBoard2);
        onBoards.add(onBoard3);

        viewPagerAdapter = new ViewPagerAdapter(onBoards, OnBoardingActivity.this);
        // Back starts hidden because the pager opens on page 0.
        backbtn.setVisibility(View.INVISIBLE);
        mSLideViewPager.setAdapter(viewPagerAdapter);
        // getColor(int, Theme) used by the indicator needs API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setUpindicator(0);
        }
        mSLideViewPager.addOnPageChangeListener(viewListener);
    }

    /**
     * Rebuilds all three dots on every call, colours them grey, then highlights the dot at
     * position. Position must be 0 to 2, or the final array access goes out of bounds.
     */
    public void setUpindicator(int position) {

        dots = new TextView[3];
        // Old dots are removed first, so repeated calls do not stack extra indicators.
        mDotLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // The HTML entity renders a bullet character as the dot.
            dots[i].setText(Html.fromHtml("&#8226"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.edit_text_color, getApplicationContext().getTheme()));
            mDotLayout.addView(dots[i]);
        }
        dots[position].setTextColor(getResources().getColor(R.color.brand_blue, getApplicationContext().getTheme()));
    }

    ViewPager.OnPageChangeListener viewListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Same API guard as the first indicator setup, because setUpindicator calls the
            // theme-aware getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setUpindicator(position);
            }
            if (position > 0) {
                backbtn.setVisibility(View.VISIBLE);
            } else {
                backbtn.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }


    };

    /**
     * Returns the current page plus an offset, with no clamping. The callers check the bounds
     * before moving.
     */
    private int getitem(int i) {
        return mSLideViewPager.getCurrentItem() + i;
    }


}
