/*
 * Robolectric tests of booking a doctor. Home's book_appointment button leads to
 * MainAppointmentActivity, the Medicine department to FoundDoctorFragment, the first doctor to
 * AppointmentFragment2, and a picked time to FinalAppointmentFragment2. toConfirmPage walks that
 * path for each test, and confirm presses the method, the checkbox and the pay control in that
 * order. Outcomes are read from the fragment in the container, from the shared AllCommon fields
 * such as appointment_id, and from the server through Clinic. The card gateway is primed with
 * setNextAnswerForTest, and bKash is driven through the checkout dialog's WebView and its
 * AndroidNative bridge.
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

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.utils.JavaScriptInterface;
import com.calrador.daktar.daktarbondhu.view.appointment.Appointment;
import com.calrador.daktar.daktarbondhu.view.appointment.AppointmentFragment2;
import com.calrador.daktar.daktarbondhu.view.appointment.FinalAppointmentFragment2;
import com.calrador.daktar.daktarbondhu.view.appointment.FoundDoctorFragment;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.calrador.daktar.daktarbondhu.view.appointment.SuccessFragment;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sslwireless.sslcommerzlibrary.view.singleton.IntegrateSSLCommerz;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Booking a doctor from home's "Consult doctors" through confirm and pay. */
@RunWith(RobolectricTestRunner.class)
public class BookDoctorTest {

    /**
     * Session of the patient made in setUp, used to read that patient's bookings back from the
     * server.
     */
    private String session;

    /**
     * Clinic.reset runs first so that AllCommon's static departments, doctors and appointment_id
     * start empty; otherwise the department list could still hold a previous test's rows.
     */
    @Before
    public void setUp() throws Exception {
        Clinic.reset();
        session = Session.freshPatient(RuntimeEnvironment.getApplication(), "Shirin Akhter", "29", "Uttara", null);
    }

    /** Home → departments → Medicine → first doctor → first time → confirm page. */
    private MainAppointmentActivity toConfirmPage() {
        MainHomeActivity home = Clinic.home();
        home.findViewById(R.id.book_appointment).performClick();
        // The click only records an intent, so the next screen is built from it by hand, since
        // Robolectric does not start activities on its own.
        Intent next = Screens.nextStarted(home);
        MainAppointmentActivity booking = Robolectric.buildActivity(MainAppointmentActivity.class, next).setup().get();
        RecyclerView departments = booking.findViewById(R.id.department_recycler);
        Await.until(() -> rows(departments) > 0);
        // The department name is compared with its trailing space, as the row shows it.
        assertEquals("Medicine ", text(row(departments, 0), R.id.department_name));
        row(departments, 0).findViewById(R.id.department_full_card).performClick();

        // Tapping a department swaps FoundDoctorFragment into the container, which then loads that
        // department's doctors.
        assertTrue(shown(booking) instanceof FoundDoctorFragment);
        RecyclerView doctors = booking.findViewById(R.id.doctor_recycler);
        Await.until(() -> rows(doctors) > 0);
        assertEquals("Dr. Kamal Hossain", text(row(doctors, 0), R.id.dr_name));
        row(doctors, 0).findViewById(R.id.dr_get_apoi_card).performClick();

        assertTrue(shown(booking) instanceof AppointmentFragment2);
        pickFirstTime(booking);
        booking.findViewById(R.id.goFinalAppointmentnow).performClick();
        assertTrue(shown(booking) instanceof FinalAppointmentFragment2);
        return booking;
    }

    /**
     * The time slots sit in the second row of the profile recycler, so this waits for exactly two
     * rows; tapping the first slot must copy its text into AllCommon.appointmentTime.
     */
    private static void pickFirstTime(MainAppointmentActivity booking) {
        RecyclerView profile = booking.findViewById(R.id.recycler);
        Await.until(() -> rows(profile) == 2);
        RecyclerView times = row(profile, 1).findViewById(R.id.schedule_time);
        row(times, 0).findViewById(R.id.sc_time_full).performClick();
        assertEquals(text(row(times, 0), R.id.sc_time), AllCommon.appointmentTime);
    }

    /**
     * A method of 0 taps no payment choice, and terms false leaves the checkbox alone. The clicks
     * run in this fixed order, and because the checkbox toggles, ticking it when already ticked
     * unticks it.
     */
    private static void confirm(MainAppointmentActivity booking, int method, boolean terms) {
        if (method != 0) {
            booking.findViewById(method).performClick();
        }
        if (terms) {
            booking.findViewById(R.id.checkbox).performClick();
        }
        booking.findViewById(R.id.goPaymentGetway).performClick();
    }

    @Test
    public void bookAndPayOnlineShowsSuccess() throws Exception {
        MainAppointmentActivity booking = toConfirmPage();
        // The confirm page shows the first Medicine doctor's fee with two spaces before Taka.
        assertEquals("500  Taka", text(booking.getWindow().getDecorView(), R.id.dvisite));
        // Queues a VALID answer of 500.00 before confirm triggers the gateway.
        IntegrateSSLCommerz.setNextAnswerForTest(Clinic.paid("500.00"));
        confirm(booking, R.id.online_payment, true);

        Await.until(() -> shown(booking) instanceof SuccessFragment);
        // This fresh patient's only upcoming booking is the one just made; its id must match the
        // one the app kept in AllCommon.appointment_id.
        int id = Clinic.upcoming(session).get(0).getAsJsonObject().get("id").getAsInt();
        assertEquals(id, AllCommon.appointment_id);
        assertTrue(Clinic.paidAtServer(session, id));
    }

