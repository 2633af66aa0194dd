/*
 * Fetches the user's appointment history through the Retrofit API and turns it into a static list
 * of AppointmentSlider items for a consultation slider. On a successful response the appointments
 * are reversed and each is mapped to a slide with date, time and doctor. Two fixed image slides
 * are then appended; with no appointments, only those two remain. The list is filled
 * asynchronously in the callback, so readers see the new contents only after the response arrives.
 * A 401 shows a login toast and leaves both lists unchanged; other error codes and network
 * failures change nothing.
 */
package com.calrador.daktar.daktarbondhu.controllers;

import android.content.Context;
import android.widget.Toast;

import com.calrador.daktar.daktarbondhu.model.AppointmentSlider;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.AppointmentHistoryResponse;
import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.MyAppointment;
import com.calrador.daktar.daktarbondhu.retrofit.sliderResponce.MedicineTopSlider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsultationSliderController {

    /**
     * Static, so every controller instance writes the same list. Each successful fetch clears it
     * before refilling, so results of repeated fetches do not pile up.
     */
    public static List<AppointmentSlider> appointmentSliders = new ArrayList<>();
    AppointmentSlider appointmentSlider;
    AppointmentSlider appointmentSlider2;
    /**
     * Holds the latest response's appointments in reversed order; it is cleared on each successful
     * response before being refilled.
     */
    public List<MyAppointment> appointments = new ArrayList<>();
    public List<MedicineTopSlider> medicineTopSliders = new ArrayList<>();

    public ConsultationSliderController() {
    }

    public void getMyAllAppointment(Context context) {
        getAppointment(context);
    }

    private void getAppointment(Context context) {

        // The call is enqueued asynchronously, so getMyAllAppointment returns before either list
        // changes.
        RetrofitClient.getInstance()
                .getApi().getmyAppointment()
                .enqueue(new Callback<AppointmentHistoryResponse>() {
                    @Override
                    public void onResponse(Call<AppointmentHistoryResponse> call, Response<AppointmentHistoryResponse> response) {

                        if (response.isSuccessful()) {
                            appointments.clear();
                            AppointmentHistoryResponse appointmentHistoryResponse = response.body();
                            appointments.addAll(appointmentHistoryResponse.getMyAppointment());

                            if (appointments.size() > 0) {

                                // Reverses the order of the server's list, so [A, B, C] becomes
                                // [C, B, A] before the slides are built.
                                Collections.reverse(appointments);
                                addAllToAppointmentSlider(appointments);
                            } else {
                                // On this path appointmentSliders is cleared first, so it holds
                                // only the two image slides.
                                appointmentSliders.clear();
                                getConsultationPageSlide();

                            }

                        } else if (response.code() == 401) {
                            // The toast needs a context that is still usable when the response
                            // arrives.
                            Toast.makeText(context, "please login again", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<AppointmentHistoryResponse> call, Throwable t) {

                    }
                });


    }

    /**
     * With three appointments the result is [C, B, A, image slide 1, image slide 2], five items in
     * all.
     */
    private void addAllToAppointmentSlider(List<MyAppointment> appointments) {
        appointmentSliders.clear();
        for (MyAppointment myAppointment : appointments) {

            // The field is reused as a loop temporary, but each pass assigns a fresh object, so
            // slides already added are not overwritten.
            appointmentSlider = new AppointmentSlider();
            appointmentSlider.setDate(myAppointment.getDate());
            appointmentSlider.setTime(myAppointment.getTime());
            appointmentSlider.setDoctor(myAppointment.getDoctor());
            appointmentSliders.add(appointmentSlider);
        }
        getConsultationPageSlide();
    }

    private void getConsultationPageSlide() {
        addAllImageToAppointmentSlider();
    }

    /**
     * Appends without clearing; both callers clear appointmentSliders first, so the two image
     * slides never stack up across fetches.
     */
    private void addAllImageToAppointmentSlider() {

        appointmentSlider = new AppointmentSlider();
        appointmentSlider.setTitle("tirjasbfv");
        appointmentSlider.setBody("fvbadfvldf");
        appointmentSlider.setImage("sliders/asfdjbvjksfbvsbv_djhcvsjcvs_vjsjcsjvhsd_v.jpg");
        appointmentSliders.add(appointmentSlider);


        appointmentSlider2 = new AppointmentSlider();
        appointmentSlider2.setTitle("tirjasfvasvbfv");
        appointmentSlider2.setBody("fvbadfvafvafldf");
        appointmentSlider2.setImage("sliders/139332701_324012825491062_1642415026910138738_n.jpg");
        appointmentSliders.add(appointmentSlider2);

    }
}
