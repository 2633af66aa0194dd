/*
 * Supplies slides for an auto image slider; each slide shows either an appointment summary (doctor
 * name, designation, date and time) or a remote image. All slides use one layout, and binding
 * toggles between the image view and the linearMain panel according to which fields the
 * AppointmentSlider has. Holders are created and reused by the slider library, and getCount
 * reports the list size.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.AppointmentSlider;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPageAdapterAppointment extends SliderViewAdapter<ViewPageAdapterAppointment.SliderAdapterViewHolder> {

    private Context context;
    private List<AppointmentSlider> appointmentSliders;
    private LayoutInflater layoutInflater;

    public ViewPageAdapterAppointment(List<AppointmentSlider> appointmentSliders, Context context) {
        this.context = context;
        this.appointmentSliders = appointmentSliders;
        notifyDataSetChanged();
    }

    @Override
    public ViewPageAdapterAppointment.SliderAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so the root element's layout params are not taken from any
        // container.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_image_list_row_model_appointment, null);

        return new ViewPageAdapterAppointment.SliderAdapterViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewPageAdapterAppointment.SliderAdapterViewHolder viewHolder, final int position) {

        // Each branch shows its own view and hides the other branch's view. A slide with both a
        // doctor and an image therefore shows the image.
        if (appointmentSliders.get(position).getDoctor() != null) {

            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.linearMain.setVisibility(View.VISIBLE);

            // Name and designation come from the slide's doctor object, which this branch has
            // already checked for null.
            viewHolder.success_dr_name.setText(appointmentSliders.get(position).getDoctor().getName());
            viewHolder.success_dr_specia.setText(appointmentSliders.get(position).getDoctor().getDesignation());

            // Joins the date text and time text with a comma and a space; a null date or time
            // shows as the word "null".
            viewHolder.success_appoi_date_time.setText(appointmentSliders.get(position).getDate() + ", " + appointmentSliders.get(position).getTime());

        }

        if (appointmentSliders.get(position).getImage() != null){
            // The URL is a fixed base path plus the slide's image path. Picasso loads
            // asynchronously, so the visibility switch below takes effect before the picture
            // arrives.
            Picasso.get().load("https://api.app-backend.example/media/" + appointmentSliders.get(position).getImage()).into(viewHolder.imageView);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.linearMain.setVisibility(View.GONE);
        }

    }

    @Override
    public int getCount() {
        return appointmentSliders.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter instance.
     */
    static class SliderAdapterViewHolder extends SliderViewAdapter.ViewHolder {

        View view;
        ImageView imageViewBackground;
        ImageView imageView;
        LinearLayout linearMain;
        /**
         * All six text views are looked up, but binding fills only success_dr_name,
         * success_dr_specia and success_appoi_date_time.
         */
        TextView success_dr_name, success_dr_specia, success_appoi_date_time, ln_doctor, ln_patient, ln_dateAndTime;


        public SliderAdapterViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.offer_image);
            linearMain = itemView.findViewById(R.id.linearMain);
            success_dr_name = itemView.findViewById(R.id.success_dr_name);
            success_dr_specia = itemView.findViewById(R.id.success_dr_specia);
            success_appoi_date_time = itemView.findViewById(R.id.success_appoi_date_time);
            ln_doctor = itemView.findViewById(R.id.ln_doctor);
            ln_patient = itemView.findViewById(R.id.ln_patient);
            ln_dateAndTime = itemView.findViewById(R.id.ln_dateAndTime);
            // Keeps the row's root view alongside the looked-up children.
            this.view = itemView;
        }
    }

}
