/*
 * Shows the appointment screen for the doctor in AllCommon.doctorId. onCreateView binds the views,
 * sets the localized title, wires the back and book buttons to the host's BookAppointmentListener,
 * and builds the loading dialog. Each onStart then decodes the stored token into the AllCommon
 * profile fields, clears any chosen date and time, and fetches the doctor details. A successful
 * reply fills the list with two rows. A 401 reply logs the user out. onCreateView must run before
 * onStart, because the dialog and recycler it creates are used by onStart and its callback.
 */
package com.calrador.daktar.daktarbondhu.view.appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.AppointmentHomeAdapter;
import com.calrador.daktar.daktarbondhu.model.AppointmentHomePage;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.doctorDetails.DoctorDetailsResponse;
import com.calrador.daktar.daktarbondhu.utils.JWTUtils;
import com.calrador.daktar.daktarbondhu.view.new_login.MainViewModel;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentFragment2 extends Fragment {

    /**
     * Host activity, cast in onAttach; it handles both button clicks, so the fragment does no
     * navigation itself.
     */
    BookAppointmentListener appointmentListener;
    ImageView back_btn_appointment;
    TextView ln_appointment;
    /**
     * Obtained from the activity, so the same instance is shared with other fragments of that
     * activity; here its time list is only observed for logging.
     */
    MainViewModel fragmentViewModel;
    CardView goFinalAppointment;
    Dialog loading;

    RecyclerView recycler;
    /**
     * Rebuilt on every successful response; after one it holds exactly two rows, the doctor row
     * first and then the full-response row.
     */
    List<AppointmentHomePage> appointmentHomePages = new ArrayList<>();



    public interface BookAppointmentListener {
        void onBackBookAppoiListClicked();

        void onBookAppointmentClicked();

    }

    public AppointmentFragment2() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the interface, a ClassCastException carrying the
            // host's description is thrown, so the fragment cannot attach to such a host.
            appointmentListener = (BookAppointmentListener) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentViewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel.class);
        // The observer is bound to this fragment's lifecycle, so it stops receiving updates when
        // the fragment is destroyed.
        fragmentViewModel.getALLTimes().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                Log.d("ALEXTIME",String.valueOf(strings));
            }
        });



    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_appointment2, container, false);




        back_btn_appointment = (ImageView) view.findViewById(R.id.back_btn_appointment);
        ln_appointment = (TextView) view.findViewById(R.id.ln_appointment);
        goFinalAppointment = (CardView) view.findViewById(R.id.goFinalAppointmentnow);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);

        // Paper must be initialised before the read below. The saved "language" value picks the
        // locale, and the title is read from that locale's resources rather than the device
        // default.
        Paper.init(getContext());
        String language = Paper.book().read("language");
        Context context = LocaleHelper.setLocale(getContext(), language);
        Resources resources = context.getResources();
        ln_appointment.setText(resources.getString(R.string.appointment));


        goFinalAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appointmentListener.onBookAppointmentClicked();
            }
        });

        back_btn_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appointmentListener.onBackBookAppoiListClicked();

            }
        });


        // Built here so that onStart can show it; it is not cancelable, so it stays until a
        // callback dismisses it.
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // If no token is stored this yields null. When decoding or any claim lookup throws, the
        // trace is printed; fields set before the failing claim keep their new values and the rest
        // keep their earlier ones.
        SharedPreferences prefs = getContext().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        AllCommon.token = token;
        try {
            String decodedJson = JWTUtils.decoded(token);
            JSONObject object = new JSONObject(decodedJson);
            AllCommon.name = object.getString("name");
            AllCommon.id = object.getString("patient_id");
            AllCommon.sex = object.getString("gender");
            AllCommon.age = object.getString("age");
            AllCommon.address = object.getString("address");
            AllCommon.image = object.getString("avatar");
            String userID = object.getString("patient_id");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset on every start so each visit to this screen begins with no date or time chosen.
        AllCommon.appointmentDate = null;
        AllCommon.appointmentTime = null;


        loading.show();

        // The callback runs on the main thread, so it can touch the dialog and the recycler
        // directly.
        RetrofitClient.getInstance().getApi().getDoctorDetails(AllCommon.doctorId).enqueue(new Callback<DoctorDetailsResponse>() {
            @Override
            public void onResponse(Call<DoctorDetailsResponse> call, Response<DoctorDetailsResponse> response) {
                if (response.isSuccessful()) {
                    loading.dismiss();
                    // Cleared first so that restarting the fragment does not stack duplicate rows
                    // onto the previous ones.
                    appointmentHomePages.clear();

                    DoctorDetailsResponse doctorDetailsResponse = response.body();

                    // Stored globally so that other code reading AllCommon.doctor sees the doctor
                    // just loaded.
                    AllCommon.doctor = doctorDetailsResponse.getDoctor();
                    AppointmentHomePage homePage = new AppointmentHomePage(doctorDetailsResponse.getDoctor());
                    appointmentHomePages.add(homePage);
                    AppointmentHomePage homePage2 = new AppointmentHomePage(doctorDetailsResponse);
                    appointmentHomePages.add(homePage2);



                    // A new adapter and layout manager are attached on every success, replacing
                    // whatever the recycler showed before.
                    AppointmentHomeAdapter adapter = new AppointmentHomeAdapter(appointmentHomePages, getContext());
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                    recycler.setLayoutManager(layoutManager);
                    recycler.setItemAnimator(new DefaultItemAnimator());
                    recycler.setAdapter(adapter);

                } else if (response.code() == 401) {
                    loading.dismiss();
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {

                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(Call<DoctorDetailsResponse> call, Throwable t) {
                loading.dismiss();
                Toast.makeText(getContext(), "Error: " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });







    }

}
