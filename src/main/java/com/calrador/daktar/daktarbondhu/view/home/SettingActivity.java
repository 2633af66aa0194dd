/*
 * Settings screen that shows its menu labels in the language stored under the Paper key
 * "language". A full-screen dialog lets the user switch that stored language between "bn" and
 * "en", and a second dialog confirms log-out. Other entries open the permission and notification
 * screens, and the policy entries send fixed web pages to an ACTION_VIEW intent. onCreate binds
 * every view and then calls updateView, which resolves each label through a locale Context from
 * LocaleHelper; the language dialog writes the new code to Paper and calls updateView again. Paper
 * storage is therefore the shared state that both dialogs and the screen labels read.
 */
package com.calrador.daktar.daktarbondhu.view.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.calrador.daktar.daktarbondhu.view.notification.NotificationListActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.paperdb.Paper;

public class SettingActivity extends AppCompatActivity {

    private final String TAG = "Main2Activity";
    /**
     * Static, so all instances of this activity share one analytics object; onCreate reassigns it
     * each time, and the policy and language handlers log their events through it with a ButtonId
     * parameter.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Logs named app events for the permission, notification and language actions.
     */
    AppEventsLogger logger;


    ImageView back_btn_setting;
    CardView language;
    CardView tAndc;
    CardView return_policy;
    CardView policies;
    CardView log_out;
    CardView permission;
    CardView notification;


    /**
     * Shows the current language name; updateView writes it, and so does the English row of the
     * language dialog.
     */
    TextView language_txt;
    /**
     * Menu labels that updateView re-texts from locale-specific Resources; onCreate calls it
     * before the screen first draws, so the layout's own text is replaced.
     */
    TextView ln_privacy_policy;
    TextView ln_tremsAndcondition;
    TextView ln_language;
    TextView ln_notification;
    TextView ln_permission;
    TextView ln_log_out;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Initialises Paper storage before the first Paper.book() read of the language key in the
        // updateView call below.
        Paper.init(this);
        logger = AppEventsLogger.newLogger(this);
        back_btn_setting = findViewById(R.id.back_btn_setting);

        language = findViewById(R.id.language);
        tAndc = findViewById(R.id.tAndc);
        return_policy = findViewById(R.id.return_policy);
        policies = findViewById(R.id.policies);
        log_out = findViewById(R.id.log_out);
        language_txt = findViewById(R.id.language_txt);

        permission = findViewById(R.id.permission);
        notification = findViewById(R.id.notification);

        ln_privacy_policy = findViewById(R.id.ln_privacy_policy);
        ln_tremsAndcondition = findViewById(R.id.ln_tremsAndcondition);
        ln_language = findViewById(R.id.ln_language);
        ln_notification = findViewById(R.id.ln_notification);
        ln_permission = findViewById(R.id.ln_permission);
        ln_log_out = findViewById(R.id.ln_log_out);

        // Runs only after language_txt and every ln_* view are bound, because updateView writes to
        // each of them; the stored code selects the Resources used.
        updateView(Paper.book().read("language"));

