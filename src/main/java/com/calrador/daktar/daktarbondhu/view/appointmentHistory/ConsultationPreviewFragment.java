/*
 * Shows one prescription read-only: the doctor's details, the patient's details, the medicine list
 * and the creation date split into day number, month and weekday. The prescription is taken from
 * the "prescription" argument in onCreate, and every view is filled once in onCreateView. Clicks
 * go back to the host activity through ConsultationPreviewListener, which onAttach requires the
 * context to implement. The view fields are only set after onCreateView runs.
 */
package com.calrador.daktar.daktarbondhu.view.appointmentHistory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.MedicineListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Medicine;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Prescription;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConsultationPreviewFragment extends Fragment {
    ImageView back_btn_preview_appointment;
    TextView dname,prescrib_name,dclg, ddegree,dvisite,atime, adate,adate2,aday;
    CircleImageView  dimage, pimg;
    CardView prescriptionView;

    Prescription prescription;
    MedicineListAdapter medicineListAdapter;

    /**
     * This list is kept as a field and cleared before it is refilled, so a recreated view does not
     * show the medicines twice.
     */
    List<Medicine> medicines = new ArrayList<>();
    ConsultationPreviewListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casting here makes a host that lacks the listener fail as soon as the fragment
            // attaches, rather than on the first click.
            listener = (ConsultationPreviewFragment.ConsultationPreviewListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This stays null when no arguments were set. onCreateView reads prescription without
            // a null check, so the fragment must be created with this argument.
            prescription = (Prescription) getArguments().getSerializable("prescription");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.fragment_consultation_preview, container, false);
        prescriptionView = (CardView) convertView.findViewById(R.id.prescriptionView);
        dname=(TextView)convertView.findViewById(R.id.dname);
        prescrib_name=(TextView)convertView.findViewById(R.id.prescrib_name);
        dclg=(TextView)convertView.findViewById(R.id.dclg);
        ddegree=(TextView)convertView.findViewById(R.id.ddegree);
        dvisite=(TextView)convertView.findViewById(R.id.dvisite);
        dimage=(CircleImageView) convertView.findViewById(R.id.dimage);
        back_btn_preview_appointment = convertView.findViewById(R.id.back_btn_preview_appointment);

        atime=(TextView)convertView.findViewById(R.id.atime);
        adate =  convertView.findViewById(R.id.adate);
        adate2 =  convertView.findViewById(R.id.adate2);
        aday = (TextView)convertView.findViewById(R.id.aday);

        TextView doctor_name = (TextView)convertView.findViewById(R.id.doctor_name);
        TextView doctor_speciality = (TextView)convertView.findViewById(R.id.doctor_speciality);
        TextView doctor_degree = (TextView)convertView.findViewById(R.id.doctor_degree);
        TextView doctor_designation = (TextView)convertView.findViewById(R.id.doctor_designation);
        TextView doctor_college = (TextView)convertView.findViewById(R.id.doctor_college);
        TextView patient_nam = (TextView)convertView.findViewById(R.id.patient_nam);
        TextView patient_age = (TextView)convertView.findViewById(R.id.patient_age);
        TextView patient_address = (TextView)convertView.findViewById(R.id.patient_address);
        TextView patient_phone = (TextView)convertView.findViewById(R.id.patient_phone);


        // Doctor fields are filled only when a doctor is attached; otherwise the layout's own text
        // remains.
        if (prescription.getDoctor() != null) {
            doctor_name.setText(""+prescription.getDoctor().getName());
            prescrib_name.setText("Prescribe By "+prescription.getDoctor().getName());

            // A null or empty description hides the speciality row. A non-null empty one is still
            // set, which has no visible effect once the row is hidden.
            if (prescription.getDoctor().getDescription()== null || prescription.getDoctor().getDescription().isEmpty()){
                doctor_speciality.setVisibility(View.GONE);
            }
            if (prescription.getDoctor().getDescription()!= null){
                doctor_speciality.setText(prescription.getDoctor().getDescription());
            }


            doctor_degree.setText(prescription.getDoctor().getDegree());
            doctor_designation.setText(prescription.getDoctor().getDesignation());
            doctor_college.setText(prescription.getDoctor().getInstitution());
        }

        // Any exception, such as from a null patient, stops filling at that point and leaves the
        // later patient views unchanged.
        try {
            patient_nam.setText(""+prescription.getActualPatientName());
            patient_age.setText(""+prescription.getPatientAge());
            patient_address.setText(" "+prescription.getPatient().getAddress());
            patient_phone.setText(" "+prescription.getPatient().getPhone());
        }catch (Exception e){
        }


        back_btn_preview_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is delegated to the host, which in AppointmentHistory calls onBackPressed
                // and so pops the back stack.
                listener.onBackAppointmentHisClicked();
            }
        });

        prescriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the prescription card passes the loaded prescription back to the host.
                listener.onPrescriptionClicked(prescription);
            }
        });


        //setUp Recyclerview...........
        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.medicine_recycler);
        medicines.clear();
        // This needs getMedicine to return a list; addAll copies its elements into the list the
        // adapter displays.
        medicines.addAll(prescription.getMedicine());
        medicineListAdapter = new MedicineListAdapter(medicines, getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(medicineListAdapter);




        if (prescription.getDoctor() != null) {
            if (prescription.getDoctor().getName() != null) {
                dname.setText(""+prescription.getDoctor().getName());
            }
            ddegree.setText(prescription.getDoctor().getDegree());
            dclg.setText(prescription.getDoctor().getInstitution());
            // The avatar value is appended to a fixed base address to form the image location that
            // Picasso loads into the doctor's image.
            Picasso.get().load("https://api.provider.example/"+prescription.getDoctor().getAvatar()).into(dimage);
        }

        //........................Date........................
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        String adate = "", adate2 = "", aday = "";
        // 10 is outside Date.getDay's range of 0 (Sunday) to 6 (Saturday). A missing or unparsable
        // creation date therefore falls to the default branch and shows the text "null".
        int dates = 10;
        try {
            if (prescription.getCreatedAt() != null) {
                // DateFormat.parse reads from the start of the string and ignores trailing text,
                // so a value with a time part after the yyyy-MM-dd date still parses.
                d = simpleDateFormat.parse(prescription.getCreatedAt());
                // getDay gives the weekday in the device's default time zone; for example, 1
                // selects "Monday" below.
                dates = d.getDay();
                // "dd" gives the two-digit day of the month and "MMM" gives the short month name
                // in the default locale. Both stay empty when there is no creation date.
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd");
                SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("MMM");
                adate = simpleDateFormat2.format(d);
                adate2 = simpleDateFormat3.format(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each case sets the local string, then shows it in the weekday view of the same name.
        switch (dates){
            case 1:
                aday = "Monday";
                this.aday.setText(aday);
                break;
            case 2:
                aday = "Tuesday";
                this.aday.setText(aday);
                break;
            case 3:
                aday = "Wednesday";
                this.aday.setText(aday);
                break;
            case 4:
                aday = "Thursday";
                this.aday.setText(aday);
                break;
            case 5:
                aday = "Friday";
                this.aday.setText(aday);
                break;
            case 6:
                aday = "Saturday";
                this.aday.setText(aday);
                break;
            case 0:
                aday = "Sunday";
                this.aday.setText(aday);
                break;
            default:
                aday = "null";
                this.aday.setText(aday);
                break;
        }


        // The local strings shadow the TextView fields, so "this." is what selects the views.
        this.adate.setText(adate);
        this.adate2.setText(adate2);
        return convertView;
    }


    /**
     * The host activity implements this; back clicks and prescription-card clicks reach it through
     * the listener stored in onAttach.
     */
    public interface ConsultationPreviewListener {

        void onBackAppointmentHisClicked();
        void onPrescriptionClicked(Prescription prescription);
    }
}
