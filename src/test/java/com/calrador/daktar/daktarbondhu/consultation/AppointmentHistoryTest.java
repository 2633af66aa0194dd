/*
 * Robolectric tests that drive the consultation history screen end to end. Each test starts from a
 * reset Clinic cache and a fresh patient with one booked, unpaid appointment with doctor 2, then
 * opens AppointmentHistory through the home drawer and waits for its list to fill. Payment is
 * tried from the list card's pay dialog and from the UpComingConsultationFragment details page.
 * The card gateway is answered through IntegrateSSLCommerz.setNextAnswerForTest, and bKash is
 * driven through the checkout WebView's client and its AndroidNative JavaScript bridge. Success is
 * checked on screen, where the pay control turns GONE, and at the server through
 * Clinic.paidAtServer.
 */
package com.calrador.daktar.daktarbondhu.consultation;

import static com.calrador.daktar.daktarbondhu.consultation.Clinic.shown;
import static com.calrador.daktar.daktarbondhu.support.Screens.row;
import static com.calrador.daktar.daktarbondhu.support.Screens.rows;
import static com.calrador.daktar.daktarbondhu.support.Screens.text;
import static com.calrador.daktar.daktarbondhu.support.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.utils.JavaScriptInterface;
import com.calrador.daktar.daktarbondhu.view.appointment.Appointment;
import com.calrador.daktar.daktarbondhu.view.appointmentHistory.AppointmentHistory;
import com.calrador.daktar.daktarbondhu.view.appointmentHistory.HistoryListFragment;
import com.calrador.daktar.daktarbondhu.view.appointmentHistory.UpComingConsultationFragment;
import com.calrador.daktar.daktarbondhu.view.home.NewVideoActivity;
import com.calrador.daktar.daktarbondhu.view.new_login.LoginActivity;
import com.sslwireless.sslcommerzlibrary.view.singleton.IntegrateSSLCommerz;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Consultation history and paying an unpaid appointment, from home's drawer "consultation". */
@RunWith(RobolectricTestRunner.class)
public class AppointmentHistoryTest {

    /**
     * Session string of the patient created in setUp; Clinic passes it to each server call that
     * books an appointment or checks whether it is paid.
     */
    private String session;
    /**
     * Id of the appointment setUp books with doctor 2; the details page is expected to show it
     * after a leading space.
     */
    private int appointment;

    /**
     * Clinic.reset must run first so that departments, doctors, prescriptions and appointment_id
     * held statically in AllCommon from a previous test do not leak in; then one patient and one
     * unpaid booking are made.
     */
    @Before
    public void setUp() throws Exception {
        Clinic.reset();
        session = Session.freshPatient(RuntimeEnvironment.getApplication(), "Shirin Akhter", "29", "Uttara", null);
        // Takes doctor 2's first free slot, so the upcoming list starts with exactly one unpaid
        // entry.
        appointment = Clinic.bookFirstFreeSlot(session, 2);
    }

    /**
     * Reaches history the way a person would, through home's consultation drawer item, and returns
     * only once the recycler holds at least one row, because the list fills asynchronously; tests
     * that expect no rows build the activity directly instead.
     */
    private AppointmentHistory open() {
        Intent next = Clinic.drawer(Clinic.home(), R.id.consultation);
        AppointmentHistory history = Robolectric.buildActivity(AppointmentHistory.class, next).setup().get();
        Await.until(() -> rows(list(history)) > 0);
        return history;
    }

    private static RecyclerView list(AppointmentHistory history) {
        return history.findViewById(R.id.recycler_view_apoh);
    }

    /**
     * The dialog comes from HistoryListFragment's static paymentDiolog field, so it is only valid
     * after a card's pay control was clicked; getRootView on its pay button yields the dialog
     * root, where the method choices and the checkbox are looked up.
     */
    private static View payDialog() {
        return HistoryListFragment.paymentDiolog.findViewById(R.id.payBtn).getRootView();
    }

