/*
 * Base activity that shows a dialog while the device has no network and hides it once a connection
 * returns. A receiver built by NetWorkCheck drives it, and it acts only after the caller registers
 * it for connectivity broadcasts. Each broadcast's network info goes to showNetworkErrorDialog,
 * which rebuilds the dialog held in the shared field and then shows or hides it. The class also
 * offers helpers that rewrite ASCII digits as Bengali digits for display.
 */
package com.calrador.daktar.daktarbondhu;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class CommonActivity extends AppCompatActivity {

    /**
     * Holds the most recently built dialog. It is null until showNetworkErrorDialog first runs,
     * and the receiver checks it before dismissing.
     */
    Dialog netWorkErrorDialog;

    public void showNetworkErrorDialog(boolean isConnected) {
        // Every call builds a new dialog and replaces the field, so the isShowing checks below
        // only ever see this fresh instance. The receiver dismisses the previous dialog before
        // calling here.
        netWorkErrorDialog = new Dialog(this);
        netWorkErrorDialog.setContentView(R.layout.dialog_network_error);
        netWorkErrorDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        netWorkErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close the dialog. Only the button, when a network
        // exists, or a later connected broadcast removes it.
        netWorkErrorDialog.setCancelable(false);
        netWorkErrorDialog.setCancelable(false);

        final ProgressBar progressBar=(ProgressBar)netWorkErrorDialog.findViewById(R.id.progress_view);
        Button send=(Button)netWorkErrorDialog.findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed only when a network is reported. The spinner below runs
                // either way, so a failed retry still gives feedback.
                if (isNetworkConnected()){
                    netWorkErrorDialog.dismiss();
                }
                // codes to start progress bar
                progressBar.setVisibility(View.VISIBLE);
                // codes to stop progress bar
               final Handler handler = new Handler();
               final Runnable r = new Runnable() {
                   public void run() {
                      progressBar.setVisibility(View.INVISIBLE);
                   }
               };

                // Handler() binds to the looper of the thread creating it, which here is the UI
                // thread. The spinner is therefore hidden on that thread 1500 ms after the tap.
                handler.postDelayed(r, 1500);

            }
        });

        // true hides the dialog and false shows it. For example, a no-network broadcast calls here
        // with false, so the freshly built dialog, not yet showing, is shown.
        if (isConnected) {
            if (netWorkErrorDialog.isShowing()) {
                netWorkErrorDialog.dismiss();
            }

        } else {
            if (!netWorkErrorDialog.isShowing()) {
                netWorkErrorDialog.show();
            }
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Any active network counts as connected. The method returns false only when the system
        // reports no active network at all.
        return ni != null;
    }

    /**
     * Returns a new receiver on each call. It reads the ConnectivityManager extras carried by
     * connectivity broadcasts.
     */
    public BroadcastReceiver NetWorkCheck() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
                boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);

                NetworkInfo currentNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                NetworkInfo otherNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

                // EXTRA_NETWORK_INFO must be present or this call throws. Both branches dismiss
                // any existing dialog, then rebuild it through showNetworkErrorDialog with the
                // current state.
                if (currentNetworkInfo.isConnected()) {
                    //net work connected
                    if (netWorkErrorDialog==null){
                        showNetworkErrorDialog(true);
                    }else{
                        netWorkErrorDialog.dismiss();
                        showNetworkErrorDialog(true);
                    }
                } else {
                    //net work failed
                    if (netWorkErrorDialog==null){
                        showNetworkErrorDialog(false);
                    }else{
                        netWorkErrorDialog.dismiss();
                        showNetworkErrorDialog(false);
                    }
                }
            }
        };
    }

    /**
     * Turns the int into text and swaps each ASCII digit for its Bengali counterpart, keeping
     * other characters such as the minus sign. For example, -205 becomes -২০৫.
     */
    public String convertToBangla(int s) {
        String wef = "" + s;

        wef = wef.replaceAll("1", "১");
        wef = wef.replaceAll("2", "২");
        wef = wef.replaceAll("3", "৩");
        wef = wef.replaceAll("4", "৪");
        wef = wef.replaceAll("5", "৫");
        wef = wef.replaceAll("6", "৬");
        wef = wef.replaceAll("7", "৭");
        wef = wef.replaceAll("8", "৮");
        wef = wef.replaceAll("9", "৯");
        wef = wef.replaceAll("0", "০");
        return wef;
    }
    /**
     * Applies the same digit swap to a string and keeps non-digit characters. A null argument
     * becomes the text "null" through the concatenation.
     */
    public String convertToBangla(String s) {
        String wef = "" + s;

        wef = wef.replaceAll("1", "১");
        wef = wef.replaceAll("2", "২");
        wef = wef.replaceAll("3", "৩");
        wef = wef.replaceAll("4", "৪");
        wef = wef.replaceAll("5", "৫");
        wef = wef.replaceAll("6", "৬");
        wef = wef.replaceAll("7", "৭");
        wef = wef.replaceAll("8", "৮");
        wef = wef.replaceAll("9", "৯");
        wef = wef.replaceAll("0", "০");
        return wef;
    }
}
