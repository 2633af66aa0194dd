/*
 * Base activity that wraps any subclass layout in a navigation drawer and routes drawer item taps
 * to the app's screens. Subclasses call setContentView with their own layout as usual. The
 * override inflates the drawer shell, places the subclass layout inside its content frame, caches
 * the drawer header views, retitles the menu items in the saved language and then wires the drawer
 * through setUpNavView. A drawer tap closes the drawer and is handed to onOptionsItemSelected,
 * which logs an app event and starts the matching activity. useDrawerToggle and useToolbar are
 * hooks subclasses can override.
 */
package com.calrador.daktar.daktarbondhu.view.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.view.NewProfileActivity;
import com.calrador.daktar.daktarbondhu.view.appointmentHistory.AppointmentHistory;
import com.calrador.daktar.daktarbondhu.view.healthRecord.InvestigationProfile;
import com.calrador.daktar.daktarbondhu.view.medicine.MyOrderMedicineListActivity;
import com.calrador.daktar.daktarbondhu.view.prescription.PrescriptionActivityNew;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

public abstract class NavigationBase extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private Toolbar toolbar;

    /**
     * Root drawer view, assigned in setContentView and null before that runs.
     */
    public DrawerLayout fullLayout;
    private ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    /**
     * The header views are public and assigned in setContentView, so subclasses can fill them only
     * after calling it.
     */
    public CircleImageView imageNavi;
    public TextView nameNavi;
    public TextView wallet_point;
    public TextView wallet_txt;
    public LinearLayout pointLinear;
    private int selectedNavItemId;

    ImageView openDrawer;
    TextView mtollbarText;

    AppEventsLogger logger;


    @Override
    public void setContentView(int layoutResID) {
        // The shell is inflated with no parent because it becomes the activity's whole content
        // view below.
        fullLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_navigation_base, null);
        FrameLayout activitycontainer = fullLayout.findViewById(R.id.Activity_Contant);
        // With attachToRoot true, the subclass layout goes straight into the frame; this must
        // happen before super.setContentView so the finished hierarchy is installed in one step.
        getLayoutInflater().inflate(layoutResID, activitycontainer, true);
        super.setContentView(fullLayout);

        logger = AppEventsLogger.newLogger(this);

        // Looked up only after super.setContentView, because findViewById on the activity searches
        // the installed content.
        navigationView = findViewById(R.id.navigationView);
        View headerView = navigationView.getHeaderView(0);

        imageNavi = headerView.findViewById(R.id.nav_image_view);
        nameNavi = headerView.findViewById(R.id.nav_name_tv);
        wallet_point = headerView.findViewById(R.id.wallet_point);
        wallet_txt = headerView.findViewById(R.id.wallet_txt);
        pointLinear = headerView.findViewById(R.id.pointLinear);

        // Paper must be initialised before book() is read; the header and menu text then come from
        // the locale-adjusted context, so they follow the saved language rather than the device
        // locale.
        Paper.init(NavigationBase.this);
        String language;
        language = Paper.book().read("language");
        Context context = LocaleHelper.setLocale(NavigationBase.this, language);
        Resources resources = context.getResources();

        wallet_txt.setText(resources.getString(R.string.medeasy_cash_));

        // Each findItem assumes its id exists in the drawer menu; if an id is missing, setTitle is
        // called on a null item.
        Menu menu = navigationView.getMenu();
        MenuItem appointmentHistoryItem = menu.findItem(R.id.consultation);
        appointmentHistoryItem.setTitle(resources.getString(R.string.appointment_history));
        MenuItem prescriptionList = menu.findItem(R.id.my_prescription);
        prescriptionList.setTitle(resources.getString(R.string.prescriptions));

        MenuItem my_order = menu.findItem(R.id.my_order);
        my_order.setTitle(resources.getString(R.string.my_order));

        MenuItem help_center = menu.findItem(R.id.help_center);
        help_center.setTitle(resources.getString(R.string.help_center));

        MenuItem setting = menu.findItem(R.id.setting);
        setting.setTitle(resources.getString(R.string.settings));

        MenuItem my_reports = menu.findItem(R.id.my_report);
        my_reports.setTitle(resources.getString(R.string.add_more_reports));

        MenuItem my_profile = menu.findItem(R.id.my_profile);
        my_profile.setTitle(resources.getString(R.string.profile));

        MenuItem referral = menu.findItem(R.id.refaral);
        referral.setTitle(resources.getString(R.string.referral));

        MenuItem coupon = menu.findItem(R.id.coupon);
        coupon.setTitle(resources.getString(R.string.coupon));

        // Runs last, after every view it uses has been found.
        setUpNavView();

    }

    /**
     * With the default hooks, the toggle branch is the one taken; the up-arrow branch is reached
     * only when a subclass returns false from useDrawerToggle and true from useToolbar, and a
     * support action bar exists.
     */
    protected void setUpNavView() {
        navigationView.setNavigationItemSelectedListener(this);
        if (useDrawerToggle()) {
            drawerToggle = new ActionBarDrawerToggle(this, fullLayout, toolbar, R.string.nav_drawer_opened, R.string.nav_drawer_closed);
            fullLayout.setDrawerListener(drawerToggle);
            // syncState matches the toggle icon to the drawer's current open or closed state.
            drawerToggle.syncState();
        } else if (useToolbar() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer is closed first so it is not left open, and the tap then goes through the
        // options-menu routing, so an id behaves the same whether it comes from the drawer or from
        // the options menu.
        fullLayout.closeDrawer(GravityCompat.START);
        selectedNavItemId = item.getItemId();
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each matched id logs an event named after the target screen and then starts it; ids not
        // listed only reach the superclass call at the end.
        int itemId = item.getItemId();

        if (itemId == R.id.consultation) {
            logger.logEvent("AppointmentHistory");
            Intent appointmentIntent = new Intent(NavigationBase.this, AppointmentHistory.class);
            startActivity(appointmentIntent);

        } else if (itemId == R.id.my_prescription) {
            logger.logEvent("PrescriptionActivityNew");
            Intent prescriptionIntent = new Intent(NavigationBase.this, PrescriptionActivityNew.class);
            startActivity(prescriptionIntent);

        } else if (itemId == R.id.my_order) {
            logger.logEvent("MyOrderMedicineListActivity");
            Intent orderIntent = new Intent(NavigationBase.this, MyOrderMedicineListActivity.class);
            startActivity(orderIntent);

        } else if (itemId == R.id.my_report) {
            logger.logEvent("InvestigationProfile");
            Intent reportIntent = new Intent(NavigationBase.this, InvestigationProfile.class);
            startActivity(reportIntent);

        } else if (itemId == R.id.my_profile) {
            logger.logEvent("ProfileActivity");
            Intent profileIntent = new Intent(NavigationBase.this, NewProfileActivity.class);
            startActivity(profileIntent);

        } else if (itemId == R.id.help_center) {
            logger.logEvent("HelpCenterActivity");
            Intent help_center = new Intent(NavigationBase.this, HelpCenterActivity.class);
            startActivity(help_center);

        } else if (itemId == R.id.setting) {
            logger.logEvent("SettingActivity");
            Intent setting = new Intent(NavigationBase.this, SettingActivity.class);
            startActivity(setting);
            // Unlike the other branches, this one also finishes the current activity, so pressing
            // back from settings does not return here.
            finish();

        } else if (itemId == R.id.refaral) {
            logger.logEvent("ReferralActivity");
            Intent referral = new Intent(NavigationBase.this, ReferralActivity.class);
            startActivity(referral);

        } else if (itemId == R.id.coupon) {
            logger.logEvent("CouponActivity");
            Intent coupon = new Intent(NavigationBase.this, CouponActivity.class);
            startActivity(coupon);
        }
        // The superclass result is returned even when a branch above handled the item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hook: a subclass returns false to skip creating the drawer toggle.
     */
    protected boolean useDrawerToggle() {
        return true;
    }

    protected boolean useToolbar() {
        return true;
    }
}
