/*
 * Shows whether the app holds the camera, microphone, media and draw-over-other-apps permissions,
 * using switches as indicators. Tapping any switch opens the app's system settings page instead of
 * requesting a permission. onResume re-reads every permission and resets the switches, so a change
 * made in settings appears when the user comes back. The check helpers are the only source of the
 * switch states.
 */
package com.calrador.daktar.daktarbondhu.view.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calrador.daktar.daktarbondhu.R;

public class PermissionActivity extends AppCompatActivity {
    Switch appinTopSw,cameraSw,mediaSw,audioSw;
    ImageView back_btn_setting;
    private static final int CAMERA_MIC_PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        mediaSw = findViewById(R.id.mediaSw);
        cameraSw = findViewById(R.id.cameraSw);
        audioSw = findViewById(R.id.audioSw);
        appinTopSw = findViewById(R.id.appinTopSw);
        back_btn_setting = findViewById(R.id.back_btn_setting);

        back_btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // All four switches behave the same way; the toggle caused by a tap is overwritten by
        // onResume when the user returns from settings.
        cameraSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSetting();
            }
        });

        mediaSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSetting();
            }
        });

        audioSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSetting();
            }
        });
        appinTopSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSetting();
            }
        });

    }
    private void openSetting(){
        // The package URI selects this app's details page, and FLAG_ACTIVITY_NEW_TASK starts
        // settings in its own task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private boolean checkPermissionForCamera() {
        return ContextCompat.checkSelfPermission(
                PermissionActivity.this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionForMicrophone() {
        return ContextCompat.checkSelfPermission(
                PermissionActivity.this,
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionForMedia()  {
        // From API 33 the storage permissions are replaced by media permissions, so only
        // READ_MEDIA_IMAGES is checked. Earlier versions need both the write and read storage
        // permissions; for example, read granted with write denied leaves the switch off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // SDK version is 33 or greater. Check for READ_MEDIA_IMAGES permission.
            int result = ContextCompat.checkSelfPermission(
                    PermissionActivity.this,
                    Manifest.permission.READ_MEDIA_IMAGES);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            int result = ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int result1 = ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }


    @Override
    protected void onResume() {
        // Runs on first display and on every return from the settings page, so the switches match
        // the current grants.
        super.onResume();
        if(!checkPermissionForCamera()){
            cameraSw.setChecked(false);
        }else{
            cameraSw.setChecked(true);
        }

        if(!checkPermissionForMicrophone()){
            audioSw.setChecked(false);
        }else{
            audioSw.setChecked(true);
        }

        if(!checkPermissionForMedia()){
            mediaSw.setChecked(false);
        }else{
            mediaSw.setChecked(true);
        }

        // canDrawOverlays exists only from API 23; below that, the switch keeps whatever state the
        // layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                appinTopSw.setChecked(false);
            } else {
                appinTopSw.setChecked(true);
            }
        }

    }
}
