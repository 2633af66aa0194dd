/*
 * Shows a department's doctors as cards in a RecyclerView, one Doctor per row from the list given
 * to the constructor. onBindViewHolder fills each card's text, photo, visibility and click
 * handlers. On every bind it also reads the saved language, so the years and currency labels come
 * from a locale-adjusted Context. Tapping the appointment card passes the row's Doctor to the
 * hosting Context through DepartmentDoctorListAdapterListener. Tapping anywhere else on the card
 * records its position in row_index and rebinds every row.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.departmentDoctor.Doctor;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.util.List;

public class DepartmentDoctorListAdapter extends RecyclerView.Adapter<DepartmentDoctorListAdapter.ScheduleListAdapterViewHolder> {
    private List<Doctor> doctors;
    private Context context;
    /**
     * Holds the position of the last tapped card; 100 is its value before any tap.
     */
    int row_index = 100;

    public interface DepartmentDoctorListAdapterListener {
        void getDepartmentDoctorDetails(Doctor doctor);
    }

    private DepartmentDoctorListAdapterListener listener;

    /**
     * The Context doubles as the click listener, so it must implement
     * DepartmentDoctorListAdapterListener or this cast throws ClassCastException. The list is
     * stored by reference, not copied.
     */
    public DepartmentDoctorListAdapter(List<Doctor> transactionHistories,Context context) {
        this.context = context;
        this.doctors = transactionHistories;
        listener = (DepartmentDoctorListAdapterListener) context;
    }

    @NonNull
    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.department_doctor_list_row_model_new2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScheduleListAdapterViewHolder holder, final int position) {
        final Doctor doctor = doctors.get(position);
        holder.dr_name.setText(""+doctor.getName());

        // Rows are recycled, so both branches set visibility; otherwise a description hidden for
        // an earlier Doctor would stay hidden on this one.
        if(doctor.getDescription()==null || doctor.getDescription().isEmpty()){
            holder.dr_speciality.setVisibility(View.GONE);
        }
        else{
            holder.dr_speciality.setVisibility(View.VISIBLE);
        }

        // When the description is null the previous row's text is left in place, but the view has
        // just been hidden above.
        if(doctor.getDescription()!=null){
            holder.dr_speciality.setText(""+doctor.getDescription());
        }

        // One consultation gets the singular label and more than one the plural, e.g. 3 gives "3
        // Consultations Done". A null, zero or negative count shows "0 Consultations Done".
        int total_consultation=0;
        if(doctor.getTotalConsultation()!=null) {
            if (doctor.getTotalConsultation() > 0) {
                total_consultation=doctor.getTotalConsultation();
                if(total_consultation==1) {
                    holder.consultation_complete.setText("" + doctor.getTotalConsultation() + " Consultation Done");
                }
                else{
                    holder.consultation_complete.setText("" + doctor.getTotalConsultation() + " Consultations Done");
                }
            }
            else{
                total_consultation=0;
                holder.consultation_complete.setText("" + total_consultation + " Consultations Done");
            }
        }
        else{
            total_consultation=0;
            holder.consultation_complete.setText("" + total_consultation + " Consultations Done");
        }

        holder.dr_degree.setText(doctor.getDegree());
        holder.dr_clg.setText(doctor.getInstitution());

        // for doctor image
        String img_url="https://api.clinicapp.example/";
        // The avatar path is appended to a fixed base URL, and Picasso loads the result straight
        // into the circular image.
        String dr_img_url=img_url+doctor.getAvatar();
        Picasso.get().load(dr_img_url).into(holder.dr_image);
        // Only a null designation hides the view; an empty string keeps it visible with no text.
        if (doctor.getDesignation() != null){
            holder.dr_designation.setText(doctor.getDesignation());
            holder.dr_designation.setVisibility(View.VISIBLE);
        }
        else{
            holder.dr_designation.setVisibility(View.GONE);
        }

        // Clicking the card stores this row's position and calls notifyDataSetChanged, which
        // rebinds every visible row.
        holder.dr_full_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                row_index = position;
                notifyDataSetChanged();
            }
        });

        holder.dr_get_apoi_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.getDepartmentDoctorDetails(doctor);
            }
        });


        // The language is read from Paper storage on each bind and passed to
        // LocaleHelper.setLocale. The resources of the returned Context supply the years,
        // experience and taka strings below.
        String language = Paper.book().read("language");
        Context context1 = LocaleHelper.setLocale(holder.itemView.getContext(), language);
        Resources resources = context1.getResources();

        if(doctor.getExperience()!=null){
            String numbersWithYears=doctor.getExperience();
            // Every non-digit character is stripped before the localized years word is appended,
            // so "5 years" becomes "5" and "10+ yrs" becomes "10".
            String getOnlyDigits=numbersWithYears.replaceAll("[^0-9]", "");
            holder.dr_experience.setText(getOnlyDigits+" "+resources.getString(R.string.years));
        }
        else{
            // With no experience value, the text shows the experience label, a fixed 2 and the
            // years label.
            holder.dr_experience.setText(resources.getString(R.string.experience)+" "+"2"+" "+resources.getString(R.string.years));
        }
        // intValue drops any fraction the fee carries, so a fee of 500.75 would show as 500
        // followed by the taka label.
        int your_var=(doctor.getDoctorFee().intValue());
        Integer docFeeAddup=(your_var);
        holder.doc_fees.setText(docFeeAddup+" "+resources.getString(R.string.taka));
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }


    /**
     * Looks up each row view once when the layout is inflated, so a recycled holder skips
     * findViewById on every bind.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView dr_name, dr_speciality, dr_clg, dr_degree, dr_designation, dr_get_apoi_txt,dr_visit, dr_experience, doc_fees, consultation_complete;
        private CircleImageView dr_image;
        private CardView dr_full_card, dr_get_apoi_card;
        private LinearLayout rating_linear;

        public ScheduleListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            dr_full_card = itemView.findViewById(R.id.dr_full_card);
            dr_name = itemView.findViewById(R.id.dr_name);
            dr_speciality = itemView.findViewById(R.id.dr_speciality);
            dr_clg = itemView.findViewById(R.id.dr_clg);
            dr_degree = itemView.findViewById(R.id.dr_degree);
            dr_designation = itemView.findViewById(R.id.dr_designation);
            dr_get_apoi_txt = itemView.findViewById(R.id.dr_get_apoi_txt);
            dr_image = itemView.findViewById(R.id.dr_image);
            dr_get_apoi_card = itemView.findViewById(R.id.dr_get_apoi_card);
            doc_fees = itemView.findViewById(R.id.doc_fees);
            dr_experience = itemView.findViewById(R.id.dr_experience);
            dr_visit = itemView.findViewById(R.id.dr_visit);
            consultation_complete = itemView.findViewById(R.id.consultation_complete);
            rating_linear = itemView.findViewById(R.id.rating_linear);
        }
    }
}
