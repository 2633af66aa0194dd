package com.calrador.daktar.daktarbondhu.consultation;

import static com.calrador.daktar.daktarbondhu.consultation.Clinic.row;
import static com.calrador.daktar.daktarbondhu.consultation.Clinic.rows;
import static com.calrador.daktar.daktarbondhu.consultation.Clinic.text;
import static com.calrador.daktar.daktarbondhu.consultation.Clinic.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.healthRecord.InvestigationProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** J31 health records from home's drawer "my_report": list, add a report, a report's details. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest {

    /** The gallery's side of a pick: the picked image's file path under MediaStore's DATA column. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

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
        View card = row(list(screen), rows(list(screen)) - 1);
        assertEquals("Chest X-ray", text(card, R.id.invasti_name));
        card.findViewById(R.id.invasti_full_card).performClick();

        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals("Chest X-ray", text(details.findViewById(R.id.report_details_name).getRootView(), R.id.report_details_name));
        details.findViewById(R.id.close_report_details).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void addReportNeedsPermissionAndNameThenUploads() throws Exception {
        Clinic.freshPatient();
        InvestigationProfile screen = Robolectric.buildActivity(InvestigationProfile.class).setup().get();
        Await.until(() -> list(screen).getAdapter() != null);
        assertEquals(0, rows(list(screen)));

        screen.findViewById(R.id.add_report_btn).performClick();
        assertEquals("Please Allow Permission", toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        screen.findViewById(R.id.add_report_btn).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File image = File.createTempFile("report", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = image.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "consultation.gallery");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://consultation.gallery/images/1")));

        Dialog save = ShadowDialog.getLatestDialog();
        assertTrue(save.isShowing());
        EditText name = save.findViewById(R.id.enter_report_name);
        save.findViewById(R.id.add_report_btn).performClick();
        assertEquals("Name is required", name.getError().toString());

        name.setText("Blood sugar");
        save.findViewById(R.id.add_report_btn).performClick();
        Await.until(() -> rows(list(screen)) == 1);
        assertFalse(save.isShowing());
        assertEquals("Blood sugar", text(row(list(screen), 0), R.id.invasti_name));
    }
}