    /**
     * No gateway answer is queued, so the booking reaches the server but is never paid, and the
     * app stays on the confirm page.
     */
    @Test
    public void unpaidGatewayLeavesTheBookingUnpaid() throws Exception {
        MainAppointmentActivity booking = toConfirmPage();
        confirm(booking, R.id.online_payment, true);

        Await.until(() -> Clinic.upcoming(session).size() == 1);
        // Drains pending main-looper work after the booking exists, so any screen change would
        // already have happened before the fragment is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(booking) instanceof FinalAppointmentFragment2);
        assertFalse(Clinic.paidAtServer(session, AllCommon.appointment_id));
    }

    /**
     * First terms are ticked with no method, and pay gives no toast at all. The next click unticks
     * terms, and bKash without terms gives the terms toast. No booking reaches the server.
     */
    @Test
    public void termsAndMethodAreRequired() throws Exception {
        MainAppointmentActivity booking = toConfirmPage();
        confirm(booking, 0, true);
        assertNull(toast());
        booking.findViewById(R.id.checkbox).performClick();
        confirm(booking, R.id.bkash_payment, false);
        assertEquals("You must need agree to the terms & conditions, Refund Policy  & Privacy Policy !", toast());
        assertEquals(0, Clinic.upcoming(session).size());
    }

    /**
     * Another patient books the same doctor's first free slot, the one this page holds, so
     * confirming is refused and the app returns to the time picker.
     */
    @Test
    public void takenSlotIsRefused() throws Exception {
        MainAppointmentActivity booking = toConfirmPage();
        // someone else takes the slot while this patient is on the confirm page
        Clinic.bookFirstFreeSlot(Session.freshPatient(RuntimeEnvironment.getApplication(), "Shirin Akhter", "29", "Uttara", null), 1);
        confirm(booking, R.id.online_payment, true);

        Await.until(() -> "Appointment Already Taken".equals(toast()));
        assertTrue(shown(booking) instanceof AppointmentFragment2);
    }

    /**
     * bKash from the confirm page opens the checkout in a dialog; the wait checks that the latest
     * dialog is the one holding the WebView.
     */
    @Test
    public void bkashPageReportsThePayment() throws Exception {
        MainAppointmentActivity booking = toConfirmPage();
        confirm(booking, R.id.bkash_payment, true);

        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.activity_checkout_webview) != null);
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.activity_checkout_webview);
        assertEquals(Constant.bkashUrl, shadowOf(page).getLastLoadedUrl());
        // The app takes over any address outside the bKash base.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/pay"));
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(page).getJavascriptInterface("AndroidNative");
        // getPaymentRequest hands the page a JSON order: amount "500.0", the appointment id as
        // merchantInvoiceNumber, and paymentType "appointment".
        JsonObject request = new JsonParser().parse(bridge.getPaymentRequest()).getAsJsonObject();
        assertEquals("500.0", request.get("amount").getAsString());
        assertEquals(String.valueOf(AllCommon.appointment_id), request.get("merchantInvoiceNumber").getAsString());
        assertEquals("appointment", request.get("paymentType").getAsString());

        bridge.paymentSuccess(Clinic.bkashSavesPayment(session, AllCommon.appointment_id, "500.0"));
        Await.until(() -> shown(booking) instanceof SuccessFragment);
        // After success, either the latest dialog is no longer showing or it is not the checkout
        // dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.activity_checkout_webview) != null);
    }

    /**
     * A success message with only status and message, and no payment fields, still reaches
     * SuccessFragment, which shows AllCommon.appointment_id after a leading space.
     */
    @Test
    public void bkashSuccessWithoutDetailsStillShowsTheSuccessPage() throws Exception {
        MainAppointmentActivity booking = toConfirmPage();
        confirm(booking, R.id.bkash_payment, true);
        Await.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.activity_checkout_webview) != null);
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.activity_checkout_webview);
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(page).getJavascriptInterface("AndroidNative");

        bridge.paymentSuccess("{\"status\":\"success\",\"message\":\"Payment received\"}");
        Await.until(() -> shown(booking) instanceof SuccessFragment);
        assertEquals(" " + AllCommon.appointment_id, text(booking.getWindow().getDecorView(), R.id.appoint_id));
    }

    /**
     * Appointment routes on its type extra: "doctor" opens the time picker for doctor id "3", and
     * "department" opens the doctor list of the named department. Both reach the same doctor here.
     */
    @Test
    public void appointmentOpensADoctorOrADepartment() {
        Appointment doctor = Robolectric.buildActivity(Appointment.class, new Intent(RuntimeEnvironment.getApplication(), Appointment.class)
                .putExtra("type", "doctor").putExtra("doctor", "3")).setup().get();
        assertTrue(shown(doctor) instanceof AppointmentFragment2);
        pickFirstTime(doctor);
        // Once a time is picked, AllCommon.doctor holds the doctor with id 3.
        assertEquals("Dr. Farhana Rahman", AllCommon.doctor.getName());

        Appointment department = Robolectric.buildActivity(Appointment.class, new Intent(RuntimeEnvironment.getApplication(), Appointment.class)
                .putExtra("type", "department").putExtra("department", "Child Health (শিশু স্বাস্থ্য)")).setup().get();
        assertTrue(shown(department) instanceof FoundDoctorFragment);
        RecyclerView doctors = department.findViewById(R.id.doctor_recycler);
        Await.until(() -> rows(doctors) > 0);
        assertEquals("Dr. Farhana Rahman", text(row(doctors, 0), R.id.dr_name));
    }
}
