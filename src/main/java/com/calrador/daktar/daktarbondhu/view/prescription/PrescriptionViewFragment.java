/*
 * Shows one Prescription taken from the fragment arguments as a vertical list of seven rows built
 * by NewPrescriptionListAdapter, with a back button and a book-again button. onAttach casts the
 * host to PrescriptionViewListener and onCreate reads the Serializable "prescription" argument,
 * both before onCreateView runs. onCreateView then inflates the layout, sets two labels in the
 * language stored in Paper, and sends both button clicks to the host. The list is filled once per
 * created view.
 */
package com.calrador.daktar.daktarbondhu.view.prescription;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.NewPrescriptionListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Prescription;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one prescription (argument "prescription") as the sections of NewPrescriptionListAdapter:
 * doctor and patient, medicines, complaints and findings, diagnosis, advice, follow-up and the
 * signature. The host must implement PrescriptionViewListener.
 */
public class PrescriptionViewFragment extends Fragment {

    /**
     * Implemented by PrescriptionActivityNew and AppointmentHistory.
     */
    public interface PrescriptionViewListener {
        void bookAppointment();

        void onBackAppointmentHisClicked();
    }

    /**
     * Set in onAttach and called only from the two click handlers, so it is in place before any
     * click can reach it.
     */
    PrescriptionViewListener listener;
    /**
     * Stays null when the fragment has no arguments, and is passed to the adapter as it is.
     */
    Prescription prescription;
    ImageView back_btn_prescription_view;
    TextView ln_prescription_view;
    Button book_again_btn;
    RecyclerView prescription_recycler;

    public PrescriptionViewFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here at attach time, with a message
        // naming the host, rather than later on a click.
        try {
            listener = (PrescriptionViewListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PrescriptionViewListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps its null value and onCreate does nothing more.
        if (getArguments() != null) {
            prescription = (Prescription) getArguments().getSerializable("prescription");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prescription_view, container, false);
        back_btn_prescription_view = view.findViewById(R.id.back_btn_prescription_view);
        ln_prescription_view = view.findViewById(R.id.ln_prescription_view);
        book_again_btn = view.findViewById(R.id.book_again_btn);
        prescription_recycler = view.findViewById(R.id.prescription_recycler);

        // Paper is initialised before the read so that the stored "language" key can be loaded.
        Paper.init(getContext());
        String language = Paper.book().read("language");
        // LocaleHelper gives a context whose resources follow the stored language, and only the
        // heading and the button label are read through it.
        Context context = LocaleHelper.setLocale(getContext(), language);
        Resources resources = context.getResources();
        ln_prescription_view.setText(resources.getString(R.string.prescriptions));
        book_again_btn.setText(resources.getString(R.string.book_appointment));

        back_btn_prescription_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackAppointmentHisClicked();
            }
        });
        book_again_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.bookAppointment();
            }
        });

        // The adapter reads only the size of this list: one row per section, positions 0 to 6.
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            sections.add(String.valueOf(i));
        }
        // The adapter gets the fragment's own context, not the localized one made above.
        NewPrescriptionListAdapter adapter = new NewPrescriptionListAdapter(sections, prescription, getContext());
        prescription_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        prescription_recycler.setItemAnimator(new DefaultItemAnimator());
        prescription_recycler.setAdapter(adapter);
        return view;
    }
}
