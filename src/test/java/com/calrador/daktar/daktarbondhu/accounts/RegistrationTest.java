/*
 * Checks registration in CreateAccountActivity, opened with a "token" extra as LoginActivity opens
 * it. setUp clears Paper, stores English as the language and empties the static
 * AllCommon.referral, so no test sees the state another left behind. Tests fill the form, choose a
 * gender through a simulated touch, press finish or skip, and then use registeredAndHome to
 * confirm the move to home, the stored user type, and the profile the server saved. Tokens come
 * from Session.login for a phone, or from LoginActivity after a stubbed Google sign-in.
 */
package com.calrador.daktar.daktarbondhu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.new_login.CreateAccountActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;

/** Registration in CreateAccountActivity, opened as LoginActivity opens it (extra "token"). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private Context app;
    private CreateAccountActivity screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Session.clearPaper(app);
        Paper.book().write("language", "en");
        // The referral test sets this static field, and opening the screen consumes it, so it is
        // reset before each test.
        AllCommon.referral = null;
    }

    /**
     * Builds the registration screen with the token a phone sign-in would hand over.
     */
    private void open(String registrationToken) {
        screen = Robolectric.buildActivity(CreateAccountActivity.class,
                new Intent(app, CreateAccountActivity.class).putExtra("token", registrationToken)).setup().get();
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /** A real touch on the gender spinner, then the choice (the screen ignores untouched selections). */
    private void chooseGender(int position) {
        Spinner spinner = screen.findViewById(R.id.spinner);
        long now = SystemClock.uptimeMillis();
        // A down event at (1,1) counts as the touch; the looper is then idled so that the
        // selection callback posted by the spinner runs.
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fill(String name, String age, String address) {
        field(R.id.patient_name).setText(name);
        field(R.id.patient_age).setText(age);
        field(R.id.address).setText(address);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Used after finish or skip: the next activity must be MainHomeActivity, USER_TYPE must be
     * "PATIENT" in the shared prefs, and the screen must be finishing. The profile is then fetched
     * with the token the screen stored.
     */
    private JsonObject registeredAndHome() throws Exception {
        Intent home = Screens.nextStarted(screen);
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("PATIENT", prefs().getString("USER_TYPE", null));
        assertTrue(screen.isFinishing());
        return Session.profile(prefs().getString("token", null));
    }

    @Test
    public void newPatientRegistersAndLandsHome() throws Exception {
        String phone = Session.newPhone();
        open(Session.login(phone));
        // With a phone sign-in token the number field is hidden, since the phone comes from the
        // token.
        assertEquals(View.GONE, screen.findViewById(R.id.number).getVisibility());
        fill("Ayesha Siddika", "27", "Uttara, Dhaka");
        chooseGender(2);
        screen.findViewById(R.id.finishbtn).performClick();

        JsonObject profile = registeredAndHome();
        assertEquals("Ayesha Siddika", profile.get("name").getAsString());
        assertEquals("27", profile.get("age").getAsString());
        assertEquals("Female", profile.get("gender").getAsString());
        assertEquals("+88" + phone, profile.get("phone").getAsString());
    }

    @Test
    public void finishChecksEachFieldInOrderWithItsMessage() throws Exception {
        open(Session.login(Session.newPhone()));
        View finish = screen.findViewById(R.id.finishbtn);
        finish.performClick();
        assertEquals("Enter Patient name", String.valueOf(field(R.id.patient_name).getError()));
        field(R.id.patient_name).setText("Ayesha");
        finish.performClick();
        assertEquals("Enter your age", String.valueOf(field(R.id.patient_age).getError()));
        field(R.id.patient_age).setText("27");
        finish.performClick();
        assertEquals("Enter Address", String.valueOf(field(R.id.address).getError()));
        field(R.id.address).setText("Uttara");
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        finish.performClick();
        assertEquals("Select Gender !", ShadowToast.getTextOfLatestToast());
        // No check passed completely, so no activity was started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void socialTokenAsksForThePhoneAndSendsItWithPlus88() throws Exception {
        // The nanoTime suffix gives each run a new Google uid, so the account is always new.
        String uid = "g-" + System.nanoTime();
        Intent fromLogin = socialRegistrationIntent(uid);
        screen = Robolectric.buildActivity(CreateAccountActivity.class, fromLogin).setup().get();
        assertEquals("Karim Uddin", field(R.id.patient_name).getText().toString());
        // A social token carries a name but no phone, so the name is prefilled and the number
        // field is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.number).getVisibility());
        field(R.id.patient_age).setText("40");
        field(R.id.address).setText("Khulna");
        chooseGender(1);
        View finish = screen.findViewById(R.id.finishbtn);
        finish.performClick();
        // An empty number and then a ten-digit number each block finish with their own error.
        assertEquals("Enter Phone Number", String.valueOf(field(R.id.number).getError()));
        field(R.id.number).setText("0191234567");
        finish.performClick();
        assertEquals("Enter validate phone number", String.valueOf(field(R.id.number).getError()));
        assertNull(shadowOf(screen).getNextStartedActivity());

        String phone = Session.newPhone();
        field(R.id.number).setText(phone);
        finish.performClick();
        JsonObject profile = registeredAndHome();
        assertEquals("Karim Uddin", profile.get("name").getAsString());
        // The phone typed on this screen is sent with "+88" in front.
        assertEquals("+88" + phone, profile.get("phone").getAsString());
    }

    /** The registration intent LoginActivity makes after a Google sign-in of a new account. */
    private Intent socialRegistrationIntent(String uid) {
        // The stubbed Google account is set only while LoginActivity is clicked, and the finally
        // block clears it even if the intent capture fails.
        stubs.signin.SocialSignIn.setAccountForTest(stubs.signin.SocialSignIn.GOOGLE, new stubs.signin.SocialSignIn.Account(
                SignInTest.googleToken(uid, "Karim Uddin")));
        try {
            com.calrador.daktar.daktarbondhu.view.new_login.LoginActivity login =
                    Robolectric.buildActivity(com.calrador.daktar.daktarbondhu.view.new_login.LoginActivity.class).setup().get();
            login.findViewById(R.id.login_button_google).performClick();
            return Screens.nextStarted(login);
        } finally {
            stubs.signin.SocialSignIn.setAccountForTest(stubs.signin.SocialSignIn.GOOGLE, null);
        }
    }

    @Test
    public void referralCodeFromTheLinkIsPrefilledAndCarried() throws Exception {
        // Simulates a referral code left by an opened link; the screen copies it into the code
        // field and clears the static.
        AllCommon.referral = "RAHIMA1";
        open(Session.login(Session.newPhone()));
        assertEquals("RAHIMA1", field(R.id.referal_code).getText().toString());
        assertNull(AllCommon.referral);
        // The "have any" text changes to a message starting with "WOW!" when a code is prefilled.
        assertTrue(((TextView) screen.findViewById(R.id.have_any)).getText().toString().startsWith("WOW!"));
        fill("Rafiq Islam", "52", "Sylhet");
        chooseGender(1);
        screen.findViewById(R.id.finishbtn).performClick();

        registeredAndHome();
        // Registering with the code is expected to leave a positive balance in the new patient's
        // wallet.
        JsonObject wallet = Session.get("patient/my-wallet/", prefs().getString("token", null));
        assertTrue(Double.parseDouble(wallet.get("my_wallet").getAsString()) > 0);
    }

    @Test
    public void skipWithoutASessionRegistersWithWhatWasEntered() throws Exception {
        // Skip registers with only the name entered; the phone still comes from the login token.
        String phone = Session.newPhone();
        open(Session.login(phone));
        field(R.id.patient_name).setText("Mitu");
        screen.findViewById(R.id.ln_skip).performClick();

        JsonObject profile = registeredAndHome();
        assertEquals("Mitu", profile.get("name").getAsString());
        assertEquals("+88" + phone, profile.get("phone").getAsString());
    }
}
