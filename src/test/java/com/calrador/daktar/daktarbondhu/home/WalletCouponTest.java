/*
 * Tests the wallet points page and the coupon page, reached from the home drawer or built
 * directly. Points tests compare the balance with the home screen or with the cached "point"
 * preference, then load offers and history. Coupon tests check the add sheet: an empty code is
 * caught locally, an unknown code is refused by the server, and a valid code added to an empty
 * list is displayed.
 */
package com.calrador.daktar.daktarbondhu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.home.CouponActivity;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.home.MedEasyPointsActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Wallet points and coupons, both reached from the home drawer. */
@RunWith(RobolectricTestRunner.class)
public class WalletCouponTest {

    /**
     * Builds the home screen and returns once the wallet balance text ends in "Taka", so the
     * balance has loaded before anyone compares or taps it.
     */
    private static MainHomeActivity signedInHome() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        Await.until(() -> home.wallet_point.getText().toString().endsWith("Taka"));
        return home;
    }

    @Test
    public void pointsShowBalanceOffersAndHistory() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        MainHomeActivity home = signedInHome();
        home.pointLinear.performClick();
        MedEasyPointsActivity points = Screens.open(shadowOf(home).getNextStartedActivity());
        // The points page must show the same balance text as the home screen.
        assertEquals(home.wallet_point.getText().toString(), ((TextView) points.findViewById(R.id.pointTv)).getText().toString());

        RecyclerView offers = points.findViewById(R.id.offer_recycler);
        Await.until(() -> offers.getAdapter() != null);
        assertEquals(3, offers.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, points.findViewById(R.id.coLinear).getVisibility());

        // Opening history loads its rows (at least two for this patient) while the bottom sheet
        // stays collapsed.
        points.findViewById(R.id.history).performClick();
        RecyclerView history = points.findViewById(R.id.recycler);
        Await.until(() -> history.getAdapter() != null);
        assertTrue(history.getAdapter().getItemCount() >= 2);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED,
                BottomSheetBehavior.from(points.findViewById(R.id.sheet_point)).getState());
    }

    @Test
    public void pointsWithoutCacheAskTheServerAndSayWhenThereIsNoHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Session.freshPatient(app, "Nadia Islam", "30", "Dhaka", null);
        // Removes the cached balance, so the page has to ask the server. The wait for "0 Taka"
        // ends when the answer arrives, and the next check confirms the answer was cached again
        // under "point".
        app.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit().remove("point").commit();
        MedEasyPointsActivity points = Robolectric.buildActivity(MedEasyPointsActivity.class).setup().get();
        TextView balance = points.findViewById(R.id.pointTv);
        Await.until(() -> "0 Taka".contentEquals(balance.getText()));
        assertTrue(app.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).contains("point"));

        // A new patient has no point history, so the page says so in a toast rather than a list.
        points.findViewById(R.id.history).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Point History Available !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponsListAndAddChecksTheCode() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        MainHomeActivity home = signedInHome();
        home.navigationView.getMenu().performIdentifierAction(R.id.coupon, 0);
        CouponActivity coupons = Screens.open(shadowOf(home).getNextStartedActivity());
        RecyclerView list = coupons.findViewById(R.id.address_recycler);
        Await.until(() -> list.getAdapter() != null);
        // The signed-in patient's existing coupon code must appear once the list is loaded.
        Screens.withText(coupons.getWindow().getDecorView(), "WELCOME50");

        Dialog sheet = openAddSheet(coupons);
        // With the code field empty, the sheet sets the error on its input layout and sends
        // nothing.
        sheet.findViewById(R.id.send_request).performClick();
        assertEquals("Enter Coupon code", ((TextInputLayout) sheet.findViewById(R.id.textinputLayout2)).getError().toString());

        ((EditText) sheet.findViewById(R.id.coupon_code)).setText("NOSUCHCODE");
        sheet.findViewById(R.id.send_request).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid Coupon ", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
    }

    @Test
    public void addingACouponToAnEmptyListShowsIt() throws Exception {
        // A new patient has no coupons, so the empty view appears once the list has loaded.
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Nadia Islam", "30", "Dhaka", null);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        View empty = coupons.findViewById(R.id.no_address_linear);
        Await.until(() -> empty.getVisibility() == View.VISIBLE);

        Dialog sheet = openAddSheet(coupons);
        ((EditText) sheet.findViewById(R.id.coupon_code)).setText(" SAVE10 ");
        sheet.findViewById(R.id.send_request).performClick();
        RecyclerView list = coupons.findViewById(R.id.address_recycler);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(!sheet.isShowing());
        assertEquals(View.GONE, empty.getVisibility());
        Screens.withText(coupons.getWindow().getDecorView(), "SAVE10");
    }

    /**
     * Taps the add button and idles the main looper so the sheet's dialog is showing before it is
     * fetched as the latest dialog.
     */
    private static Dialog openAddSheet(CouponActivity coupons) {
        coupons.findViewById(R.id.add_coupon).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }
}
