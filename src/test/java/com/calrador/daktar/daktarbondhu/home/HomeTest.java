/*
 * Tests the home hub under Robolectric against the app's backend, set up through the Session
 * helpers. A sign-in or a fresh patient is created first, then MainHomeActivity is built, and
 * Await polls until its asynchronous loads appear on screen. The tests cover the greeting and
 * wallet in English and Bangla, the sending of the device's FCM token, the tiles and drawer items
 * that start other screens, logout on an expired token, the survey dialog and the prescription
 * prompt. Server calls are counted from the Session log, and started screens are read from the
 * activity's shadow.
 */
package com.calrador.daktar.daktarbondhu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.NewProfileActivity;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.calrador.daktar.daktarbondhu.view.diagnostics.DiagnosticsMainActivity;
import com.calrador.daktar.daktarbondhu.view.home.HelpCenterActivity;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.home.CouponActivity;
import com.calrador.daktar.daktarbondhu.view.home.MedEasyPointsActivity;
import com.calrador.daktar.daktarbondhu.view.home.ReferralActivity;
import com.calrador.daktar.daktarbondhu.view.home.SettingActivity;
import com.calrador.daktar.daktarbondhu.view.appointmentHistory.AppointmentHistory;
import com.calrador.daktar.daktarbondhu.view.healthRecord.InvestigationProfile;
import com.calrador.daktar.daktarbondhu.view.medicine.MyOrderMedicineListActivity;
import com.calrador.daktar.daktarbondhu.view.prescription.PrescriptionActivityNew;
import com.calrador.daktar.daktarbondhu.view.medicine.MedicineMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home hub after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeGreetsPatientShowsWalletAndOpensEachTile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = Session.signIn(app);
        // The token is stored before home is built, so home has a token to send when it registers
        // with the server.
        Fcm.deviceHasToken(app, "fcm-device-token-1");
        // Counts the firebase POSTs already logged, so the later wait can require exactly one
        // more, sent by home.
        int sent = count(Session.logSince(0), "POST /api/firebase/ -> 200");
        // The expected name and wallet are fetched from the server itself, so the assertions
        // follow whatever the backend returns.
        String name = Session.profile(token).get("name").getAsString();
        double wallet = Double.parseDouble(Session.get("patient/my-wallet/", token).get("my_wallet").getAsString());
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        TextView hello = home.findViewById(R.id.hello_user);
        // Polls until both texts are set; the wallet is shown with two decimals and the word Taka,
        // so a balance of 150 reads 150.00 Taka.
        Await.until(() -> ("Hello " + name + ",").contentEquals(hello.getText())
                && String.format("%.2f Taka", wallet).contentEquals(home.wallet_point.getText()));
        assertEquals(name, home.nameNavi.getText().toString());
        // Loading the profile also fills AllCommon.phone, in international form.
        assertEquals("+8801712345678", AllCommon.phone);
        // Exactly one more firebase POST appears: home sends the stored token once.
        Await.until(() -> count(Session.logSince(0), "POST /api/firebase/ -> 200") == sent + 1);

        // Each tile starts its screen; assertOpens consumes the started intent, so the next check
        // reads a fresh one.
        assertOpens(home, R.id.order_medicine, MedicineMainActivity.class);
        assertOpens(home, R.id.book_appointment, MainAppointmentActivity.class);
        assertOpens(home, R.id.hospital, DiagnosticsMainActivity.class);
        assertOpens(home, R.id.helpCenterImage, HelpCenterActivity.class);
        // The drawer header image and the points row are reached through home's fields, not
        // through id lookups.
        home.imageNavi.performClick();
        assertEquals(NewProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.pointLinear.performClick();
        assertEquals(MedEasyPointsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeInBanglaGreetsAndShowsTakaSign() throws Exception {
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Nadia Islam", "30", "Dhaka", null);
        // Home reads the language from the Paper book, so writing bn before the activity is built
        // switches the greeting to the Bangla salutation and the wallet to the taka sign with no
        // decimals.
        io.paperdb.Paper.book().write("language", "bn");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        TextView hello = home.findViewById(R.id.hello_user);
        Await.until(() -> "প্রিয় Nadia Islam,".contentEquals(hello.getText()) && "৳0".contentEquals(home.wallet_point.getText()));
    }

    @Test
    public void expiredSessionLogsOutToSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Here the server rejects the stored token; commit writes it synchronously before home
        // reads it.
        app.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
        // Paper is set up by hand here because no Session helper runs in this test, and home reads
        // the language from it on start.
        io.paperdb.Paper.init(app);
        io.paperdb.Paper.book().write("language", "en");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // A one-element array lets the lambda keep the intent it polled, since
        // getNextStartedActivity consumes it on read.
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(com.calrador.daktar.daktarbondhu.view.new_login.LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Logging out also removes the token from preferences.
        assertEquals(null, app.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).getString("token", null));
    }

    /** The survey is sent only once every question has an answer; the server's reply is shown. */
    @Test
    public void surveyAsksForEveryAnswerThenSendsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Session.freshPatient(app, "Nadia Islam", "30", "Dhaka", null);
        // The survey extra on the launching intent makes home show the survey dialog.
        Robolectric.buildActivity(MainHomeActivity.class, new Intent(app, MainHomeActivity.class)
                .putExtra("survey", "survey")).setup();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog survey = ShadowDialog.getLatestDialog();
        View root = survey.getWindow().getDecorView();
        assertEquals("Help us improve", ((TextView) survey.findViewById(R.id.surveyTitle)).getText().toString());

        // Submitting with no answers toasts, and so does submitting with two answers; only the
        // third answer lets the survey go through.
        submit(root);
        assertEquals("Please Answer All Survey!", ShadowToast.getTextOfLatestToast());
        Screens.withText(root, "Easy").performClick();
        Screens.withText(root, "Very easy").performClick();
        // The toast is reset before each submit, so the assertion reads this submit's toast and
        // not an older one.
        ShadowToast.reset();
        submit(root);
        assertEquals("Please Answer All Survey!", ShadowToast.getTextOfLatestToast());

        Screens.withText(root, "Maybe").performClick();
        ShadowToast.reset();
        submit(root);
        // The thank-you toast comes after the server replies, hence the wait; the dialog is closed
        // after a successful send.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Thank you for your answers", ShadowToast.getTextOfLatestToast());
        assertTrue(!survey.isShowing());
    }

    /**
     * The submit button sits at the end of the survey list, so the list is scrolled to position 2
     * and the looper idled to lay that row out. The first button with the submit id that is shown
     * gets clicked. The list then scrolls back to the top so answer rows can be found by their
     * text again.
     */
    private static void submit(View root) {
        androidx.recyclerview.widget.RecyclerView list = root.findViewById(R.id.survey_recycler);
        list.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        for (Button b : Screens.all(root, Button.class)) {
            if (b.getId() == R.id.submit && b.isShown()) {
                b.performClick();
                list.scrollToPosition(0);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no submit button shown");
    }

    /** With no prescription yet: Yes says it is processing (PrescriptionTest follows Yes to the newest one). */
    @Test
    public void prescriptionPromptSaysProcessingWhenThereIsNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Session.freshPatient(app, "Nadia Islam", "30", "Dhaka", null);
        // Turning the feedback flag on in preferences makes home show the prescription prompt when
        // it starts.
        feedbackFlag(app, true);
        Robolectric.buildActivity(MainHomeActivity.class).setup();
        promptShown().findViewById(R.id.yes).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Prescription is processing...As soon as possible you will see it in Prescription History.!",
                ShadowToast.getTextOfLatestToast());
    }

    private static void feedbackFlag(Context app, boolean on) {
        // commit writes synchronously, so the flag is in place before the activity reads it.
        app.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit().putBoolean("should_get_feedback", on).commit();
    }

    private static Dialog promptShown() {
        // Runs the main looper 400 ms ahead so a prompt shown after a delay has had time to
        // appear.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Dialog d = ShadowDialog.getLatestDialog();
        // The presence of a yes button tells the prescription prompt apart from any other dialog.
        assertTrue("no prescription prompt", d != null && d.isShowing() && d.findViewById(R.id.yes) != null);
        return d;
    }

    /** Each drawer item opens its screen; settings also closes home. */
    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // items and screens are parallel arrays: the item at index i must open the screen at index
        // i.
        int[] items = {R.id.consultation, R.id.my_prescription, R.id.my_order, R.id.my_report, R.id.my_profile,
                R.id.help_center, R.id.refaral, R.id.coupon, R.id.setting};
        Class<?>[] screens = {AppointmentHistory.class, PrescriptionActivityNew.class, MyOrderMedicineListActivity.class,
                InvestigationProfile.class, NewProfileActivity.class, HelpCenterActivity.class, ReferralActivity.class,
                CouponActivity.class, SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Fires the menu item as a tap would, with no flags.
            home.navigationView.getMenu().performIdentifierAction(items[i], 0);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Checked on every pass, so only the last item, settings, may leave home finishing; an
            // earlier item that finished home would fail here.
            assertEquals(i == items.length - 1, home.isFinishing());
        }
    }

    /**
     * Counts occurrences of a literal line. Quoting stops characters like / and > from acting as
     * regex, and limit -1 keeps trailing empty pieces. For example, aXbX split on X gives three
     * pieces, so the count is 2.
     */
    private static int count(String text, String line) {
        return text.split(java.util.regex.Pattern.quote(line), -1).length - 1;
    }

    /**
     * Shared by the home tests; when a click starts nothing, it fails with the view id in the
     * message.
     */
    static void assertOpens(Activity from, int viewId, Class<?> screen) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started by " + viewId, next != null);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}
