/*
 * Checks phone sign-in and social sign-in in LoginActivity, opened with the "survey" extra as
 * onboarding opens it. A phone flow sends a code, waits for the code screen, and enters either the
 * OTP that Session reads from the server or a wrong one. Known phones land on MainHomeActivity
 * with a stored token, and new phones or new Google accounts go to CreateAccountActivity with a
 * registration token whose claims are decoded by JWTUtils. Google accounts are provided through
 * SocialSignIn.setAccountForTest, and tearDown clears them.
 */
package com.calrador.daktar.daktarbondhu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.utils.JWTUtils;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.new_login.CreateAccountActivity;
import com.calrador.daktar.daktarbondhu.view.new_login.LoginActivity;
import com.goodiebag.pinview.Pinview;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import io.paperdb.Paper;
import stubs.signin.SocialSignIn;

/** Phone sign-in and Facebook/Google sign-in, from LoginActivity as onboarding opens it. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Context app;
    private LoginActivity login;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Session.clearPaper(app);
        Paper.book().write("language", "en");
        // Cleared so that the known-patient test can show that sign-in sets it.
        AllCommon.token = null;
        login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("survey", "survey")).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after every test, so a Google account set by one test never reaches the next.
        SocialSignIn.setAccountForTest(SocialSignIn.GOOGLE, null);
    }

    private void sendCodeTo(String phone) {
        ((EditText) login.findViewById(R.id.enter_PhoneNoId)).setText(phone);
        login.findViewById(R.id.sendOTP_buttonId).performClick();
    }

    private View codeScreen() {
        // The code screen appears after the send request finishes, so this waits for the pin view
        // before returning the verify button.
        Await.until(() -> login.findViewById(R.id.pinViewId) != null);
        return login.findViewById(R.id.verify_btn);
    }

    private void enterCode(String code) {
        ((Pinview) login.findViewById(R.id.pinViewId)).setValue(code);
        login.findViewById(R.id.verify_btn).performClick();
    }

    private static JSONObject claims(String jwt) throws Exception {
        // JWTUtils.decoded turns the token into its JSON claims string, which is then parsed here.
        return new JSONObject(JWTUtils.decoded(jwt));
    }

    @Test
    public void knownPatientSignsInWithPhoneCodeAndLandsHome() throws Exception {
        // KNOWN_PHONE belongs to an existing patient named "Rahima Akter", whose name the
        // signed-in token carries.
        sendCodeTo(Session.KNOWN_PHONE);
        codeScreen();
        assertEquals("A 6-digit code sent to you at " + Session.KNOWN_PHONE,
                ((TextView) login.findViewById(R.id.displayNumberId)).getText().toString());
        enterCode(Session.lastOtp(Session.KNOWN_PHONE));

        Intent home = Screens.nextStarted(login);
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        // The "survey" extra given to LoginActivity is passed on to home.
        assertEquals("survey", home.getStringExtra("survey"));
        String token = app.getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("token", null);
        assertEquals("Rahima Akter", claims(token).getString("name"));
        // The same token is written to the shared prefs and to the static AllCommon.token.
        assertEquals(token, AllCommon.token);
        assertTrue(login.isFinishing());
    }

    @Test
    public void newPhoneGoesToRegistrationWithItsToken() throws Exception {
        String phone = Session.newPhone();
        sendCodeTo(phone);
        codeScreen();
        enterCode(Session.lastOtp(phone));

        Intent register = Screens.nextStarted(login);
        assertEquals(CreateAccountActivity.class.getName(), register.getComponent().getClassName());
        // An unregistered number gets a registration token whose phone_number claim is "+88" plus
        // the typed number, and nothing is stored as a session.
        assertEquals("+88" + phone, claims(register.getStringExtra("token")).getString("phone_number"));
        assertNull(app.getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void shortNumberShortPinAndWrongPinStayWithTheirMessages() throws Exception {
        sendCodeTo("0171234567");
        EditText number = login.findViewById(R.id.enter_PhoneNoId);
        // A ten-digit number is rejected at once, and one second later the code screen still has
        // not appeared.
        assertEquals("Enter a valid phone number", String.valueOf(number.getError()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(login.findViewById(R.id.pinViewId));

        sendCodeTo(Session.KNOWN_PHONE);
        codeScreen();
        // Five digits is too short, and a toast is shown without any request being made.
        enterCode("12345");
        assertEquals("Please enter the 6-digit PIN", ShadowToast.getTextOfLatestToast());

        String right = Session.lastOtp(Session.KNOWN_PHONE);
        // Picks a six-digit code that cannot match: "999999" unless that is the right code, then
        // "100000".
        enterCode(right.equals("999999") ? "100000" : "999999");
        Await.until(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A wrong code leaves the code screen in place for another try.
        assertNotNull(login.findViewById(R.id.pinViewId));
    }

    @Test
    public void resendShowsAfterTheCountdownAndSendsANewCode() throws Exception {
        String phone = Session.newPhone();
        sendCodeTo(phone);
        codeScreen();
        View resend = login.findViewById(R.id.send_againId);
        View timer = login.findViewById(R.id.time_countId);
        assertEquals(View.GONE, resend.getVisibility());
        // Idling 61 seconds runs out the countdown, which hides the timer and shows resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals(View.GONE, timer.getVisibility());

        ((Pinview) login.findViewById(R.id.pinViewId)).setValue("123");
        long sent = codesSentTo(phone);
        resend.performClick();
        assertEquals("", ((Pinview) login.findViewById(R.id.pinViewId)).getValue());
        assertEquals(View.VISIBLE, timer.getVisibility());
        // The resend request is asynchronous, so the test waits until the server log shows exactly
        // one more code sent.
        Await.until(() -> codesSentTo(phone) == sent + 1);
    }

    private static long codesSentTo(String phone) {
        // Counts server log lines that contain "OTP ", the phone and a space, one line for each
        // code sent.
        return Session.log().stream().filter(l -> l.contains("OTP " + phone + " ")).count();
    }

    @Test
    public void socialButtonsSayNotSignedInByDefault() {
        login.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not signed in with facebook", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_button_google).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not signed in with google", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void googleAccountSignsInThroughPatientLogin() throws Exception {
        String uid = "g-" + System.nanoTime();
        SocialSignIn.setAccountForTest(SocialSignIn.GOOGLE, new SocialSignIn.Account(
                googleToken(uid, "Karim Uddin")));
        login.findViewById(R.id.login_button_google).performClick();

        Intent register = Screens.nextStarted(login);
        assertEquals(CreateAccountActivity.class.getName(), register.getComponent().getClassName());
        JSONObject claims = claims(register.getStringExtra("token"));
        assertEquals("Karim Uddin", claims.getString("name"));
        // The registration token carries the name and the uid from the Google token.
        assertEquals(uid, claims.getString("google_uid"));
    }

    /** A provider token as the stand-in reads it: JWT-shaped, claims provider, uid, name. */
    static String googleToken(String uid, String name) {
        // Builds three dot-separated parts: a base64url header declaring alg none, a base64url
        // payload with provider, uid and name, and the literal "sig". RegistrationTest uses it
        // too.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String payload = "{\"provider\":\"google\",\"uid\":\"" + uid + "\",\"name\":\"" + name + "\"}";
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".sig";
    }
}
