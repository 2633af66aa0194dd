/*
 * Drives the referral page end to end through the shared test helpers: sign in, open the page from
 * the home drawer and wait for its list. The first test copies the patient's code and follows the
 * video card into the player. The second shows that sharing ends in the log and starts nothing.
 * The third applies a second patient's code twice, first getting the success dialog and then the
 * server's refusal.
 */
package com.calrador.daktar.daktarbondhu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.home.NewVideoActivity;
import com.calrador.daktar.daktarbondhu.view.home.ReferralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Share my code, apply someone's code, the referral video. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    /**
     * Taps the drawer's referral item on a freshly built home screen, builds the started page from
     * its intent and returns it only after the list's adapter is set, so each caller begins with
     * the page data already shown.
     */
    private static ReferralActivity openFromDrawer() throws Exception {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        home.navigationView.getMenu().performIdentifierAction(R.id.refaral, 0);
        ReferralActivity referral = Screens.open(shadowOf(home).getNextStartedActivity());
        RecyclerView rows = referral.findViewById(R.id.main_recycler);
        Await.until(() -> rows.getAdapter() != null);
        return referral;
    }

    @Test
    public void referralPageShowsCodeReferralsAndCopiesAndPlaysVideo() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        ReferralActivity referral = openFromDrawer();
        View root = referral.getWindow().getDecorView();
        Screens.withText(root, "RAHIMA1");
        RecyclerView rows = referral.findViewById(R.id.main_recycler);
        // Scrolling to row 1 makes the list bind that row, so its name can be found as text; the
        // looper is idled because binding runs as posted work.
        rows.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        Screens.withText(root, "Selina Parvin");
        // Returns to the top before the clicks below, so the copy and video controls are searched
        // for with the list back where it started.
        rows.scrollToPosition(0);
        ShadowLooper.idleMainLooper();

        root.findViewById(R.id.copy_text).performClick();
        // The clipboard must hold exactly the code shown on the page, and a toast confirms the
        // copy.
        ClipboardManager clipboard = (ClipboardManager) referral.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RAHIMA1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied :)", ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.videoCard).performClick();
        // The video card starts an activity whose "video" extra carries the video id, and the
        // player then loads an embed page for that same id into its WebView.
        Intent video = shadowOf(referral).getNextStartedActivity();
        assertEquals("T5vG8bcdFuE", video.getStringExtra("video"));
        NewVideoActivity player = Screens.open(video);
        assertTrue(!player.isFinishing());
        assertTrue(shadowOf((android.webkit.WebView) player.findViewById(R.id.youtube_player_view))
                .getLastLoadDataWithBaseURL().data.contains("youtube.com/embed/T5vG8bcdFuE"));
        // Built with no intent extras, the player finishes at once, so it never opens without a
        // video to play.
        assertTrue(Robolectric.buildActivity(NewVideoActivity.class).setup().get().isFinishing());
    }

    /** Share asks Dynamic Links for a short link; its service can't be reached here, so the share ends in the log only, as written. */
    @Test
    public void shareAsksForAShortLinkAndLogsItsFailure() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        ReferralActivity referral = openFromDrawer();
        referral.findViewById(R.id.share_code).performClick();
        // Passes once any entry under the log tag "main" starts with " error "; the next line
        // checks that no share chooser or other activity was started.
        Await.until(() -> ShadowLog.getLogsForTag("main").stream().anyMatch(l -> l.msg.startsWith(" error ")));
        assertNull(shadowOf(referral).getNextStartedActivity());
    }

    @Test
    public void applyingAReferralCodeShowsSuccessThenTheServersRefusal() throws Exception {
        // another new patient's own code, as its refer-a-friend page shows it
        String code = Session.get("patient/refer-a-friend/?lang=en", Session.register("Nadia Islam", "30", "Dhaka", null))
                .get("referral_code").getAsString();
        // Signs in as another new patient with the same details, so the code fetched above belongs
        // to someone else.
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Nadia Islam", "30", "Dhaka", null);
        ReferralActivity referral = openFromDrawer();
        referral.findViewById(R.id.addPromoCard).performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        // An apply tap with the field empty sends nothing: the dialog stays open and no toast
        // appears.
        promo.findViewById(R.id.apply_promo).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(promo.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        ((EditText) promo.findViewById(R.id.messege)).setText(code);
        // With a valid code, the dialog closes only after the server answers, so the wait ends
        // once it has closed; a second dialog then reports the cash amount.
        promo.findViewById(R.id.apply_promo).performClick();
        Await.until(() -> !promo.isShowing());
        assertEquals("You have successfully added a referral code.", ShadowToast.getTextOfLatestToast());
        assertEquals("You got 51 taka MedEasy cash", Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.congratulation));

        // Clears the success toast so the wait below ends only on the server's next message.
        ShadowToast.reset();
        referral.findViewById(R.id.addPromoCard).performClick();
        // Taps apply on the same dialog object as before, so the test assumes the page shows that
        // dialog again with the code still typed in; the server refuses it and the dialog stays
        // open.
        promo.findViewById(R.id.apply_promo).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You have already used a referral code", ShadowToast.getTextOfLatestToast());
        assertTrue(promo.isShowing());
    }
}
