/*
 * Binds a list of prescription records to scrollable cards and handles the card's share, medicine
 * and test buttons. Each card shows the doctor's avatar (loaded with Glide) and the doctor,
 * patient and clinical text fields. The share text is built in two stages: medicine and test
 * summaries when the card is bound, the rest when the button is tapped. The medicine and test
 * buttons open a dialog that lists items through MedicineAdapter or TestAdapter, or show a toast
 * when the list is null or empty.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.Medicine;
import com.calrador.daktar.daktarbondhu.model.PrescriptionModel;
import com.calrador.daktar.daktarbondhu.model.Test;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * RecyclerView adapter with one card per PrescriptionModel, using the adapter_prescription_root
 * layout for every item.
 */
public class PrescriptionRootViewAdapter extends RecyclerView.Adapter<PrescriptionRootViewAdapter.MyViewHolder> {

    /**
     * Held by reference and read by position on each bind, so the item count and the cards follow
     * whatever this list holds.
     */
    private List<PrescriptionModel> prescriptionModelList;
    /**
     * Used for Glide loads, toasts, the share chooser and the dialogs, so it must stay valid while
     * cards are shown.
     */
    Context context;

    /**
     * Caches the card's child views once per inflated layout so rebinding a recycled card needs no
     * further findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView doc_name, department, patient_name,
                patient_gender, time,chief_complain, advice, history, designation, institution;
        public ImageView share;
        public CircleImageView profile;
        public Button medicinebtn, testbtn;

        public MyViewHolder(View view) {
            super(view);
            profile = (CircleImageView) view.findViewById(R.id.profile);
            doc_name = (TextView) view.findViewById(R.id.doc_name);
            department = (TextView) view.findViewById(R.id.department);
            patient_name = (TextView) view.findViewById(R.id.patient_name);
            designation = (TextView) view.findViewById(R.id.designation);
            patient_gender = (TextView) view.findViewById(R.id.patient_gender);
            institution = (TextView) view.findViewById(R.id.institution);
            time = (TextView) view.findViewById(R.id.time);
            chief_complain = (TextView) view.findViewById(R.id.chief_complain);
            advice = (TextView) view.findViewById(R.id.advice);
            history =  (TextView) view.findViewById(R.id.history);
            share = (ImageView) view.findViewById(R.id.share);
            medicinebtn = (Button) view.findViewById(R.id.medicinebtn);
            testbtn = (Button) view.findViewById(R.id.testbtn);
        }
    }


    public PrescriptionRootViewAdapter(List<PrescriptionModel> prescriptionModelList, Context context) {
        this.prescriptionModelList = prescriptionModelList;
        this.context=context;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the item view itself.
     */
    @Override
    public PrescriptionRootViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_prescription_root, parent, false);

        return new PrescriptionRootViewAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PrescriptionRootViewAdapter.MyViewHolder holder, int position) {
        // Every listener below captures this model, so a recycled card's buttons act on the most
        // recently bound prescription.
        final PrescriptionModel prescriptionModel = prescriptionModelList.get(position);

        // The default profile drawable shows while loading and when the load fails, and
        // DiskCacheStrategy.ALL caches the image on disk.
        Glide.with(context).load(prescriptionModel.getAvatar())
                .placeholder(R.drawable.profile)
                .error(R.drawable.profile)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .into(holder.profile);

        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null to setText.
        holder.doc_name.setText(""+prescriptionModel.getDoctor_name());

        // A single space is used when the list is null or empty, so the share message keeps its
        // line layout without the section.
        String test_string = " ";
        String medicine_string = " ";
        if(prescriptionModel.getTest() != null && !prescriptionModel.getTest().isEmpty()) {
            String data = "";
            for (Test test: prescriptionModel.getTest()) {
                // Every name gets a trailing comma, so tests "CBC" and "ECG" give
                // "\nTest:\nCBC,ECG,".
                data = data + test.getTest() + ",";
            }
             test_string = "\nTest:\n" + data;
        }

        if(prescriptionModel.getMedicine() != null && !prescriptionModel.getMedicine().isEmpty()) {
            String data = "";
            for (Medicine medicine: prescriptionModel.getMedicine()) {
                // Each medicine becomes its own name/time block, so one medicine "A" at "8am"
                // gives "\nMedicine:\n\nName:A\nTime:8am\n".
                data = data + "\nName:" + medicine.getMedicine_name() + "\nTime:" + medicine.getTime() + "\n";
            }
            medicine_string = "\nMedicine:\n"+ data;
        }

        // Copied into final locals because the originals are reassigned, and the anonymous
        // listener can only capture final or effectively final variables.
        final String finalMedicineString = medicine_string;
        final String finalTestString = test_string;
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clinical fields are read from the model at tap time, while the medicine and
                // test parts were fixed when the card was bound.
                String share_message = "Daktar Calrador \n" +
                        "Doctor:" +prescriptionModel.getDoctor_name() + "\n" +
                        "Patient:" +prescriptionModel.getActual_patient_name() + "\n\n" +
                        "Chief Complain:" +prescriptionModel.getChief_complain() + "\n" +
                        "History:" +prescriptionModel.getHistory() + "\n" +
                        "Advice:" +prescriptionModel.getAdvice() + "\n" +
                        finalMedicineString + "\n" +
                        finalTestString;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, share_message
                );
                sendIntent.setType("text/plain");
                // The full message doubles as the chooser title, and the chooser lets the user
                // pick which app receives the plain-text share.
                Intent shareIntent = Intent.createChooser(sendIntent, share_message);
                context.startActivity(shareIntent);
            }
        });

        holder.department.setText(prescriptionModel.getDepartment());
        // The age is shown in parentheses after the name, for example "name (30)".
        holder.patient_name.setText(prescriptionModel.getActual_patient_name() + " (" + prescriptionModel.getPatient_age() + ")");
        holder.designation.setText(prescriptionModel.getDesignation());
        holder.patient_gender.setText(prescriptionModel.getGender());

        holder.institution.setText(prescriptionModel.getInstitution());

        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ");
        DateTimeFormatter fmt = DateTimeFormat.forPattern("dd-MMM-yyyy");
        DateTimeFormatter fmt_time = DateTimeFormat.forPattern("hh:mma");

        holder.chief_complain.setText(prescriptionModel.getChief_complain());
        holder.advice.setText(prescriptionModel.getAdvice());
        holder.history.setText(prescriptionModel.getHistory());

        holder.medicinebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked here rather than in the dialog, so an empty list gives a toast instead
                // of an empty dialog.
                if(prescriptionModel.getMedicine() != null && !prescriptionModel.getMedicine().isEmpty()){
                    showMedicineTestDialog("medicine", prescriptionModel.getMedicine(), prescriptionModel.getTest());
                } else {
                    Toast.makeText(context, "No Medicine has been prescribed", Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.testbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(prescriptionModel.getTest() != null && !prescriptionModel.getTest().isEmpty()) {
                    // Both lists are passed as they are; the "test" selector makes the dialog use
                    // only the test list.
                    showMedicineTestDialog("test", prescriptionModel.getMedicine(), prescriptionModel.getTest());
                }else {
                    Toast.makeText(context, "No Test has been prescribed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The count comes straight from the shared list, so changes to it take effect only after the
     * adapter is notified.
     */
    @Override
    public int getItemCount() {
        return prescriptionModelList.size();
    }


    /**
     * Only the strings "medicine" and "test" fill the dialog; any other value shows it with the
     * layout's own title and no adapter on the list.
     */
    private void showMedicineTestDialog(String which, List<Medicine> medicineList, List<Test> testList) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_medicine_test);
        dialog.setCancelable(true);
        // Sized after setContentView so the dialog spans the screen width and its height wraps the
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final TextView title = (TextView) dialog.findViewById(R.id.title);
        Button done = (Button) dialog.findViewById(R.id.done);

        if(which.equals("test")) {
            title.setText("Test");

            // Each branch attaches a new linear layout manager and a new adapter to the dialog's
            // list, so nothing carries over between openings.
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);
            TestAdapter testAdapter  =new TestAdapter(testList, context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(testAdapter);

        } else if(which.equals("medicine")) {
            title.setText("Medicine");

            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);
            MedicineAdapter medicineAdapter = new MedicineAdapter(medicineList, context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(medicineAdapter);
        }

        // Done only dismisses; setCancelable(true) also lets back or an outside tap close the
        // dialog.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        // Shown only after the title, list and button are set up, so the dialog appears fully
        // populated.
        dialog.show();
    }
}
