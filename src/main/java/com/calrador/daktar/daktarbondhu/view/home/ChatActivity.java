/*
 * Shows the chat screen: onCreate only inflates the activity_chat layout, with no further logic or
 * data loading in this class.
 */
package com.calrador.daktar.daktarbondhu.view.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calrador.daktar.daktarbondhu.R;

public class ChatActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
    }
}
