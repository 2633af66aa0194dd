/*
 * Lists prescriptions as rows that show the doctor's name and the creation date, and hands a
 * tapped prescription back to the hosting context. The constructor casts the Context to
 * PresListner, so the context passed in must implement that interface or construction throws
 * ClassCastException. Each bind attaches a fresh click listener to the row's container, which
 * calls showFullPres with that row's prescription.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Prescription;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PRescriptionRootTempotaryListAdapter extends RecyclerView.Adapter<PRescriptionRootTempotaryListAdapter.ScheduleListAdapterViewHolder> {
    private Context context;
    private PresListner listener;
    private List<Prescription> chiefComplains;



    public PRescriptionRootTempotaryListAdapter(List<Prescription> chiefComplains, Context context) {
        this.context = context;
        this.chiefComplains = chiefComplains;
        // Stored once here, and every row's click goes through this same reference.
        listener = (PresListner) context;
    }


    @Override
    public  ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new  ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.prescription_root_tempotary_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder( ScheduleListAdapterViewHolder holder, int position) {
        Prescription prescription = chiefComplains.get(position);

        holder.complain.setText(""+prescription.getDoctor().getName());

        // The created-at text is parsed from its start as year-month-day, so any trailing time
        // text is ignored. It is then reprinted as a two-digit day, the full month name and the
        // year in the default locale. If parsing fails, the exception is only printed and the date
        // cell is left empty.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date_show = "";
        try {
            Date date = format.parse(prescription.getCreatedAt());
            date_show = new SimpleDateFormat("dd MMMM yyyy").format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.days.setText(date_show);

        holder.full_pres_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showFullPres(prescription);
            }
        });

    }

    @Override
    public int getItemCount() {
        return chiefComplains.size();
    }



    class  ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView complain;
        private TextView days;
        private LinearLayout full_pres_liner;

        public ScheduleListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);

            complain = itemView.findViewById(R.id.complain);
            days = itemView.findViewById(R.id.days);
            full_pres_liner = itemView.findViewById(R.id.full_pres_liner);

        }
    }

    /**
     * Implemented by the context that creates this adapter, to open the full view of a chosen
     * prescription.
     */
    public interface PresListner {

        void showFullPres(Prescription prescription);
    }
}
