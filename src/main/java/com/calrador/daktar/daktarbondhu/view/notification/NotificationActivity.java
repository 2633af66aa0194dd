/*
 * Shows one notification's title, body and image, all taken from the launching intent, and can
 * open the Appointment screen for a doctor or a department. onCreate copies the saved token into
 * AllCommon.token and relabels the header from the stored language. It then fills the views from
 * the extras: a byte-array image is decoded first, then an "ima" URL is loaded by Picasso into the
 * same ImageView. The check button is visible only when an "id" or "department" extra exists. When
 * both are present, its click sends the doctor route.
 */
package com.calrador.daktar.daktarbondhu.view.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.view.appointment.Appointment;
import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

public class NotificationActivity extends AppCompatActivity {
    TextView notification_title, notification_body, ln_notification;
    ImageView back_btn_notification, nonti_image;
    Button check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        // Null when no token has been saved, so AllCommon.token is overwritten with null in that
        // case.
        AllCommon.token = prefs.getString("token", null);
        ln_notification = findViewById(R.id.ln_notification);
        notification_title = findViewById(R.id.notification_title);
        notification_body = findViewById(R.id.notification_body);
        back_btn_notification = findViewById(R.id.back_btn_notification);
        nonti_image = findViewById(R.id.nonti_image);
        check = findViewById(R.id.check);
        // Paper must be initialised before the Paper.book() reads below.
        Paper.init(this);

        // Only the header label is relabelled from the locale-adjusted resources. Title and body
        // come straight from the extras.
        if (Paper.book().read("language") != null) {
            Context context = LocaleHelper.setLocale(this, Paper.book().read("language"));
            Resources resources = context.getResources();
            ln_notification.setText(resources.getString(R.string.notification));
        }

        if (getIntent().getStringExtra("title") != null) {
            String title = getIntent().getStringExtra("title");
            notification_title.setText(title);
        }
        if (getIntent().getStringExtra("body") != null) {
            String body = getIntent().getStringExtra("body");
            notification_body.setText(body);
        }
        // Both image sources target nonti_image. The Picasso load below is started after this
        // bitmap is set.
        if (getIntent().getByteArrayExtra("image") != null) {
            byte[] arr = getIntent().getByteArrayExtra("image");
            Bitmap bmp = BitmapFactory.decodeByteArray(arr, 0, arr.length);
            nonti_image.setImageBitmap(bmp);
        }
        if (getIntent().getStringExtra("ima") != null) {
            String ima = getIntent().getStringExtra("ima");
            Picasso.get().load(ima).into(nonti_image);
        }
        // A "normal" notification from the list sends only title, body, from and maybe ima, so the
        // button is gone.
        if (getIntent().getStringExtra("id") == null && getIntent().getStringExtra("department") == null) {
            check.setVisibility(View.GONE);
        } else {
            check.setVisibility(View.VISIBLE);
        }
        back_btn_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are re-read at click time, and "id" is checked first. With both
                // extras present, the doctor route is taken.
                if (getIntent().getStringExtra("id") != null) {
                    String doctor = getIntent().getStringExtra("id");
                    // The doctor id is forwarded under the "doctor" key, alongside type "doctor".
                    startActivity(new Intent(NotificationActivity.this, Appointment.class).putExtra("type", "doctor").putExtra("doctor", doctor));
                } else if (getIntent().getStringExtra("department") != null) {
                    String department = getIntent().getStringExtra("department");
                    startActivity(new Intent(NotificationActivity.this, Appointment.class).putExtra("type", "department").putExtra("department", department));
                }
            }
        });
    }
}
