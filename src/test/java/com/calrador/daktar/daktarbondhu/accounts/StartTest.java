/*
 * Checks where the app goes from its launcher splash, what the language picker stores, and how
 * onboarding pages work. setUp clears Paper, so each test starts without a stored language. launch
 * builds the WelcomeScreen the package launcher intent names, returns the next activity it starts,
 * and checks that the splash finishes. What launch returns depends on what is stored: no language
 * opens the picker, a language alone opens LoginActivity, and a stored token opens
 * MainHomeActivity.
 */
package com.calrador.daktar.daktarbondhu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.new_login.LoginActivity;
import com.calrador.daktar.daktarbondhu.view.onBording.OnBoardingActivity;
import com.calrador.daktar.daktarbondhu.view.welcome.LanguageActivity;
import com.calrador.daktar.daktarbondhu.view.welcome.WelcomeScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.viewpager.widget.ViewPager;

import io.paperdb.Paper;

/** Splash routing, language picker, onboarding. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Session.clearPaper(app);
    }

    private Intent launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must point at WelcomeScreen, so a manifest change fails here.
        assertEquals(WelcomeScreen.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(WelcomeScreen.class, launcher).setup().get();
        Intent next = Screens.nextStarted(splash);
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstLaunchOpensTheLanguagePicker() {
        assertEquals(LanguageActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void splashSendsAKnownLanguageToLoginAndAStoredTokenHome() {
        Paper.book().write("language", "en");
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

        // The token is committed synchronously so the second splash sees it; only its presence is
        // checked.
        app.getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("token", "a.b.c").commit();
        Intent home = launch();
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("survey", home.getStringExtra("survey"));
    }

    @Test
    public void choosingBanglaStoresItOpensOnboardingAndRelabels() {
        org.robolectric.android.controller.ActivityController<LanguageActivity> picker =
                Robolectric.buildActivity(LanguageActivity.class).setup();
        LanguageActivity activity = picker.get();
        View root = activity.getWindow().getDecorView();
        // Screens.withText finds the view showing the label under the decor view.
        Screens.withText(root, "বাংলা").performClick();

        assertEquals("bn", Paper.book().read("language"));
        assertEquals(OnBoardingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming the picker makes it relabel itself, so the heading is now in
        // Bangla.
        picker.pause().resume();
        assertEquals("আপনার ভাষা নির্বাচন করুন", ((TextView) activity.findViewById(R.id.languageHead)).getText().toString());

        // The picker stays usable after switching, and the English choice replaces "bn" with "en".
        Screens.withText(root, "English").performClick();
        assertEquals("en", Paper.book().read("language"));
    }

    @Test
    public void onboardingPagesForwardAndBackThenLastNextOpensLogin() {
        Paper.book().write("language", "en");
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.slideViewPager);
        View back = activity.findViewById(R.id.backbtn);
        View next = activity.findViewById(R.id.nextbtn);

        // On the first page back is invisible, and pressing it leaves the pager at page 0.
        assertEquals(View.INVISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(0, pager.getCurrentItem());
        next.performClick();
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(1, pager.getCurrentItem());
        // From page 1 the first next reaches page 2, the last page, and the second next opens
        // LoginActivity.
        next.performClick();
        next.performClick();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("survey", login.getStringExtra("survey"));
        // Login starts in a new, cleared task, so onboarding cannot be returned to.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onboardingSkipOpensLoginInTheChosenLanguage() {
        Paper.book().write("language", "bn");
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        TextView skip = activity.findViewById(R.id.skipButton);
        // The skip label follows the stored "bn" language.
        assertEquals("এড়িয়ে যান", skip.getText().toString());
        skip.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