    @Test
    public void upcomingPastDetailsAndVideo() {
        AppointmentHistory history = open();
        View card = row(list(history), 0);
        assertEquals("Dr. Nasrin Sultana", text(card, R.id.dr_name));
        // An unpaid booking shows the pay control on its card; the payment tests expect it to turn
        // GONE once paid.
        assertEquals(View.VISIBLE, card.findViewById(R.id.goPaymentGetway).getVisibility());

        // No appointment has passed yet, so the past tab shows the no_appoi panel instead of rows.
        history.findViewById(R.id.past).performClick();
        Await.until(() -> history.findViewById(R.id.no_appoi).getVisibility() == View.VISIBLE);

        history.findViewById(R.id.upcoming).performClick();
        Await.until(() -> rows(list(history)) == 1);
        row(list(history), 0).findViewById(R.id.full_card).performClick();
        assertTrue(shown(history) instanceof UpComingConsultationFragment);
        // The id text carries a leading space, so for an id of 41 the view reads " 41".
        assertEquals(" " + appointment, text(history.getWindow().getDecorView(), R.id.appoint_id));
        // The details page shows the fee as a bare number, unlike the booking confirm page, which
        // reads "500  Taka".
        assertEquals("700", text(history.getWindow().getDecorView(), R.id.dvisite));

        // The play control starts NewVideoActivity and puts the video id in its "video" extra.
        history.findViewById(R.id.playVideo).performClick();
        Intent video = shadowOf(history).getNextStartedActivity();
        assertEquals(NewVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("M7lc1UVf-VE", video.getStringExtra("video"));
    }

    @Test
    public void bookAnAppointmentLeavesForBooking() {
        AppointmentHistory history = open();
        // Booking from history hands off to Appointment and also finishes the history screen.
        history.findViewById(R.id.bookAppointment).performClick();
        assertEquals(Appointment.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        assertTrue(history.isFinishing());
    }

    /**
     * Walks the list dialog's checks in order: no method chosen, then online without terms, then
     * online with terms and a paid gateway answer.
     */
    @Test
    public void payFromListOnline() {
        AppointmentHistory history = open();
        row(list(history), 0).findViewById(R.id.goPaymentGetway).performClick();
        View dialog = payDialog();
        dialog.findViewById(R.id.payBtn).performClick();
        assertEquals("Select payment method first !", toast());

        dialog.findViewById(R.id.online_payment).performClick();
        dialog.findViewById(R.id.payBtn).performClick();
        assertEquals("You must need agree to the terms & conditions, Refund Policy  & Privacy Policy !", toast());

        // The gateway answer has to be queued before pay is pressed, because that click starts the
        // SSLCommerz flow that uses it.
        IntegrateSSLCommerz.setNextAnswerForTest(Clinic.paid("700.00"));
        dialog.findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.payBtn).performClick();
        // Waits for the list to reload with the pay control hidden; by then the dialog must be
        // closed and the server must hold the payment.
        Await.until(() -> row(list(history), 0).findViewById(R.id.goPaymentGetway).getVisibility() == View.GONE);
        assertFalse(HistoryListFragment.paymentDiolog.isShowing());
        assertTrue(Clinic.paidAtServer(session, appointment));
    }

    /**
     * With bKash chosen, the list dialog opens the checkout without the terms checkbox, which the
     * details page does demand.
     */
    @Test
    public void payFromListWithBkashNeedsNoTerms() {
        AppointmentHistory history = open();
        row(list(history), 0).findViewById(R.id.goPaymentGetway).performClick();
        payDialog().findViewById(R.id.bkash_payment).performClick();
        payDialog().findViewById(R.id.payBtn).performClick();

        WebView page = HistoryListFragment.bkashDialog.findViewById(R.id.activity_checkout_webview);
        assertTrue(HistoryListFragment.bkashDialog.isShowing());
        assertEquals(Constant.bkashUrl, shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The page's client intercepts the insufficient-balance page under the bKash base: it
        // returns true, toasts, and dismisses the bKash dialog.
        assertTrue(client.shouldOverrideUrlLoading(page, Constant.bkashUrl + "/insufficient_balance.html"));
        assertEquals("Insufficient Balance !", toast());
        assertFalse(HistoryListFragment.bkashDialog.isShowing());

        // Pay opens bKash again; intercepting the success page toasts and hides the card's pay
        // control.
        payDialog().findViewById(R.id.payBtn).performClick();
        assertTrue(client.shouldOverrideUrlLoading(page, Constant.bkashUrl + "/success.html"));
        assertEquals("Your payment has been success.", toast());
        assertEquals(View.GONE, row(list(history), 0).findViewById(R.id.goPaymentGetway).getVisibility());
    }

    /**
     * Uses the JavaScript bridge instead of URLs: paymentSuccess receives the server's reply to
     * the saved payment, and the screen then shows the details of that now-paid appointment.
     */
    @Test
    public void bkashBridgeOpensThePaidAppointment() {
        AppointmentHistory history = open();
        row(list(history), 0).findViewById(R.id.goPaymentGetway).performClick();
        payDialog().findViewById(R.id.bkash_payment).performClick();
        payDialog().findViewById(R.id.payBtn).performClick();
        WebView page = HistoryListFragment.bkashDialog.findViewById(R.id.activity_checkout_webview);
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(page).getJavascriptInterface("AndroidNative");

        // bkashSavesPayment first records the payment at the server, then hands its JSON reply to
        // the bridge, standing in for what the bKash backend would send.
        bridge.paymentSuccess(Clinic.bkashSavesPayment(session, appointment, "700.0"));
        Await.until(() -> shown(history) instanceof UpComingConsultationFragment);
        assertEquals("Your payment has been success.", toast());
        // On the details page, the pay_now_Relative block is hidden once the payment is in.
        assertEquals(View.GONE, history.findViewById(R.id.pay_now_Relative).getVisibility());
        assertTrue(Clinic.paidAtServer(session, appointment));
    }

    /**
     * Unlike the list dialog, the details page requires the terms checkbox for bKash too.
     */
    @Test
    public void payFromDetailsNeedsTermsForBoth() {
        AppointmentHistory history = open();
        row(list(history), 0).findViewById(R.id.full_card).performClick();
        assertTrue(shown(history) instanceof UpComingConsultationFragment);
        history.findViewById(R.id.make_payment_btn).performClick();
        assertEquals("Select payment method first !", toast());
        history.findViewById(R.id.bkash_payment).performClick();
        history.findViewById(R.id.make_payment_btn).performClick();
        assertEquals("You must need agree to the terms & conditions, Refund Policy  & Privacy Policy !", toast());

        // Switches to online, ticks terms and queues a paid answer, all before pressing pay.
        history.findViewById(R.id.online_payment).performClick();
        history.findViewById(R.id.checkbox).performClick();
        IntegrateSSLCommerz.setNextAnswerForTest(Clinic.paid("700.00"));
        history.findViewById(R.id.make_payment_btn).performClick();
        Await.until(() -> history.findViewById(R.id.pay_now_Relative).getVisibility() == View.GONE);
        assertTrue(Clinic.paidAtServer(session, appointment));
    }

    /**
     * The details bKash page keeps pages under the bKash base inside the WebView, hands any other
     * address to an outside activity, and leaves file-URL access off.
     */
    @Test
    public void detailsBkashPageOpensOtherSitesOutsideTheApp() {
        AppointmentHistory history = open();
        row(list(history), 0).findViewById(R.id.full_card).performClick();
        assertTrue(shown(history) instanceof UpComingConsultationFragment);
        history.findViewById(R.id.bkash_payment).performClick();
        history.findViewById(R.id.checkbox).performClick();
        history.findViewById(R.id.make_payment_btn).performClick();

        WebView page = UpComingConsultationFragment.bkashDialog.findViewById(R.id.activity_checkout_webview);
        assertEquals(Constant.bkashUrl, shadowOf(page).getLastLoadedUrl());
        assertFalse(page.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(page.getSettings().getAllowUniversalAccessFromFileURLs());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // false means the WebView goes on to load this URL under the bKash base itself.
        assertFalse(client.shouldOverrideUrlLoading(page, Constant.bkashUrl + "/pay?step=2"));
        // true means the app took the URL over; it comes back as the data of a started activity.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://elsewhere.example/pay"));
        assertEquals("https://elsewhere.example/pay", shadowOf(history).getNextStartedActivity().getDataString());
    }

    /**
     * A stored token that the server rejects makes history toast, start LoginActivity, clear the
     * stored token and show no rows.
     */
    @Test
    public void rejectedSessionSignsOut() {
        // commit writes synchronously, so the activity built next reads this token at startup.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("token", "expired.session.token").commit();
        AppointmentHistory history = Robolectric.buildActivity(AppointmentHistory.class).setup().get();
        Await.until(() -> "please login again".equals(toast()));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE)
                .getString("token", null));
        assertEquals(0, rows(list(history)));
    }

    /**
     * A second fresh patient takes the place of setUp's patient, who holds the booking, so this
     * one has none and history shows the empty panel with zero rows.
     */
    @Test
    public void noAppointmentsShowsTheEmptyPanel() throws Exception {
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Shirin Akhter", "29", "Uttara", null);
        AppointmentHistory history = Robolectric.buildActivity(AppointmentHistory.class).setup().get();
        Await.until(() -> history.findViewById(R.id.no_appoi).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(history)));
    }
}
