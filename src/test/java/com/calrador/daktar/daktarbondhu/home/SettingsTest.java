/*
 * Covers the settings page and the notification inbox, each test starting from a signed-in
 * session. Settings is opened from the home drawer, and each control is checked by the intent it
 * starts, the preference it writes or the views it changes. Inbox expectations come straight from
 * the server's notification list, and a notification screen is then driven to the booking intent
 * it builds. Where an intent's extras are the subject, the notification screen is also built
 * directly from an intent.
 */
package com.calrador.daktar.daktarbondhu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.appointment.Appointment;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.home.PermissionActivity;
import com.calrador.daktar.daktarbondhu.view.home.SettingActivity;
import com.calrador.daktar.daktarbondhu.view.new_login.LoginActivity;
import com.calrador.daktar.daktarbondhu.view.notification.NotificationActivity;
import com.calrador.daktar.daktarbondhu.view.notification.NotificationListActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.paperdb.Paper;

/** Settings (language, policies, log out, permissions) and the notification inbox. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Taps the drawer's settings item on a freshly built home screen and builds the started
     * activity from its intent.
     */
    private static SettingActivity openSettings() throws Exception {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        home.navigationView.getMenu().performIdentifierAction(R.id.setting, 0);
        return Screens.open(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void languageSwitchRelabelsAndBackGoesHome() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        SettingActivity settings = openSettings();
        TextView logOut = settings.findViewById(R.id.ln_log_out);
        assertEquals("Log Out", logOut.getText().toString());
        settings.findViewById(R.id.language).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.select_english).getVisibility());
        picker.findViewById(R.id.bangla).performClick();
        // Choosing Bangla stores "bn" under "language" in the Paper book and relabels the views
        // already on screen, since the same view now reads the Bangla text without the activity
        // being recreated.
        assertEquals("bn", Paper.book().read("language"));
        assertEquals("লগ আউট", logOut.getText().toString());
        assertTrue(!picker.isShowing());

        settings.findViewById(R.id.back_btn_setting).performClick();
        // Back starts the home screen explicitly and finishes settings, rather than only popping
        // back to it.
        assertEquals(MainHomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void policiesOpenInTheBrowser() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        SettingActivity settings = openSettings();
        // The two arrays are paired by index: each card must start an ACTION_VIEW intent for the
        // page at the same index. Each getNextStartedActivity call consumes one intent, so every
        // pass reads the intent from its own click.
        int[] cards = {R.id.policies, R.id.tAndc, R.id.return_policy};
        String[] pages = {"https://pharmacy.example/privacy-policy", "https://pharmacy.example/terms-and-conditions",
                "https://pharmacy.example/return"};
        for (int i = 0; i < cards.length; i++) {
            settings.findViewById(cards[i]).performClick();
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
    }

    @Test
    public void logOutAsksThenClearsTheSessionAndOpensSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Session.signIn(app);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.log_out).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog and leaves the stored token in place.
        ask.findViewById(R.id.cancel_btn).performClick();
        assertTrue(!ask.isShowing());
        assertTrue(prefsToken(app) != null);

        settings.findViewById(R.id.log_out).performClick();
        // Confirming clears both the stored token and the static copy in AllCommon. The sign-in
        // intent must carry exactly NEW_TASK and CLEAR_TASK and no other flag, so nothing from the
        // old session stays on the back stack.
        ShadowDialog.getLatestDialog().findViewById(R.id.logout).performClick();
        assertNull(prefsToken(app));
        assertNull(AllCommon.token);
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    /**
     * Reads "token" from the "MY_PREFS_NAME" preferences and gives null when it has been removed.
     */
    private static String prefsToken(Context app) {
        return app.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).getString("token", null);
    }

    @Test
    public void permissionsShowGrantsAndOpenAppSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Session.signIn(app);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.permission).performClick();
        // Built through a controller, not Screens.open, so the test can pause and resume the
        // permission screen later.
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        Switch camera = controller.get().findViewById(R.id.cameraSw);
        assertTrue(!camera.isChecked());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The camera switch turns on only after the grant and a pause and resume, so the screen
        // reads permissions again on resume. Audio was never granted, so its switch stays off.
        controller.pause().resume();
        assertTrue(camera.isChecked());
        assertTrue(!((Switch) controller.get().findViewById(R.id.audioSw)).isChecked());

        // Tapping a switch opens the system app-details page for this package, where the user
        // changes the grant.
        camera.performClick();
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }

    @Test
    public void inboxListsNewestFirstAndOpensBookingFromANotification() throws Exception {
        String token = Session.signIn(RuntimeEnvironment.getApplication());
        // Fetched straight from the server, this list is the expected inbox: the adapter must hold
        // the same count, with the last notification sent at row 0, newest first.
        JsonArray sent = Session.get("patient/notifications/", token).getAsJsonArray("notifications");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.notification).performClick();
        NotificationListActivity inbox = Screens.open(shadowOf(settings).getNextStartedActivity());
        RecyclerView list = inbox.findViewById(R.id.notification_recy);
        Await.until(() -> list.getAdapter() != null);
        assertEquals(View.GONE, inbox.findViewById(R.id.no_notification).getVisibility());
        assertEquals(sent.size(), list.getAdapter().getItemCount());
        String newest = sent.get(sent.size() - 1).getAsJsonObject().get("title").getAsString();
        assertEquals(newest, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.complain))
                .getText().toString());

        // In the reversed order, adapter row size-2 holds the second notification sent, index 1;
        // with 4 sent, row 2 shows sent[1]. The row is scrolled into view so it is bound before
        // its view holder is looked up.
        int doctorRow = sent.size() - 2;
        list.scrollToPosition(doctorRow);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(doctorRow).itemView.findViewById(R.id.full_pres_liner).performClick();
        Intent one = shadowOf(inbox).getNextStartedActivity();
        // The row passes its title as an extra, and the opened screen shows the body along with a
        // visible booking button.
        assertEquals("Dr. Kamal Hossain is available", one.getStringExtra("title"));
        NotificationActivity shown = Screens.open(one);
        assertEquals("Book a video consultation today.",
                ((TextView) shown.findViewById(R.id.notification_body)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.check).getVisibility());
        shown.findViewById(R.id.check).performClick();
        // A notification about a doctor books a doctor visit: type "doctor" and that doctor's id,
        // "1".
        Intent booking = shadowOf(shown).getNextStartedActivity();
        assertEquals(Appointment.class.getName(), booking.getComponent().getClassName());
        assertEquals("doctor", booking.getStringExtra("type"));
        assertEquals("1", booking.getStringExtra("doctor"));
    }

    @Test
    public void notificationForADepartmentBooksThatDepartmentAndPlainOneHasNoButton() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        Application app = RuntimeEnvironment.getApplication();
        // Built directly with a "department" extra, so the booking button books that department
        // instead of a doctor.
        NotificationActivity dept = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(app, NotificationActivity.class).putExtra("title", "t").putExtra("department", "Medicine")).setup().get();
        dept.findViewById(R.id.check).performClick();
        Intent booking = shadowOf(dept).getNextStartedActivity();
        assertEquals("department", booking.getStringExtra("type"));
        assertEquals("Medicine", booking.getStringExtra("department"));

        // With only a title, there is neither a doctor nor a department to book, so the button is
        // hidden.
        NotificationActivity plain = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(app, NotificationActivity.class).putExtra("title", "t")).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.check).getVisibility());
    }

    @Test
    public void emptyInboxSaysSo() throws Exception {
        // Signs in as a patient with no notifications, choosing English.
        Session.signIn(RuntimeEnvironment.getApplication(), "01911000111", "en"); // Karim: never notified
        NotificationListActivity inbox = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.notification_recy);
        // Waits until the latest dialog, the loading one, has closed, which happens once the
        // server has answered. An empty answer leaves the adapter unset and shows the empty-inbox
        // text instead.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(list.getAdapter());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.no_notification).getVisibility());
        assertEquals("You have no notification", ((TextView) inbox.findViewById(R.id.no_notification)).getText().toString());
    }
}
