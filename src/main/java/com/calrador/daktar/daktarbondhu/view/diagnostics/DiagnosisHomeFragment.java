/*
 * Shows a diagnostic-test home screen with a two-column grid of up to six lab results and a
 * horizontal list of the first result's test labs, with repeated names dropped, plus cart badge
 * counts. onCreateView wires each button to the host activity's listener, draws any results
 * already cached in AllCommon.results, and then always requests a page from the network. A
 * successful reply replaces that cache and redraws both lists. The cart badge views and the
 * database handle are static so that updateTestView can run without an instance. onResume
 * refreshes the badge, and onDestroyView clears these statics when they still belong to this view.
 */
package com.calrador.daktar.daktarbondhu.view.diagnostics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.AmarLabListAdapter2;
import com.calrador.daktar.daktarbondhu.adapter.AmarLabTestAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.AmarLabResponce;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.Result;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.TestLab;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiagnosisHomeFragment extends Fragment {
    RecyclerView recycler;
    /**
     * Static, like the cart views and item texts below, so the static updateTestView can reach
     * them; they outlive this fragment's view until onDestroyView nulls them.
     */
    private static RecyclerView medicine_home_recycler;
    AmarLabTestAdapter amarLabTestAdapter;
    private static RelativeLayout cart_btn,cart_btn2;
    private static MyCartMedicineDB cartMedicineDB;
    private LinearLayout go_search_fragment_btn;
    private static TextView item,item2;
    private TextView see_all_btn;
    private Button upload_image;
    ProgressBar progress_dialog;
    /**
     * Collects every page that getList receives in this instance and is never cleared here, so the
     * shared cache copied from it grows with each successful reply.
     */
    List<Result> results = new ArrayList<>();
    /**
     * Holds only the test labs of the first result; showResult reads it to build the horizontal
     * list, so it must be filled before showResult is called.
     */
    List<TestLab> testitem = new ArrayList<>();
    ImageView back_btn_diagnostic_home;
    DiagnosticHomeListListener Listener;
    /**
     * Offset passed to getList; it stays 0 in this class, so only the first request is made.
     */
    int to=0;

    /**
     * The host context must implement DiagnosticHomeListListener, because every button and every
     * network outcome is handed to it; otherwise attaching fails with a ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.Listener = (DiagnosticHomeListListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagnossis_home, container, false);
        medicine_home_recycler = view.findViewById(R.id.medicine_home_recycler);
        recycler = view.findViewById(R.id.recycler);
        progress_dialog = view.findViewById(R.id.progress_dialog);
        back_btn_diagnostic_home = view.findViewById(R.id.back_btn_diagnostic_home);
        go_search_fragment_btn = view.findViewById(R.id.go_search_fragment_btn);
        see_all_btn = view.findViewById(R.id.see_all_btn);
        upload_image = view.findViewById(R.id.upload_image);
        item = view.findViewById(R.id.item);
        item2 = view.findViewById(R.id.item2);
        cart_btn = view.findViewById(R.id.cart_btn);
        cart_btn2 = view.findViewById(R.id.cart_btn2);
        // Stored in a static field because updateTestView dereferences it; this assignment must
        // happen before the first onResume call.
        cartMedicineDB= MyCartMedicineDB.getInstance(getContext());
        back_btn_diagnostic_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onBackFoundTestListClicked();
            }
        });

        // Both cart buttons open the cart, but updateTestView hides cart_btn2 and makes cart_btn
        // unclickable while the cart is empty.
        cart_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onGoCartPage();
            }
        });
        cart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onGoCartPage();
            }
        });
        go_search_fragment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onGoSearchPage();
            }
        });
        see_all_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onGoSearchPage();
            }
        });
        upload_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Coming Soon!", Toast.LENGTH_SHORT).show();

            }
        });


        // Draws results cached by an earlier fetch right away, so the screen is filled and the
        // progress bar is hidden while the request below is still running.
        if (AllCommon.results.size()> 0) {
            progress_dialog.setVisibility(View.GONE);
            testitem.clear();
            testitem.addAll(AllCommon.results.get(0).getTestLabs());

            List<Result> show3Result = new ArrayList<>();
            // Takes at most six results; for example, 4 cached results give 4 grid cells and 15
            // give 6.
            for (int i=0; i< 6 && i < AllCommon.results.size();i++){
                show3Result.add(AllCommon.results.get(i));
            }
            showResult(show3Result);
        }

        // Runs even when the cache was drawn, so a successful reply rebuilds both lists with fresh
        // data.
        getList(to);


        return view;
    }

    private void getList(int from) {
        // The request passes 10 and the offset; the reply arrives on the callback, and its results
        // are appended, not replaced.
        Call<AmarLabResponce> call = RetrofitClient.getInstance().getApi().getAllTest(10,from);
        call.enqueue(new Callback<AmarLabResponce>() {
            @Override
            public void onResponse(Call<AmarLabResponce> call, Response<AmarLabResponce> response) {
                if (response.isSuccessful()) {
                    progress_dialog.setVisibility(View.GONE);
                    AmarLabResponce testAllResponce = response.body();
                    // The new page is appended to results, and the shared cache is then cleared
                    // and refilled so that it mirrors results exactly.
                    results.addAll(testAllResponce.getResults());
                    AllCommon.results.clear();
                    AllCommon.results.addAll(results);
                    testitem.clear();
                    if (results.size() > 0) {
                        testitem.addAll(results.get(0).getTestLabs());

                        List<Result> show3Result = new ArrayList<>();
                        show3Result.clear();
                        for (int i=0; i< 6 && i < results.size();i++){
                            show3Result.add(results.get(i));
                        }
                        showResult(show3Result);
                    }


                } else {
                    // Once the fragment is detached there is no context for a toast, so a late
                    // error reply is dropped.
                    if (getContext() == null) {
                        return;
                    }
                    // A 401 hides the progress bar and logs the user out, a 404 sends the user
                    // back through the listener, and any other code shows a toast and hides the
                    // progress bar.
                    if (response.code() == 401) {
                        progress_dialog.setVisibility(View.GONE);

                        Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                        MainAppointmentActivity.logOutGlobal(getContext());
                    }else if (response.code() == 404) {
                        Toast.makeText(getContext(), "Can't connect to server!", Toast.LENGTH_SHORT).show();
                        Listener.onBackFoundTestListClicked();
                    }
                    else {
                        Toast.makeText(getContext(), "Can't connect to server!", Toast.LENGTH_SHORT).show();
                        progress_dialog.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onFailure(Call<AmarLabResponce> call, Throwable t) {
                // Transport failures, such as no connection, are left entirely to the host
                // activity.
                Listener.onNetworkFail();
            }
        });

    }

    /**
     * The getActivity check stops a reply that arrives after detaching from touching the views;
     * each call builds new adapters instead of updating the old ones.
     */
    private void showResult(List<Result> result) {
        if (getActivity() != null) {
            amarLabTestAdapter = new AmarLabTestAdapter(result, getContext(),0);
            GridLayoutManager layoutmanager = new GridLayoutManager(getContext(), 2);
            medicine_home_recycler.setLayoutManager(layoutmanager);
            medicine_home_recycler.setItemAnimator(new DefaultItemAnimator());
            medicine_home_recycler.setAdapter(amarLabTestAdapter);

            // keep only the first test lab of each name
            final List<TestLab> showing = new ArrayList<>();
            // Pairwise name check that keeps the first lab of each name in order; for example,
            // names A, B, A, C give A, B, C. The names of labs already kept must not be null,
            // because equals is called on them.
            for(TestLab testLab : testitem){
                Boolean add = true;
                for(TestLab al: showing){
                    if(al.getName().equals(testLab.getName())) {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    showing.add(testLab);
                }
            }
            AmarLabListAdapter2 adapters = new AmarLabListAdapter2(showing,getContext());
            LinearLayoutManager layoutmanager1 = new LinearLayoutManager(getContext());
            layoutmanager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(layoutmanager1);
            recycler.setItemAnimator(new DefaultItemAnimator());
            recycler.setAdapter(adapters);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTestView();
    }

    @Override
    public void onDestroyView() {
        // The statics are cleared only when they still point to this view's item text, so a newer
        // instance that has already inflated its own views keeps them.
        if (getView() != null && item == getView().findViewById(R.id.item)) {
            medicine_home_recycler = null;
            cart_btn = null;
            cart_btn2 = null;
            item = null;
            item2 = null;
        }
        super.onDestroyView();
    }



    /**
     * Refreshes the cart badge from the database and does nothing when no view is live (item is
     * null). The count is taken on the calling thread.
     */
    public static void updateTestView(){
        if (item == null) {
            return;
        }

        List totalcartlist = new ArrayList<>();
        totalcartlist.clear();
        // The badge counts the rows returned by getUniqueTest; for example, 3 rows set both texts
        // to "3" and show cart_btn2.
        totalcartlist.addAll(cartMedicineDB.diagnosisDao().getUniqueTest());
        int cart_amount = totalcartlist.size();
        if (cart_amount > 0) {
            item2.setVisibility(View.VISIBLE);
            cart_btn2.setVisibility(View.VISIBLE);
            item2.setText(String.valueOf(cart_amount));
            item.setText(String.valueOf(cart_amount));
            cart_btn.setClickable(true);
        } else {
            // With an empty cart, item2 and cart_btn2 are hidden and cart_btn stops responding to
            // taps, while item keeps its previous text.
            item2.setVisibility(View.INVISIBLE);
            cart_btn2.setVisibility(View.GONE);
            cart_btn.setClickable(false);
        }
    }




    /**
     * Callbacks the host activity supplies for navigation and for network failure; onAttach
     * requires the host to implement them.
     */
    public interface DiagnosticHomeListListener {
        void onBackFoundTestListClicked();
        void onGoSearchPage();
        void onGoCartPage();
        void onNetworkFail();
    }
}
