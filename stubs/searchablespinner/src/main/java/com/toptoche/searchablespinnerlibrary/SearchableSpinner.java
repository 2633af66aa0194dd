// Stand-in for the searchable spinner library's SearchableSpinner (the library is served by no
// registry here). The app only gives it an adapter and a selection listener, so it is a plain
// spinner built from XML.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class SearchableSpinner extends AppCompatSpinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
