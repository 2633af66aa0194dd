/*
 * Fetches the notification list from the server and shows it in reverse of the server's order, or
 * leaves a "no notification" message visible. onCreate shows a non-cancellable loading dialog and
 * enqueues the request, and every callback branch dismisses that dialog. A 401 response logs the
 * user out through MainAppointmentActivity.logOutGlobal. The adapter calls showFullPres when an
 * item is tapped. That method decodes the notification's type string and launches
 * NotificationActivity with the extras it reads.
 */
package com.calrador.daktar.daktarbondhu.view.notification;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.NotificationLListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.notification.Notification;
import com.calrador.daktar.daktarbondhu.retrofit.notification.NotoficationResponse;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class NotificationListActivity extends AppCompatActivity implements NotificationLListAdapter.NotificationListiner {
    TextView ln_notification, no_notification;
    ImageView back_btn_notification;
    RecyclerView notification_recycler;
    /**
     * Backing list handed to the adapter. It is cleared and refilled on each successful response.
     */
    List<Notification> notoficationResponses = new ArrayList<>();
    Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        AllCommon.token = prefs.getString("token", null);
        ln_notification = findViewById(R.id.ln_notification);
        no_notification = findViewById(R.id.no_notification);
        back_btn_notification = findViewById(R.id.back_btn_notification);
        notification_recycler = findViewById(R.id.notification_recy);

        if (Paper.book().read("language") != null) {
            Context context = LocaleHelper.setLocale(this, Paper.book().read("language"));
            Resources resources = context.getResources();
            ln_notification.setText(resources.getString(R.string.notification));
            no_notification.setText(resources.getString(R.string.you_have_no_notification));
        }
        // setCancelable(false) means back cannot close the dialog. Every response and failure path
        // below must dismiss it, or the screen stays blocked.
        loading = new Dialog(this);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loading.show();

        retrofit2.Call<NotoficationResponse> callb = RetrofitClient.getInstance().getApi().getNotification();
        callb.enqueue(new Callback<NotoficationResponse>() {
            @Override
            public void onResponse(retrofit2.Call<NotoficationResponse> call, Response<NotoficationResponse> response) {
                if (response.isSuccessful()) {
                    // Clearing first stops a repeated successful response from duplicating
                    // entries.
                    notoficationResponses.clear();
                    NotoficationResponse list = response.body();
                    notoficationResponses.addAll(list.getNotifications());
                    // When the list is empty, no adapter is set and the "no notification" text
                    // stays visible.
                    if (notoficationResponses.size() > 0) {
                        no_notification.setVisibility(View.GONE);
                        // The list is reversed in place before the adapter receives it. For
                        // example, server order A, B, C is displayed as C, B, A.
                        Collections.reverse(notoficationResponses);
                        NotificationLListAdapter adapter = new NotificationLListAdapter(notoficationResponses, NotificationListActivity.this);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(NotificationListActivity.this);
                        notification_recycler.setLayoutManager(mLayoutManager);
                        notification_recycler.setItemAnimator(new DefaultItemAnimator());
                        notification_recycler.setAdapter(adapter);

                    }
                    loading.dismiss();
                } else if (response.code() == 401) {
                    loading.dismiss();
                    Toast.makeText(NotificationListActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(NotificationListActivity.this);

                } else {
                    // Any other error code only dismisses the dialog. The list stays empty and the
                    // message stays visible.
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<NotoficationResponse> call, Throwable t) {
                // Network or conversion failure: the dialog is closed first, then an error alert
                // is shown whose only button closes it.
                loading.dismiss();
                new SweetAlertDialog(NotificationListActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Network Error")
                        .setContentText("Check your internet connection!")
                        .setConfirmText("Okay")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
            }
        });
        back_btn_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The type is split on "_"; the first part selects the branch and the second part is the
     * target key. For example, "doctor_42" sends "42" as "id", and "department_7" sends "7" as
     * "department". Because of that, NotificationActivity shows its check button for both.
     * "normal" or any unknown prefix sends only title, body and from. Doctor and department types
     * must therefore arrive in prefix_value form for splited[1] to exist.
     */
    @Override
    public void showFullPres(Notification notification) {

        String[] splited = notification.getType().split("_");
        if (splited[0].equals("normal")) {
            Intent i = new Intent(NotificationListActivity.this, NotificationActivity.class);
            String title = notification.getTitle();
            String body = notification.getMessage();
            i.putExtra("title", title);
            i.putExtra("body", body);
            i.putExtra("from", "list");
            // The URL is only added when present. Without it, NotificationActivity skips the
            // Picasso load.
            if (notification.getImage() != null) {
                i.putExtra("ima", notification.getImage());
            }
            startActivity(i);
        } else if (splited[0].equals("department")) {
            Intent i = new Intent(NotificationListActivity.this, NotificationActivity.class);
            String title = notification.getTitle();
            String body = notification.getMessage();
            i.putExtra("title", title);
            i.putExtra("body", body);
            i.putExtra("department", splited[1]);
            i.putExtra("from", "list");
            if (notification.getImage() != null) {
                i.putExtra("ima", notification.getImage());
            }
            startActivity(i);
        } else if (splited[0].equals("doctor")) {
            Intent i = new Intent(NotificationListActivity.this, NotificationActivity.class);
            String title = notification.getTitle();
            String body = notification.getMessage();
            i.putExtra("title", title);
            i.putExtra("body", body);
            i.putExtra("id", splited[1]);
            i.putExtra("from", "list");
            if (notification.getImage() != null) {
                i.putExtra("ima", notification.getImage());
            }
            startActivity(i);
        } else {
            Intent i = new Intent(NotificationListActivity.this, NotificationActivity.class);
            String title = notification.getTitle();
            String body = notification.getMessage();
            i.putExtra("title", title);
            i.putExtra("body", body);
            i.putExtra("from", "list");
            if (notification.getImage() != null) {
                i.putExtra("ima", notification.getImage());
            }
            startActivity(i);
        }
    }
}
