/*
 * Shows the diagnosis cart screen: it binds its views, opens the Room database and routes the back
 * button to the host through DiagnosisCartListener. The proceed button is kept in a static field
 * so other code can reach it while this view exists. onDestroyView clears it only when it still
 * points at this view's button. The host activity must implement DiagnosisCartListener.
 */
package com.calrador.daktar.daktarbondhu.view.diagnostics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;

public class FragmentDiagnosisCart extends Fragment {

    RecyclerView my_cart_recycler;
    ImageView back_btn_my_cart;

    /**
     * Static, so it outlives any one instance; it is reassigned on each onCreateView and cleared
     * in onDestroyView.
     */
    public static Button proceed;
    DiagnosisCartListener listener;
    MyCartMedicineDB cartMedicineDB;
    TextView totalMain,totalSub;
    TextView collection,meterialTxt,meterial;
    TextView mrpTotal;

    Integer meteri = 50;
    Integer fee = 200;
    Integer total = 0;
    Integer ftotal;
    Integer person;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails here with ClassCastException instead of at the
            // first click.
            listener= (DiagnosisCartListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+ " must implement OnImageClickListener");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_diagnosis_cart, container, false);
        my_cart_recycler = v.findViewById(R.id.my_cart_recycler);
        back_btn_my_cart = v.findViewById(R.id.back_btn_my_cart);
        // Each new view overwrites the static reference, so it always names the most recently
        // created button.
        proceed = v.findViewById(R.id.proceed);
        totalMain = v.findViewById(R.id.totalMain);
        totalSub = v.findViewById(R.id.totalSub);
        collection = v.findViewById(R.id.collection);
        meterialTxt = v.findViewById(R.id.meterialTxt);
        meterial = v.findViewById(R.id.meterial);
        mrpTotal = v.findViewById(R.id.mrpTotal);

        cartMedicineDB = MyCartMedicineDB.getInstance(getContext());

        back_btn_my_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBackFoundTestListClicked();
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        View v = getView();
        // The identity check keeps a newer instance's button from being cleared when an older view
        // is torn down after the newer one was created.
        if (v != null && proceed == v.findViewById(R.id.proceed)) {
            proceed = null;
        }
        super.onDestroyView();
    }

    public interface DiagnosisCartListener {
        void onBackFoundTestListClicked();
        /**
         * Gives the host a total as an Integer when the cart moves on.
         */
        void onProceed(Integer total);
    }
}
