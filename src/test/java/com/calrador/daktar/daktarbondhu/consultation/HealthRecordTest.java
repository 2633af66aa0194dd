/*
 * Robolectric tests of the health record screen, InvestigationProfile. One test reaches it from
 * home's my_report drawer item with a signed-in patient who already has records; the other builds
 * it directly for a fresh patient with none. Adding a report follows a fixed order: a permission
 * check that only toasts until photo access is granted, a gallery pick through ACTION_PICK, then a
 * save dialog that requires a name before it uploads and refreshes the list.
 */
package com.calrador.daktar.daktarbondhu.consultation;

import static com.calrador.daktar.daktarbondhu.support.Screens.row;
import static com.calrador.daktar.daktarbondhu.support.Screens.rows;
import static com.calrador.daktar.daktarbondhu.support.Screens.text;
import static com.calrador.daktar.daktarbondhu.support.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Gallery;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.healthRecord.InvestigationProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Health records from home's drawer "my_report": list, add a report, a report's details. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest {

    /**
     * Only clears Clinic's static caches; each test signs in its own patient.
     */
    @Before
    public void setUp() {
        Clinic.reset();
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.investigation_recycler);
    }

    @Test
    public void listAndDetails() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        Intent next = Clinic.drawer(Clinic.home(), R.id.my_report);
        InvestigationProfile screen = Robolectric.buildActivity(InvestigationProfile.class, next).setup().get();
        Await.until(() -> rows(list(screen)) > 0);
        // Reads the last row, where the Chest X-ray record is expected.
        View card = row(list(screen), rows(list(screen)) - 1);
        assertEquals("Chest X-ray", text(card, R.id.invasti_name));
        card.findViewById(R.id.invasti_full_card).performClick();

        // Tapping a card opens a details dialog, found as the latest dialog shown.
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals("Chest X-ray", text(details.findViewById(R.id.report_details_name).getRootView(), R.id.report_details_name));
        details.findViewById(R.id.close_report_details).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void addReportNeedsPermissionAndNameThenUploads() throws Exception {
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Shirin Akhter", "29", "Uttara", null);
        InvestigationProfile screen = Robolectric.buildActivity(InvestigationProfile.class).setup().get();
        // Waits for the adapter instead of for rows, because an empty list never gets a row.
        Await.until(() -> list(screen).getAdapter() != null);
        assertEquals(0, rows(list(screen)));

        screen.findViewById(R.id.add_report_btn).performClick();
        // The first tap, before any grant, only toasts and asks for permission.
        assertEquals("Please Allow Permission", toast());

        // the person allows photos in the system prompt
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The result is fed in by hand, with the first requested permission denied and the second
        // granted; after it, the next tap goes on to the gallery.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        screen.findViewById(R.id.add_report_btn).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Returns a gallery picture URI as the picked data, which opens the save dialog.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.withPicture()));

        Dialog save = ShadowDialog.getLatestDialog();
        assertTrue(save.isShowing());
        EditText name = save.findViewById(R.id.enter_report_name);
        // An empty name puts an error on the field and leaves the dialog open.
        save.findViewById(R.id.add_report_btn).performClick();
        assertEquals("Name is required", name.getError().toString());

        name.setText("Blood sugar");
        save.findViewById(R.id.add_report_btn).performClick();
        // After the upload, the list holds the single new record and the dialog is closed.
        Await.until(() -> rows(list(screen)) == 1);
        assertFalse(save.isShowing());
        assertEquals("Blood sugar", text(row(list(screen), 0), R.id.invasti_name));
    }
}
