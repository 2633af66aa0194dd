/*
 * Lists fixed hotline numbers and, when a row is tapped, opens the phone dialer with that row's
 * number filled in. onCreate binds each of the five rows to its own number string, and all five go
 * through callTheNumber.
 */
package com.calrador.daktar.daktarbondhu.view.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calrador.daktar.daktarbondhu.R;

public class NationalEmergencyActivity extends AppCompatActivity {
    RelativeLayout id999,id333,id106,id109,id1090;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_emergency);
        id999 = findViewById(R.id.id999);
        id333 = findViewById(R.id.id333);
        id106 = findViewById(R.id.id106);
        id109 = findViewById(R.id.id109);
        id1090 = findViewById(R.id.id1090);

        id999.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTheNumber("999");
            }
        });
        id333.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTheNumber("333");
            }
        });
        id106.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTheNumber("106");
            }
        });
        id109.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTheNumber("109");
            }
        });
        id1090.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTheNumber("1090");
            }
        });
    }
    /**
     * ACTION_DIAL only shows the dialer with the number entered and the user still places the
     * call, so the CALL_PHONE permission is not needed. The tel: scheme lets the dialer read the
     * number; for example, "999" becomes tel:999.
     */
    private void callTheNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

}
