/*
 * Launch screen. It records a referral code from a Firebase Dynamic Link into AllCommon.referral,
 * asks Play for an immediate in-app update, and then, after a delay, routes to home, login or the
 * language picker. Routing runs through tokenCheckAndPass, which is called when no immediate
 * update applies, when the update check fails, when starting the update flow throws, or when the
 * update activity returns a non-OK result. An InstallStateUpdatedListener shows an install
 * snackbar once a download finishes and is unregistered on install or in onStop.
 */
package com.calrador.daktar.daktarbondhu.view.welcome;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.new_login.LoginActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import io.paperdb.Paper;

public class WelcomeScreen extends AppCompatActivity {
    /**
     * Splash delay in milliseconds, used in tokenCheckAndPass; being public static and non-final,
     * it can be changed from elsewhere.
     */
    public static int S_TIME_change = 2000;
    private String TAG = "WelcomeScreen";
    private static FirebaseAnalytics firebaseAnalytics;
    RelativeLayout mainLinearLayout;
    /**
     * Request code passed to startUpdateFlowForResult and matched again in onActivityResult.
     */
    private static final int RC_APP_UPDATE = 11;
    private AppUpdateManager mAppUpdateManager;


        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen_new);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Paper.init(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.brand_blue, getTheme()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.brand_blue));
        }
        // Runs independently of the update check below; the two asynchronous tasks are not ordered
        // relative to each other.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();
                    }

                    if (deepLink != null) {
                        // Only the "referrer" query parameter is used. For example, referrer=abc
                        // logs the event "Re_abc" and stores "abc" in AllCommon.referral.
                        String refer = deepLink.getQueryParameter("referrer");
                        if (refer != null) {
                            Bundle mBundle1 = new Bundle();
                            mBundle1.putInt("ButtonId", 801);
                            firebaseAnalytics.logEvent("Re_" + refer, mBundle1);           //this is code for firebase analytics
                            AllCommon.referral = refer;
                        }
                    }

                })
                .addOnFailureListener(this, e -> e.printStackTrace());

        mainLinearLayout = findViewById(R.id.mainLinearLayout);

        mAppUpdateManager = AppUpdateManagerFactory.create(this);
        // Registered before the update check so that download progress from a started flow reaches
        // the listener.
        mAppUpdateManager.registerListener(installStateUpdatedListener);

        Task<AppUpdateInfo> appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // An immediate update starts only when an update is available and the IMMEDIATE type
            // is allowed; in that case routing waits for onActivityResult.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, RC_APP_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    tokenCheckAndPass();
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // In this branch no routing is scheduled, and the screen stays on the snackbar
                // until the user installs.
                popupSnackbarForCompleteUpdate();
            } else {

                tokenCheckAndPass();
                Log.e(TAG, "checkForAppUpdateAvailability: something else");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                tokenCheckAndPass();

            }
        });

    }

    InstallStateUpdatedListener installStateUpdatedListener = new
            InstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(InstallState state) {
                    if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackbarForCompleteUpdate();
                    } else if (state.installStatus() == InstallStatus.INSTALLED) {
                        if (mAppUpdateManager != null) {
                            // The listener removes itself once installation finishes.
                            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
                        }

                    } else {
                        Log.i(TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
                    }
                }
            };

    /**
     * The token and language are read now, before the delay. A saved token goes to home with a
     * "survey" extra, a saved language without a token goes to login, and neither goes to the
     * language picker. Every branch finishes this activity, so back does not return to the splash.
     */
    private void tokenCheckAndPass() {
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        String token = prefs.getString("token", null);
        String lang = Paper.book().read("language");

        // A Handler built with no Looper argument uses the calling thread's looper, which is the
        // main thread in these callers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    Intent intent = new Intent(WelcomeScreen.this, MainHomeActivity.class); //Next page
                    intent.putExtra("survey", "survey");
                    startActivity(intent);
                    finish();
                } else if (lang != null) {
                    Intent intent = new Intent(WelcomeScreen.this, LoginActivity.class); // LoginPage
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(WelcomeScreen.this, LanguageActivity.class); // Language_page
                    startActivity(intent);
                    finish();
                }
            }
        }, S_TIME_change);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_APP_UPDATE) {
            // Only a non-OK result resumes routing; a RESULT_OK return leaves routing to the
            // running update.
            if (resultCode != RESULT_OK) {
                Log.e(TAG, "onActivityResult: app download failed");
                tokenCheckAndPass();
            }
        }
    }

    private void popupSnackbarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the snackbar visible until the user acts on it or it is
        // dismissed.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.mainLinearLayout), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            if (mAppUpdateManager != null) {
                // Play Core's completeUpdate installs the downloaded update and restarts the app.
                mAppUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.main_orange_stroke_color));
        snackbar.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering when the activity stops means install-state changes after leaving this
        // screen no longer trigger the snackbar.
        if (mAppUpdateManager != null) {
            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }


}
