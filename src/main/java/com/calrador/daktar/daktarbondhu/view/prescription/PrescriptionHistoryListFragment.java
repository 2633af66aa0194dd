/*
 * Shows the user's prescriptions in a RecyclerView. When AllCommon.prescriptions already holds
 * items it uses them with no network call; otherwise it fetches them with Retrofit behind a
 * non-cancelable loading dialog. Labels are re-read from resources in the language saved in Paper,
 * so they follow the app's chosen language and not the device locale. Button clicks go to the host
 * through AppointmentHistoryListener, which onAttach requires the host to implement. A 401 reply
 * logs the user out, and a network failure shows a toast.
 */
package com.calrador.daktar.daktarbondhu.view.prescription;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.AppointmentHistoryListAdapter2;
import com.calrador.daktar.daktarbondhu.adapter.AppointmentHistoryListAdapter3;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.MyAppointment;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Prescription;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.PrescriptionResponse;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrescriptionHistoryListFragment extends Fragment {
    RecyclerView recycler_view_apoh;
    AppointmentHistoryListener listener;
    AppointmentHistoryListAdapter2 appointmentHistoryListAdapter;
    TextView ln_appointment_history, no_notification, st_book_an_appointment, ln_specialist;

    List<MyAppointment> appointments = new ArrayList<>();
    /**
     * Holds only the latest server response; it is cleared before each fill, while the shared
     * cache in AllCommon keeps accumulating.
     */
    List<Prescription> prescriptions = new ArrayList<>();
    LinearLayout no_appoi;
    Dialog loading;
    ImageView back_btn_appointment_history;
    CardView bookAppointment;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Failing at attach time means a host without the interface crashes at once, not later
            // on the first button click.
            listener = (AppointmentHistoryListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement OnImageClickListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_appointment_history_prescription, container, false);
        recycler_view_apoh = view.findViewById(R.id.recycler_view_apoh);
        ln_appointment_history = view.findViewById(R.id.ln_appointment_history);
        no_notification = view.findViewById(R.id.no_notification);
        st_book_an_appointment = view.findViewById(R.id.st_book_an_appointment);
        ln_specialist = view.findViewById(R.id.ln_specialist);
        no_appoi = view.findViewById(R.id.no_appoi);
        back_btn_appointment_history = view.findViewById(R.id.back_btn_appointment_history);
        bookAppointment = view.findViewById(R.id.bookAppointment);

        // Paper must be initialized before the read below; the value is null if no language was
        // ever saved, and it is passed to LocaleHelper as is.
        Paper.init(getContext());
        String language = Paper.book().read("language");
        // The localized context is used only to look up strings; the inflated views keep their own
        // context.
        Context context = LocaleHelper.setLocale(getContext(), language);
        Resources resources = context.getResources();
        ln_appointment_history.setText(resources.getString(R.string.prescriptions));
        no_notification.setText(resources.getString(R.string.you_have_no_prescription));
        st_book_an_appointment.setText(resources.getString(R.string.book_an_appointment));
        ln_specialist.setText(resources.getString(R.string.specialist));

        // Must run before ApiPrescriptionShow, which calls loading.show() on this dialog.
        initLoadingDialog();
        // A null or empty cache triggers the fetch. For example, a cache with 3 items shows those
        // 3 rows and sends no request.
        if (AllCommon.prescriptions != null && AllCommon.prescriptions.size() > 0) {
            no_appoi.setVisibility(View.GONE);
            // The adapter is given the shared AllCommon list itself, not the fragment's local
            // copy.
            AppointmentHistoryListAdapter3 appointmentHistoryListAdapter3 = new AppointmentHistoryListAdapter3(AllCommon.prescriptions, getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recycler_view_apoh.setLayoutManager(layoutManager);
            recycler_view_apoh.setItemAnimator(new DefaultItemAnimator());
            recycler_view_apoh.setAdapter(appointmentHistoryListAdapter3);

        } else ApiPrescriptionShow();

        bookAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.bookAppointment();
            }
        });

        back_btn_appointment_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackAppointmentHisClicked();
            }
        });

        return view;

    }

    /**
     * Non-cancelable so the user cannot dismiss it while the request is pending; full width, wrap
     * height, and a transparent window background so only the layout's content shows.
     */
    private void initLoadingDialog() {
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Asynchronous: the dialog stays up until one of the callbacks dismisses it, and each callback
     * branch dismisses it.
     */
    private void ApiPrescriptionShow() {
        loading.show();
        RetrofitClient.getInstance().getApi().getPrescription()
                .enqueue(new Callback<PrescriptionResponse>() {
                    @Override
                    public void onResponse(Call<PrescriptionResponse> call, Response<PrescriptionResponse> response) {
                        if (response.isSuccessful()) {
                            loading.dismiss();
                            prescriptions.clear();
                            PrescriptionResponse prescriptionResponse = response.body();
                            prescriptions.addAll(prescriptionResponse.getPrescriptions());

                            // An empty result leaves no adapter set and shows the no_appoi
                            // placeholder instead.
                            if (prescriptions.size() > 0) {
                                no_appoi.setVisibility(View.GONE);
                                // Appending to the shared cache makes later views of this fragment
                                // skip the network. For example, if the server returns 2 items,
                                // the cache grows by 2 and the next onCreateView takes the cached
                                // branch.
                                AllCommon.prescriptions.addAll(prescriptions);
                                AppointmentHistoryListAdapter3 appointmentHistoryListAdapter3 = new AppointmentHistoryListAdapter3(AllCommon.prescriptions, getContext());
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                recycler_view_apoh.setLayoutManager(layoutManager);
                                recycler_view_apoh.setItemAnimator(new DefaultItemAnimator());
                                recycler_view_apoh.setAdapter(appointmentHistoryListAdapter3);

                            } else
                                no_appoi.setVisibility(View.VISIBLE);
                        } else if (response.code() == 401) {
                            loading.dismiss();
                            Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                            MainAppointmentActivity.logOutGlobal(getContext());
                        } else {
                            // Any other error code only dismisses the dialog; the list and
                            // placeholder are left as the layout set them.
                            loading.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<PrescriptionResponse> call, Throwable t) {
                        loading.dismiss();
                        // The toast is shown here directly; listener.onNetworkFail is not called
                        // from this fragment.
                        Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Implemented by PrescriptionActivityNew, which routes these calls to navigation or a toast.
     */
    public interface AppointmentHistoryListener {
        void bookAppointment();

        void onBackAppointmentHisClicked();

        void onNetworkFail();
    }
}
