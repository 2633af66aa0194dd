/*
 * Opens the known patient's lab orders, finds the completed one and checks its row and details
 * dialog, then copies its number and downloads one report. The report arrives as a PDF in
 * Downloads and is handed to a viewer through a content URI. setUp points both the external
 * storage root and the public directory at a new temp folder that already holds a Downloads
 * folder. The file therefore lands where the test reads it and where the app's file provider
 * serves from.
 */
package com.calrador.daktar.daktarbondhu.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.diagnostics.MyOrderDiagnosticsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * My lab orders, an order's details and its report. The screen is the one a placed order
 * opens (LabOrderTest follows that step); the known patient has a completed order with reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLabOrdersTest {

    @Before
    public void setUp() throws Exception {
        // The cart and statics are reset and the known patient, who has a completed order with
        // reports, is signed in.
        Lab.reset();
        Session.signIn(RuntimeEnvironment.getApplication());
        // as on a phone: Downloads lies inside the external storage (the provider's external-path)
        File storage = Files.createTempDirectory("storage").toFile();
        new File(storage, Environment.DIRECTORY_DOWNLOADS).mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Both roots point to the same folder, so
        // getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) resolves to the Downloads folder
        // made above.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
    }

    @Test
    public void completedOrderShowsDetailsAndOpensItsReport() throws Exception {
        MyOrderDiagnosticsListActivity orders = Robolectric.buildActivity(MyOrderDiagnosticsListActivity.class).setup().get();
        Await.until(() -> Screens.rows(Lab.recycler(orders, R.id.order_recycle)) > 0);
        RecyclerView rows = Lab.recycler(orders, R.id.order_recycle);
        View done = null;
        // Rows are scanned by status rather than position until one shows "Completed"; if none
        // does, done stays null and the next line fails.
        for (int i = 0; i < rows.getAdapter().getItemCount() && done == null; i++) {
            View row = Screens.row(rows, i);
            done = "Completed".equals(Screens.text(row, R.id.status)) ? row : null;
        }
        assertEquals("05 November 2024", Screens.text(done, R.id.days));
        // CBC 400 + Fasting Blood Sugar 150 at IbnSina Regular, + 50 + 300
        assertEquals("৳ 900", Screens.text(done, R.id.total_amount));

        done.findViewById(R.id.full_pres_liner).performClick();
        Dialog details = Screens.dialog();
        View d = details.getWindow().getDecorView();
        assertEquals("IbnSina Regular,Dhanmondi", Screens.text(d, R.id.lab));
        // 400 + 150 = 550 for the tests, and 550 + 50 + 300 = 900 in all.
        assertEquals("৳ 550", Screens.text(d, R.id.mrpTotal));
        assertEquals("৳ 900", Screens.text(d, R.id.totalSub));
        assertEquals("Material fee ", Screens.text(d, R.id.meterialTxt));
        assertEquals("06 Nov, 2024 Wednesday ; 09:00 AM", Screens.text(d, R.id.schedule));
        // The reports section is visible for this completed order.
        assertEquals(View.VISIBLE, d.findViewById(R.id.report_linear).getVisibility());

        d.findViewById(R.id.copy_text).performClick();
        assertEquals("Copied :)", Screens.toast());
        ClipboardManager clip = (ClipboardManager) orders.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied text is digits only, the order's number.
        assertTrue(clip.getText().toString().matches("\\d+"));

        RecyclerView reports = d.findViewById(R.id.report_recycler);
        assertEquals("Complete Blood Count (CBC)", Screens.text(Screens.row(reports, 0), R.id.report_name));
        Screens.row(reports, 0).findViewById(R.id.full_card).performClick();
        Await.until(() -> "File Downloaded".equals(Screens.toast()));
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "IbnSina Regular_Complete Blood Count (CBC).pdf");
        // ISO-8859-1 maps every byte to one char, so the binary PDF can be searched as text.
        String report = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(report.startsWith("%PDF"));
        assertTrue(report.contains("Haemoglobin 12.6 g/dL"));
        // After the download the screen starts ACTION_VIEW for application/pdf with a content URI
        // whose authority is the package name plus ".provider".
        Intent view = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals(orders.getPackageName() + ".provider", view.getData().getAuthority());
    }
}
