/*
 * Checks the outward actions of the help centre, contact-us and emergency screens under
 * Robolectric. After each click the test reads the next started intent from the activity's shadow
 * and compares its action and data string, or reads the latest toast. The WhatsApp card is clicked
 * twice. The first click comes before the package is known to the shadow package manager and a
 * toast is expected. The second comes after installWhatsApp registers the package, and a view
 * intent is expected.
 */
package com.calrador.daktar.daktarbondhu.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.ContactUs;
import com.calrador.daktar.daktarbondhu.view.home.HelpCenterActivity;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.home.NationalEmergencyActivity;
import com.calrador.daktar.daktarbondhu.view.home.NewVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The help centre's call, WhatsApp and video cards; contact us, emergency numbers (the medicine side menu: medicine.SideMenuTest). */
@RunWith(RobolectricTestRunner.class)
public class HelpContactTest {

    /**
     * The dial URI expected from both hotline cards.
     */
    private static final String HOTLINE = "tel:+8801000000000";
    /**
     * The view URI expected from both WhatsApp cards once the app counts as installed.
     */
    private static final String WHATSAPP = "https://api.whatsapp.com/send?phone=+8801000000000";

    /**
     * Registers a package that has only its name set with Robolectric's package manager, which is
     * enough for the screens to treat WhatsApp as installed.
     */
    private static void installWhatsApp() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
    }

    /**
     * Reads and consumes the next started intent, so each check sees only what the latest click
     * started; if nothing was started, next is null and the getAction call throws.
     */
    private static void assertStarted(Activity from, String action, String data) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(action, next.getAction());
        assertEquals(data, next.getDataString());
    }

    @Test
    public void helpCentreCallsWhatsAppsAndPlaysItsVideo() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        home.findViewById(R.id.helpCenterImage).performClick();
        // Screens.open builds the activity named in home's started intent, so the help screen is
        // reached the way a user reaches it.
        HelpCenterActivity help = Screens.open(shadowOf(home).getNextStartedActivity());
        View root = help.getWindow().getDecorView();

        root.findViewById(R.id.callCard).performClick();
        assertStarted(help, Intent.ACTION_DIAL, HOTLINE);
        root.findViewById(R.id.mailCard).performClick();
        assertEquals("Whatsapp app not installed in your phone", ShadowToast.getTextOfLatestToast());
        installWhatsApp();
        root.findViewById(R.id.mailCard).performClick();
        assertStarted(help, Intent.ACTION_VIEW, WHATSAPP);

        // The video card starts the video screen and passes the clip id in the video extra.
        root.findViewById(R.id.sc_full_card).performClick();
        Intent video = shadowOf(help).getNextStartedActivity();
        assertEquals(NewVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("gYrYj2y4cCQ", video.getStringExtra("video"));
    }

    @Test
    public void contactUsOpensWebsiteDialerWhatsAppAndFacebook() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        contact.findViewById(R.id.call).performClick();
        // Despite its id, the call view opens the website with a view intent; hotLine is the
        // control that dials.
        assertStarted(contact, Intent.ACTION_VIEW, "https://clinic.example/");
        contact.findViewById(R.id.hotLine).performClick();
        assertStarted(contact, Intent.ACTION_DIAL, HOTLINE);
        contact.findViewById(R.id.mail).performClick();
        assertEquals("Whatsapp app not installed in your phone", ShadowToast.getTextOfLatestToast());
        installWhatsApp();
        contact.findViewById(R.id.mail).performClick();
        assertStarted(contact, Intent.ACTION_VIEW, WHATSAPP);
        contact.findViewById(R.id.facebook).performClick();
        assertStarted(contact, Intent.ACTION_VIEW, "https://www.facebook.com/examplepage");
    }

    /** Nothing in the app opens this screen, and it is not exported: the test opens it. Each row dials its hotline. */
    @Test
    public void emergencyRowsDialTheirHotlines() {
        // Each row's view id names the number it dials.
        NationalEmergencyActivity emergency = Robolectric.buildActivity(NationalEmergencyActivity.class).setup().get();
        emergency.findViewById(R.id.id999).performClick();
        assertStarted(emergency, Intent.ACTION_DIAL, "tel:999");
        emergency.findViewById(R.id.id1090).performClick();
        assertStarted(emergency, Intent.ACTION_DIAL, "tel:1090");
    }
}
