/*
 * Shows a contact screen whose cards each hand off to another app through an implicit intent: a
 * web page, the phone dialer with a preset number, a WhatsApp chat link (opened only when the
 * WhatsApp package is installed) and a Facebook page. onCreate copies the saved token into the
 * shared AllCommon.token, asks for the network-state and internet permissions when either is
 * missing, and relabels two headings with strings resolved in the language stored in Paper.
 * onResume repeats the permission check and shows a toast when neither mobile nor Wi-Fi reports
 * CONNECTED.
 */
package com.calrador.daktar.daktarbondhu.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;

import io.paperdb.Paper;

public class ContactUs extends AppCompatActivity {
    ImageView back_btn_contact;
    LinearLayout CAll,MAIL,FACE;
    TextView ln_contact_us,ln_daktar_calrador_hotline;
    CardView hotLine;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so both must use this same value.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        new Constant();
        // getString returns null when no token has been saved under this key, so AllCommon.token
        // can be null after this line.
        AllCommon.token=getSharedPreferences("MY_PREFS_NAME",MODE_PRIVATE)
                .getString("token",null);
        // The permission request is asynchronous, so the rest of onCreate runs before the user
        // answers and runs the same way whether or not access is granted.
        if(!checkPermissionGranted()){
            askForPermission();
        }
        // Paper has to be initialised before the Paper.book() read of the stored language below.
        Paper.init(this);
        CAll=findViewById(R.id.call);
        MAIL=findViewById(R.id.mail);
        FACE=findViewById(R.id.facebook);
        back_btn_contact=findViewById(R.id.back_btn_contact);
        ln_daktar_calrador_hotline=findViewById(R.id.ln_daktar_calrador_hotline);
        ln_contact_us=findViewById(R.id.ln_contact_us);
        hotLine=findViewById(R.id.hotLine);
        String language = Paper.book().read("language");

        // The returned context resolves strings in the stored language, and only the two headings
        // set here use it; the rest of the layout keeps the activity's own resources.
        Context context = LocaleHelper.setLocale(ContactUs.this, language);
        Resources resources = context.getResources();
        ln_daktar_calrador_hotline.setText(resources.getString(R.string.daktar_calrador_hotline));
        ln_contact_us.setText(resources.getString(R.string.contact_us));


        back_btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://clinic.example/";

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

            }
        });

        hotLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and leaves placing
                // the call to the user, so no call permission is needed for this intent.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + "+8801000000000"));
                startActivity(callIntent);
            }
        });



        MAIL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://api.whatsapp.com/send?phone=" + "+8801000000000";
                try {
                    // getPackageInfo throws NameNotFoundException when no package named
                    // com.whatsapp is installed, which sends control to the catch block and its
                    // toast instead of firing the link intent.
                    PackageManager pm = getApplicationContext().getPackageManager();
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(ContactUs.this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        FACE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.facebook.com/examplepage";

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });



    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, so a refused request is asked again each time the user
        // comes back to this screen.
        if (!checkPermissionGranted()) {
            askForPermission();
        }
        if (!checkInternetConnection()){
            Toast.makeText(this, "please check internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                ) {
                    //Do nothing

                }
                // Whether or not both permissions were granted, the handler changes nothing and
                // just returns.
                return;
            }
        }
    }

    private Boolean checkInternetConnection() {
        // Only the mobile and Wi-Fi network types are queried, so a connection of any other type
        // still counts as offline and triggers the toast in onResume.
        ConnectivityManager cM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either network type may be absent on the device
        NetworkInfo mobile = cM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cM.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED));
    }

    /**
     * Both permissions must be granted; the check returns false at the first one that is not.
     */
    private boolean checkPermissionGranted() {
        int access = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        if (access != PackageManager.PERMISSION_GRANTED) return false;

        access = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        if (access != PackageManager.PERMISSION_GRANTED) return false;

        return true;
    }

    private void askForPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET}, MY_PERMISSIONS_REQUEST);
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour, which the back button listener also
        // reaches through this method.
        super.onBackPressed();
    }
}