        back_btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed so the arrow and the system back key both restart
                // the home screen.
                SettingActivity.this.onBackPressed();
            }
        });


        permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.logEvent("PermissionActivity");
                Intent i = new Intent(SettingActivity.this, PermissionActivity.class);
                startActivity(i);
            }
        });

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.logEvent("NotificationListActivity");
                Intent i = new Intent(SettingActivity.this, NotificationListActivity.class);
                startActivity(i);
            }
        });

        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.logEvent("ChangeLanguage");
                language();
            }
        });

        // Each of the three policy cards logs a Firebase event with its own ButtonId (24, 25, 26)
        // and then passes a fixed web page to the system ACTION_VIEW handler, leaving this screen
        // on the back stack.
        policies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("ButtonId", 24);
                Log.d(TAG, "Button Click logged: NavigationPrivacyPolicy");
                firebaseAnalytics.logEvent("NavigationPrivacyPolicy", bundle);
                Uri uri = Uri.parse("https://pharmacy.example/privacy-policy");

                Intent intent = new Intent(Intent.ACTION_VIEW,uri);

                startActivity(intent);

            }
        });

        tAndc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("ButtonId", 25);
                Log.d(TAG, "Button Click logged: NavigationTermsAndCondition");
                firebaseAnalytics.logEvent("NavigationTermsAndCondition", bundle);

                Uri uri = Uri.parse("https://pharmacy.example/terms-and-conditions");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
        return_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("ButtonId", 26);
                Log.d(TAG, "Button Click logged: NavigationReturnPolicy");
                firebaseAnalytics.logEvent("NavigationReturnPolicy", bundle);
                Uri uri = Uri.parse("https://pharmacy.example/return");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only opens a confirmation dialog; the log-out itself runs only when that
                // dialog's logout button is pressed.
                logOut();
            }
        });
    }


    /**
     * Builds a new, cancelable, full-screen language picker on every call. The tick marks reflect
     * the stored code, and the title is resolved through a Context for that code. Choosing a row
     * writes "bn" or "en" to Paper, relabels the screen through updateView, logs to both analytics
     * tools and dismisses the dialog.
     */
    private void language() {
        Dialog languyageDialog = new Dialog(SettingActivity.this);
        languyageDialog.setContentView(R.layout.dialog_language);

        languyageDialog.setCancelable(true);
        // MATCH_PARENT in both directions, together with the transparent background set next, lets
        // the layout's own shapes fill the screen in place of the default dialog frame.
        languyageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        languyageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView banglaTick = (ImageView) languyageDialog.findViewById(R.id.select_bangla);
        ImageView englishTick = (ImageView) languyageDialog.findViewById(R.id.select_english);

        TextView selectLanguageText = languyageDialog.findViewById(R.id.ln_select_language);

        String lan = Paper.book().read("language");
        // Only "en" selects the English tick; any other stored value, such as "bn", shows the
        // Bangla tick.
        if (lan.equals("en")) {
            englishTick.setVisibility(View.VISIBLE);
            banglaTick.setVisibility(View.INVISIBLE);

        } else {
            englishTick.setVisibility(View.INVISIBLE);
            banglaTick.setVisibility(View.VISIBLE);
        }
        // The Resources of the returned Context give the title string in the stored language,
        // whatever locale the activity itself is using.
        Context context = LocaleHelper.setLocale(this, lan);
        Resources resources = context.getResources();
        selectLanguageText.setText(resources.getString(R.string.select_your_language));

        ImageView cross_dialog = languyageDialog.findViewById(R.id.cross_dialog);
        cross_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languyageDialog.dismiss();
            }
        });

        LinearLayout bangla = languyageDialog.findViewById(R.id.bangla);
        LinearLayout english = languyageDialog.findViewById(R.id.english);

        bangla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the code first and reads it back, so updateView receives the value just
                // stored, "bn".
                Paper.book().write("language", "bn");

                updateView(Paper.book().read("language"));
                Bundle bundle = new Bundle();
                bundle.putInt("ButtonId", 16);
                Log.d(TAG, "Button Click logged: NavigationLanguageBangla");
                firebaseAnalytics.logEvent("NavigationLogOutLanguageBangla", bundle);

                logger.logEvent("ChangeLanguageBangla");
                languyageDialog.dismiss();
            }
        });

        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Paper.book().write("language", "en");

                updateView(Paper.book().read("language"));
                logger.logEvent("ChangeLanguageEnglish");
                Bundle bundle = new Bundle();
                bundle.putInt("ButtonId", 17);
                Log.d(TAG, "Button Click logged: NavigationLanguageEnglish");
                firebaseAnalytics.logEvent("NavigationLogOutLanguageEnglish", bundle);
                // Runs after updateView, so the literal "English" replaces the resource text that
                // updateView just placed in language_txt.
                language_txt.setText("English");
                languyageDialog.dismiss();
            }
        });

        languyageDialog.show();

    }

    /**
     * Relabels each menu entry from the Resources of a Context built for lan; for example, "bn"
     * gives the Bangla strings for notification, privacy policy, terms, language, permissions and
     * log out. language_txt receives the R.string.english resource in that locale. onCreate and
     * both dialog rows call it after the language key is set.
     */
    private void updateView(String lan) {
        Context context = LocaleHelper.setLocale(this, lan);
        Resources resources = context.getResources();
        language_txt.setText(resources.getString(R.string.english));

        ln_notification.setText(resources.getString(R.string.notification));
        ln_privacy_policy.setText(resources.getString(R.string.privacy_policy));

        ln_tremsAndcondition.setText(resources.getString(R.string.t_amp_c));
        ln_language.setText(resources.getString(R.string.language));
        ln_permission.setText(resources.getString(R.string.permissions));
        ln_log_out.setText(resources.getString(R.string.log_out));
    }

    /**
     * Builds a cancelable confirmation dialog that is full width and as tall as its content. Its
     * three texts are resolved in the stored language the same way updateView does it. Cancel only
     * dismisses the dialog.
     */
    private void logOut() {
        Dialog logoutDialog = new Dialog(SettingActivity.this);
        logoutDialog.setContentView(R.layout.dialog_log_out);
        logoutDialog.setCancelable(true);
        logoutDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button logoutButton = logoutDialog.findViewById(R.id.logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
                // The dialog is dismissed first, and then the shared log-out routine in
                // MainAppointmentActivity runs with this activity as its Context.
                MainAppointmentActivity.logOutGlobal(SettingActivity.this);
            }
        });
        Button cancel_btn = logoutDialog.findViewById(R.id.cancel_btn);
        TextView ln_do_you_want_to_logout = logoutDialog.findViewById(R.id.ln_do_you_want_to_logout);

        String lan = Paper.book().read("language");
        Context context = LocaleHelper.setLocale(this, lan);
        Resources resources = context.getResources();
        ln_do_you_want_to_logout.setText(resources.getString(R.string.do_you_want_to_logout));
        logoutButton.setText(resources.getString(R.string.log_out));
        cancel_btn.setText(resources.getString(R.string.no));

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDialog.dismiss();
            }
        });
        logoutDialog.show();
    }

    /**
     * Overrides the default back behaviour: it starts MainHomeActivity and finishes this activity,
     * instead of returning to the screen that opened settings.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SettingActivity.this, MainHomeActivity.class);
        startActivity(intent);
        finish();
    }


}
