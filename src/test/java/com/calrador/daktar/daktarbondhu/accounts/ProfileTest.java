/*
 * Checks the profile in NewProfileActivity, which shows it and saves it, and in
 * CreateAccountActivity opened in edit mode from the profile photo. Before each test, setUp clears
 * Paper, creates a fresh patient through Session, opens the profile screen and waits until the
 * stored name appears. After each save, the test reads the profile back from the server with the
 * session token and compares every field. The helpers text and type read and write EditText fields
 * by id on the profile screen.
 */
package com.calrador.daktar.daktarbondhu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Gallery;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.NewProfileActivity;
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

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Profile: NewProfileActivity shows and saves it; CreateAccountActivity's "edit" mode saves it too. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Token of the patient made in setUp; Session.profile uses it to fetch what the server saved.
     */
    private String session;
    private NewProfileActivity profile;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session.clearPaper(app);
        // The fresh patient has no gender argument, and the profile screen shows it at spinner
        // position 2, which the edit-mode test sees saved as "Female".
        session = Session.freshPatient(app, "Nusrat Jahan", "31", "Mirpur", null);
        profile = Robolectric.buildActivity(NewProfileActivity.class).setup().get();
        // The profile fields fill in after the activity is set up, so every test starts only once
        // the name field holds the stored name.
        Await.until(() -> text(R.id.profile_name).equals("Nusrat Jahan"));
    }

    private String text(int id) {
        return ((EditText) profile.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) profile.findViewById(id)).setText(value);
    }

    @Test
    public void profileShowsAndSavesChanges() throws Exception {
        assertEquals("31", text(R.id.profile_age));
        assertEquals("Mirpur", text(R.id.profile_address));
        Spinner gender = profile.findViewById(R.id.profile_gender);
        assertEquals(2, gender.getSelectedItemPosition());

        String phone = Session.newPhone();
        type(R.id.profile_name, "Nusrat Jahan Mim");
        type(R.id.profile_age, "32");
        type(R.id.profile_address, "Bashundhara R/A");
        type(R.id.profile_phone, phone);
        gender.setSelection(1);
        profile.findViewById(R.id.save_profile_btn).performClick();
        // The save is asynchronous, so the test waits for a toast whose text starts with "success"
        // before reading the server.
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("success"));

        JsonObject saved = Session.profile(session);
        assertEquals("Nusrat Jahan Mim", saved.get("name").getAsString());
        assertEquals("32", saved.get("age").getAsString());
        assertEquals("Male", saved.get("gender").getAsString());
        assertEquals("Bashundhara R/A", saved.get("address").getAsString());
        // The server keeps the typed number with "+88" in front of it.
        assertEquals("+88" + phone, saved.get("phone").getAsString());
    }

    @Test
    public void shortPhoneIsNotSaved() {
        // A ten-digit number fails the phone check, which sets an error on the field and shows no
        // toast.
        type(R.id.profile_phone, "0171234567");
        profile.findViewById(R.id.save_profile_btn).performClick();
        assertEquals("Enter validate phone number",
                String.valueOf(((EditText) profile.findViewById(R.id.profile_phone)).getError()));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void editModeFromThePhotoSavesThroughTheProfileEndpoint() throws Exception {
        // Tapping the photo starts CreateAccountActivity with the extra "edit" set to "edit".
        profile.findViewById(R.id.profile_image).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals("edit", edit.getStringExtra("edit"));
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class, edit).setup().get();
        EditText name = screen.findViewById(R.id.patient_name);
        assertEquals("Nusrat Jahan", name.getText().toString());
        // In edit mode the image upload row is visible and the coupon text is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_upload_linear).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.have_cupon_txt).getVisibility());
        // a photo of 3,000,000 pixels, between the 2,362,525 limit and twice that
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.profile).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.withPicture(2000, 1500)));
        // The screen writes the shrunken picture to reduced_file.jpg in its cache directory; the
        // test reads that file back and checks its pixel count.
        BufferedImage sent = ImageIO.read(new File(screen.getCacheDir(), "reduced_file.jpg"));
        assertTrue(sent.getWidth() * sent.getHeight() <= 2362525);

        name.setText("Nusrat J.");
        ((EditText) screen.findViewById(R.id.address)).setText("Gulshan 2");
        screen.findViewById(R.id.finishbtn).performClick();
        // After the save, the screen moves on to MainHomeActivity and shows the toast "success:
        // OK".
        Intent home = Screens.nextStarted(screen);
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("success: OK", ShadowToast.getTextOfLatestToast());

        JsonObject saved = Session.profile(session);
        assertEquals("Nusrat J.", saved.get("name").getAsString());
        assertEquals("Gulshan 2", saved.get("address").getAsString());
        // Gender was not touched in edit mode, so the stored "Female" is kept, and the avatar path
        // points at the reduced file.
        assertEquals("Female", saved.get("gender").getAsString());
        assertTrue(saved.get("avatar").getAsString().contains("reduced_file"));
    }
}
