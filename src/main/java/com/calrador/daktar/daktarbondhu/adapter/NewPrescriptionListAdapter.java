/*
 * Renders one Prescription as a list whose rows all inflate the same layout. onBindViewHolder
 * first uses the position to leave one section of that layout visible, then fills every view from
 * the prescription and hides sections whose data is empty. Each bind builds fresh child adapters
 * for medicines, diagnoses and advice, plus a NewPrescriptionListAdapter2 for complaints, history,
 * findings and investigations, with nested scrolling off so the outer list does the scrolling. The
 * strings list only sets how many rows exist, while diagnoses and advices are fields cleared and
 * refilled on every bind.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Medicine;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Prescription;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewPrescriptionListAdapter extends RecyclerView.Adapter<NewPrescriptionListAdapter.NewPrescriptionListAdapterViewHolder> {
    /**
     * Reused by every bind: cleared and refilled from the prescription each time rather than
     * allocated per row.
     */
    List<String> diagnoses = new ArrayList<>();
    AdviceListAdapter adviceListAdapter;
    List<String> advices = new ArrayList<>();
    DiagnosisListAdapter diagnosisListAdapter;
    private Context context;
    /**
     * Only its size is read, as the row count; its contents are not used here.
     */
    private List<String> strings;
    /**
     * Shared by all rows; each row shows a different part of it.
     */
    private Prescription prescription;

    /**
     * The prescription every row binds from is stored as given, with no check or copy.
     */
    public NewPrescriptionListAdapter(List<String> strings, Prescription ima, Context context) {

        this.context = context;
        this.strings = strings;
        prescription = ima;
    }

    @Override
    public NewPrescriptionListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every position and getItemViewType is not overridden, so holders are
        // recycled across positions and onBindViewHolder has to reset visibility on each bind.
        return new NewPrescriptionListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.prescription_new_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(NewPrescriptionListAdapterViewHolder holder, int position) {
        // Position picks the single section left visible: 0 linearLayout1, 1 relative1, 2
        // linearLayout5, 3 linearLayout2, 4 linearLayout3, 5 linearLayout4, 6 the signature.
        // Positions above 6 skip this chain and keep the holder's current visibility.
        if (position == 0) {
            holder.linearLayout1.setVisibility(View.VISIBLE);
            holder.relative1.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.linearLayout4.setVisibility(View.GONE);
            holder.linearLayout5.setVisibility(View.GONE);
            holder.digitalSign.setVisibility(View.GONE);


        } else if (position == 1) {
            holder.linearLayout1.setVisibility(View.GONE);
            holder.relative1.setVisibility(View.VISIBLE);
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.linearLayout4.setVisibility(View.GONE);
            holder.linearLayout5.setVisibility(View.GONE);
            holder.digitalSign.setVisibility(View.GONE);

        } else if (position == 2) {
            holder.linearLayout1.setVisibility(View.GONE);
            holder.relative1.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.linearLayout4.setVisibility(View.GONE);
            holder.linearLayout5.setVisibility(View.VISIBLE);
            holder.digitalSign.setVisibility(View.GONE);

        } else if (position == 3) {
            holder.linearLayout1.setVisibility(View.GONE);
            holder.relative1.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.linearLayout4.setVisibility(View.GONE);
            holder.linearLayout5.setVisibility(View.GONE);
            holder.digitalSign.setVisibility(View.GONE);

        } else if (position == 4) {
            holder.linearLayout1.setVisibility(View.GONE);
            holder.relative1.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.VISIBLE);
            holder.linearLayout4.setVisibility(View.GONE);
            holder.linearLayout5.setVisibility(View.GONE);
            holder.digitalSign.setVisibility(View.GONE);

        } else if (position == 5) {
            holder.linearLayout1.setVisibility(View.GONE);
            holder.relative1.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.linearLayout4.setVisibility(View.VISIBLE);
            holder.linearLayout5.setVisibility(View.GONE);
            holder.digitalSign.setVisibility(View.GONE);

        } else if (position == 6) {
            holder.linearLayout1.setVisibility(View.GONE);
            holder.relative1.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.linearLayout4.setVisibility(View.GONE);
            holder.linearLayout5.setVisibility(View.GONE);
            holder.digitalSign.setVisibility(View.VISIBLE);
            // Only position 6 makes the date visible; the other branches leave pres_date as it
            // was.
            holder.pres_date.setVisibility(View.VISIBLE);

        }

        // Reads the leading year-month-day of createdAt; parse(String) ignores any trailing text
        // such as a time. The output gives the day, the month spelled out in the default locale,
        // and the year.
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        Date humanDate = null;
        String DateFinal = "";
        try {

            humanDate = inputFormat.parse(prescription.getCreatedAt());
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy");
            DateFinal = outputFormat.format(humanDate);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        holder.pres_date.setText(DateFinal);
        // The "" + forces a String, so a null name shows as the text "null".
        holder.doctor_name.setText("" + prescription.getDoctor().getName());
        holder.doctor_bmdc.setText("BMDC-Reg:" + prescription.getDoctor().getBmdcRegNo());
        holder.digitalSign.setText("Digitally signed by " + prescription.getDoctor().getName());

        // A missing or empty description hides the speciality line. A non-null description is
        // still set as text below, even when it is empty.
        if (prescription.getDoctor().getDescription() == null || prescription.getDoctor().getDescription().isEmpty()) {
            holder.doctor_speciality.setVisibility(View.GONE);
        }

        if (prescription.getDoctor().getDescription() != null) {
            holder.doctor_speciality.setText(prescription.getDoctor().getDescription());
        }

        holder.doctor_degree.setText(prescription.getDoctor().getDegree());
        holder.doctor_designation.setText(prescription.getDoctor().getDesignation());
        holder.doctor_college.setText(prescription.getDoctor().getInstitution());

        // Any exception in this block, such as a missing patient object, is logged and skips the
        // remaining patient fields. The rest of the bind carries on.
        try {
            holder.patient_nam.setText("" + prescription.getActualPatientName());
            // With an age type the text is age, a space and the type: age 5 with type "Y" gives "5
            // Y". Without a type, the age alone is turned into text by + "".
            if (prescription.getAge_type()!=null){
                holder.patient_age.setText(prescription.getPatientAge() + " " + prescription.getAge_type());
            }else {
                holder.patient_age.setText(prescription.getPatientAge() + "");
            }

            holder.patient_address.setText(" " + prescription.getPatient().getAddress());
            holder.patient_phone.setText(" " + prescription.getPatient().getPhone());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Medicines are copied into a new list on each bind. When that list is empty the
        // position-1 section is hidden, leaving that row with no visible section.
        List<Medicine> medicines = new ArrayList<>();
        medicines.clear();
        medicines.addAll(prescription.getMedicine());
        if (medicines.size() <= 0) {
            holder.relative1.setVisibility(View.GONE);
        }
        MedicineListAdapter medicineListAdapter = new MedicineListAdapter(medicines, context);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
        holder.medicine_recycler.setLayoutManager(manager);
        holder.medicine_recycler.setItemAnimator(new DefaultItemAnimator());
        holder.medicine_recycler.setAdapter(medicineListAdapter);
        // Nested scrolling is off so the inner list does not scroll on its own and the outer list
        // handles scrolling.
        ViewCompat.setNestedScrollingEnabled(holder.medicine_recycler, false);


        // Clearing first keeps entries from an earlier bind from piling up, since these lists are
        // fields shared by all rows.
        diagnoses.clear();
        advices.clear();

        diagnoses.addAll(prescription.getDiagnosis());
        advices.addAll(prescription.getAdvice());

        // Empty diagnosis or advice lists hide their sections even after the position chain made
        // them visible, so rows 3 and 4 can end up blank.
        if (diagnoses.size() <= 0) {
            holder.linearLayout2.setVisibility(View.GONE);
        }
        if (advices.size() <= 0) {
            holder.linearLayout3.setVisibility(View.GONE);
        }


        // The position-2 section is hidden only when all four lists shown by
        // NewPrescriptionListAdapter2 are empty. If any has entries, the nested list is built and
        // that adapter hides the empty ones itself.
        if (prescription.getChiefComplain().size() <= 0 && prescription.getHistory().size() <= 0 && prescription.getFindings().size() <= 0 && prescription.getInvestigationRequest().size() <= 0) {
            holder.linearLayout5.setVisibility(View.GONE);
        }

        diagnosisListAdapter = new DiagnosisListAdapter(diagnoses, context);
        RecyclerView.LayoutManager manager1 = new LinearLayoutManager(context);
        holder.diagnosis_recycler.setLayoutManager(manager1);
        holder.diagnosis_recycler.setItemAnimator(new DefaultItemAnimator());
        holder.diagnosis_recycler.setAdapter(diagnosisListAdapter);
        ViewCompat.setNestedScrollingEnabled(holder.diagnosis_recycler, false);

        adviceListAdapter = new AdviceListAdapter(advices, context);
        RecyclerView.LayoutManager manager2 = new LinearLayoutManager(context);
        holder.advice_recycler.setLayoutManager(manager2);
        holder.advice_recycler.setItemAnimator(new DefaultItemAnimator());
        holder.advice_recycler.setAdapter(adviceListAdapter);
        ViewCompat.setNestedScrollingEnabled(holder.advice_recycler, false);

        // NewPrescriptionListAdapter2 reads only the size of this list, as its row count. Four
        // entries give rows 0 to 3, one per clinical section, so its position-4 branch is not
        // reached from here.
        List<String> allAdvices = new ArrayList<>();
        allAdvices.add("1");
        allAdvices.add("1");
        allAdvices.add("1");
        allAdvices.add("1");
        NewPrescriptionListAdapter2 newPrescriptionListAdapter2 = new NewPrescriptionListAdapter2(allAdvices, prescription, context);
        RecyclerView.LayoutManager manager3 = new LinearLayoutManager(context);
        holder.other_recycler.setLayoutManager(manager3);
        holder.other_recycler.setItemAnimator(new DefaultItemAnimator());
        holder.other_recycler.setAdapter(newPrescriptionListAdapter2);
        ViewCompat.setNestedScrollingEnabled(holder.other_recycler, false);

        // A null follow-up hides its section; an exception while setting the text hides it too.
        if (prescription.getFollowUp()!=null){
            try {
                holder.followup_visit.setText(prescription.getFollowUp());
            } catch (Exception e) {
                holder.linearLayout4.setVisibility(View.GONE);
            }
        }else {
            holder.linearLayout4.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The row count comes only from the size of strings. Positions 0 to 6 each have a section,
        // so a size of 7 reaches every branch.
        return strings.size();
    }

    /**
     * Looks up every view once per inflated row; rows differ only in which sections are visible.
     */
    class NewPrescriptionListAdapterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout1, linearLayout2, linearLayout3, linearLayout4, linearLayout5;
        RelativeLayout relative1;
        RecyclerView medicine_recycler, diagnosis_recycler, advice_recycler, other_recycler;
        TextView doctor_name, doctor_bmdc, doctor_speciality, doctor_degree, doctor_designation, doctor_college, patient_nam, patient_age, patient_address, patient_phone, pres_date, digitalSign;
        CircleImageView dr_image;
        TextView followup_visit;

        public NewPrescriptionListAdapterViewHolder(View itemView) {
            super(itemView);
            digitalSign = itemView.findViewById(R.id.digitalSign);
            linearLayout1 = itemView.findViewById(R.id.linearLayout1);
            relative1 = itemView.findViewById(R.id.relative1);
            linearLayout2 = itemView.findViewById(R.id.linearLayout2);
            linearLayout3 = itemView.findViewById(R.id.linearLayout3);
            linearLayout4 = itemView.findViewById(R.id.linearLayout4);
            linearLayout5 = itemView.findViewById(R.id.linearLayout5);
            pres_date = itemView.findViewById(R.id.pres_date);
            doctor_name = itemView.findViewById(R.id.doctor_name);
            doctor_bmdc = itemView.findViewById(R.id.doctor_bmdc);
            doctor_speciality = itemView.findViewById(R.id.doctor_speciality);
            doctor_degree = itemView.findViewById(R.id.doctor_degree);
            doctor_designation = itemView.findViewById(R.id.doctor_designation);
            doctor_college = itemView.findViewById(R.id.doctor_college);
            patient_nam = itemView.findViewById(R.id.patient_nam);
            patient_age = itemView.findViewById(R.id.patient_age);
            patient_address = itemView.findViewById(R.id.patient_address);
            patient_phone = itemView.findViewById(R.id.patient_phone);
            medicine_recycler = itemView.findViewById(R.id.medicine_recycler);
            diagnosis_recycler = itemView.findViewById(R.id.diagnosis_recycler);
            followup_visit = itemView.findViewById(R.id.followup_visit_recycler);
            advice_recycler = itemView.findViewById(R.id.advice_recycler);
            other_recycler = itemView.findViewById(R.id.other_recycler);

        }
    }

}
