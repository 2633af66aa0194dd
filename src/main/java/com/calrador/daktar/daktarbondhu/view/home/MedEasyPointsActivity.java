/*
 * Shows the wallet cash balance, the current offers and a bottom sheet of point history. onCreate
 * reads the token and a cached balance from the MY_PREFS_NAME preferences and sets
 * AllCommon.token. It localizes the labels with the language stored in Paper, then shows the
 * cached balance or fetches it through getWalletValue, which caches its result. getProgram loads
 * and sorts the offers. The history link opens the sheet from the in-memory myWallet list, or
 * calls getWalletHistory to fetch, reverse and show it when that list is empty. A 401 from any of
 * the three calls triggers a global logout; network failures are ignored.
 */
package com.calrador.daktar.daktarbondhu.view.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.OfferProgramListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.PointHistoryListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.wallet.MyWallet;
import com.calrador.daktar.daktarbondhu.retrofit.wallet.Offer;
import com.calrador.daktar.daktarbondhu.retrofit.wallet.PointHistoryResponce;
import com.calrador.daktar.daktarbondhu.retrofit.wallet.ProgramResponce;
import com.calrador.daktar.daktarbondhu.retrofit.wallet.WalletResponse;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MedEasyPointsActivity extends AppCompatActivity {
    TextView ln_head, cash_has, pointTv, how_it_work,
            use_cash, win_cash, history, order_m, current_offer, txtHistory;
    LinearLayout coLinear;
    ImageView back_btn;
    CoordinatorLayout bottom_sheet;
    ConstraintLayout sheet;
    private RecyclerView recycler, offer_recycler;
    /**
     * Controls the history sheet: it starts hidden with zero peek and is raised to a 700-pixel
     * peek when history is shown.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Holds the history entries once fetched; a non-empty list lets later taps on history reopen
     * the sheet without another request.
     */
    private List<MyWallet> myWallet = new ArrayList<>();
    private List<Offer> offers = new ArrayList<>();
    /**
     * Language code read from Paper; en selects the suffix "Taka" format, and any other value
     * selects the prefix ৳ format.
     */
    String lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_med_easy_points);
        history = findViewById(R.id.history);
        pointTv = findViewById(R.id.pointTv);
        back_btn = findViewById(R.id.back_btn);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        sheet = findViewById(R.id.sheet_point);
        recycler = findViewById(R.id.recycler);
        offer_recycler = findViewById(R.id.offer_recycler);
        ln_head = findViewById(R.id.ln_head);
        cash_has = findViewById(R.id.cash_has);
        how_it_work = findViewById(R.id.how_it_work);
        order_m = findViewById(R.id.order_m);
        win_cash = findViewById(R.id.win_cash);
        use_cash = findViewById(R.id.use_cash);
        current_offer = findViewById(R.id.current_offer);
        txtHistory = findViewById(R.id.txtHistory);
        coLinear = findViewById(R.id.coLinear);

        // A peek height of 0 plus STATE_HIDDEN keeps the sheet off screen until history is
        // requested.
        mBottomSheetBehavior = BottomSheetBehavior.from(sheet);
        mBottomSheetBehavior.setPeekHeight(0);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        // point is the balance string cached by getWalletValue, or null if none has been stored
        // yet.
        String restoredText = prefs.getString("token", null);
        String point = prefs.getString("point", null);
        AllCommon.token = restoredText;
        lang = Paper.book().read("language");
        // Labels are read from the resources of a context localized to lang rather than from the
        // activity's own resources, so they follow the language saved in Paper.
        Context context = LocaleHelper.setLocale(MedEasyPointsActivity.this, lang);
        Resources resources = context.getResources();
        ln_head.setText(resources.getString(R.string.medeasy_points));
        cash_has.setText(resources.getString(R.string.available_cash));
        history.setText(resources.getString(R.string.view_history));
        txtHistory.setText(resources.getString(R.string.history));
        how_it_work.setText(resources.getString(R.string.how_it_work));
        order_m.setText(resources.getString(R.string.order_medicine_));
        win_cash.setText(resources.getString(R.string.win_cashback));
        use_cash.setText(resources.getString(R.string.use_medeasy_cash));
        current_offer.setText(resources.getString(R.string.current_offers));
        // A cached balance is shown without any request; getWalletValue runs only when nothing is
        // cached. Example: a cached "12.5" shows 12.50 Taka in en and ৳12.50 otherwise, while "0"
        // or "0.00" parses to zero and shows the zero text.
        if (point != null) {
            Double points = Double.parseDouble(point);
            if (points == 0) {
                if (lang.equals("en"))
                    pointTv.setText("0 Taka");
                else
                    pointTv.setText("৳ 0");
            } else {
                if (lang.equals("en"))
                    pointTv.setText(String.format("%.2f", points) + " Taka");
                else
                    pointTv.setText("৳" + String.format("%.2f", points));
            }
        } else {
            getWalletValue();
        }
        // Offers are fetched on every creation, whichever balance path was taken.
        getProgram();

        history.setPaintFlags(history.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The first tap with no entries fetches history, which opens the sheet itself on success;
        // later taps reuse the list and only rebuild the adapter.
        history.setOnClickListener(view -> {
            if (myWallet.size() > 0) {
                // 700 is in pixels; setting the sheet hideable lets the user swipe it away again.
                mBottomSheetBehavior.setPeekHeight(700);
                mBottomSheetBehavior.setHideable(true);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                PointHistoryListAdapter recyclerView = new PointHistoryListAdapter(myWallet, MedEasyPointsActivity.this);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                recycler.setLayoutManager(layoutManager);
                recycler.setItemAnimator(new DefaultItemAnimator());
                recycler.setAdapter(recyclerView);
            } else {
                getWalletHistory();
            }
        });

        back_btn.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    /**
     * Loads the offers and sorts them, then binds the offer list and shows coLinear, or hides
     * coLinear when there are none.
     */
    private void getProgram() {
        final Call<ProgramResponce> call = RetrofitClient.getInstance().getApi().getProgram();
        call.enqueue(new Callback<ProgramResponce>() {
            @Override
            public void onResponse(Call<ProgramResponce> call, Response<ProgramResponce> response) {
                if (response.isSuccessful()) {
                    ProgramResponce responce = response.body();
                    offers.addAll(responce.getOffers());
                    // Orders the offers ascending by the result of getAction, using that value's
                    // compareTo.
                    Collections.sort(offers, new Comparator<Offer>() {
                        @Override
                        public int compare(Offer offer, Offer t1) {
                            return offer.getAction()
                                    .compareTo(t1.getAction()
                                    );
                        }
                    });
                    if (offers.size() > 0) {
                        coLinear.setVisibility(View.VISIBLE);
                        OfferProgramListAdapter recyclerView = new OfferProgramListAdapter(offers, MedEasyPointsActivity.this);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        offer_recycler.setLayoutManager(layoutManager);
                        offer_recycler.setItemAnimator(new DefaultItemAnimator());
                        offer_recycler.setAdapter(recyclerView);
                    } else {
                        coLinear.setVisibility(View.GONE);
                    }
                } else if (response.code() == 401) {
                    MainAppointmentActivity.logOutGlobal(MedEasyPointsActivity.this);
                }

            }

            @Override
            public void onFailure(Call<ProgramResponce> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the balance and shows it with the same formatting rules as onCreate, then caches it
     * under point so later launches skip this request.
     */
    private void getWalletValue() {
        final Call<WalletResponse> call = RetrofitClient.getInstance().getApi().myWallet();
        call.enqueue(new Callback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                if (response.isSuccessful()) {
                    WalletResponse walletResponse = response.body();
                    Double points = Double.parseDouble(walletResponse.getMy_wallet());
                    if (points == 0) {
                        if (lang.equals("en"))
                            pointTv.setText("0 Taka");
                        else
                            pointTv.setText("৳ 0");
                    } else {
                        if (lang.equals("en"))
                            pointTv.setText(String.format("%.2f", points) + " Taka");
                        else
                            pointTv.setText("৳" + String.format("%.2f", points));
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE)
                            .edit();
                    // Stored as the raw server string, which onCreate later parses with
                    // Double.parseDouble.
                    editor.putString("point", String.valueOf(walletResponse.getMy_wallet()));
                    editor.apply();
                } else if (response.code() == 401) {
                    MainAppointmentActivity.logOutGlobal(MedEasyPointsActivity.this);
                }

            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the history, reverses the server order so that [a, b, c] is shown as [c, b, a], and
     * opens the sheet with it.
     */
    private void getWalletHistory() {
        final Call<PointHistoryResponce> call = RetrofitClient.getInstance().getApi().myWalletHistory();
        call.enqueue(new Callback<PointHistoryResponce>() {
            @Override
            public void onResponse(Call<PointHistoryResponce> call, Response<PointHistoryResponce> response) {
                if (response.isSuccessful()) {
                    PointHistoryResponce responce = response.body();
                    // Cleared first so that a repeat fetch replaces the entries instead of adding
                    // to them.
                    myWallet.clear();
                    myWallet.addAll(responce.getMyWallet());
                    Collections.reverse(myWallet);
                    if (myWallet.size() > 0) {
                        mBottomSheetBehavior.setPeekHeight(700);
                        mBottomSheetBehavior.setHideable(true);
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        PointHistoryListAdapter recyclerView = new PointHistoryListAdapter(myWallet, MedEasyPointsActivity.this);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        recycler.setLayoutManager(layoutManager);
                        recycler.setItemAnimator(new DefaultItemAnimator());
                        recycler.setAdapter(recyclerView);
                    } else {
                        // With no entries the sheet stays hidden and myWallet stays empty, so the
                        // next tap on history fetches again.
                        Toast.makeText(MedEasyPointsActivity.this, "No Point History Available !", Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 401) {
                    MainAppointmentActivity.logOutGlobal(MedEasyPointsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<PointHistoryResponce> call, Throwable t) {

            }
        });
    }
}
