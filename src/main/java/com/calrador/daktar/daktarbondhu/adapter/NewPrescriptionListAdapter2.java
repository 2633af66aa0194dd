/*
 * Shows the clinical-history parts of a Prescription, one per row: chief complaints, past history,
 * findings and investigation requests. Every row inflates the same layout and its position picks
 * the visible section. After that, all four lists are copied from the prescription into shared
 * field lists, and any empty one hides its section. Each bind attaches new child adapters to all
 * four nested lists with nested scrolling off. The row count is the size of strings, whose
 * contents are not read.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.ChiefComplain;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.History;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Prescription;

import java.util.ArrayList;
import java.util.List;

public class NewPrescriptionListAdapter2 extends RecyclerView.Adapter<NewPrescriptionListAdapter2.NewPrescriptionListAdapterViewHolder> {
    /**
     * These lists are reused by every bind and cleared before refilling, so entries do not build
     * up across rows.
     */
    List<ChiefComplain> chiefComplains = new ArrayList<>();
    ChiefComplainsListAdapter chiefComplainsListAdapter;
    List<String> findings = new ArrayList<>();
    FindingsListAdapter findingsListAdapter;
    List<History> pastHistories = new ArrayList<>();
    PastHistoryListAdapter pastHistoryListAdapter;
    List<String> investigations = new ArrayList<>();
    InvestigationRequestListAdapter investigationRequestListAdapter;
    private Context context;
    /**
     * Only its size is read, as the row count.
     */
    private List<String> strings;
    private Prescription prescription;

    public NewPrescriptionListAdapter2(List<String> strings, Prescription ima, Context context) {

        this.context = context;
        this.strings = strings;
        prescription = ima;
    }

    @Override
    public NewPrescriptionListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every position, so visibility must be reset whenever a recycled holder
        // is bound.
        return new NewPrescriptionListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.prescription_new_list_row_model2, parent, false));
    }

    @Override
    public void onBindViewHolder(NewPrescriptionListAdapterViewHolder holder, int position) {
        // Positions map 0 to chief complaints, 1 to past history, 2 to findings and 3 to
        // investigation requests. Position 4 hides all four, and higher positions leave visibility
        // as it was.
        if (position == 0) {
            holder.linearLayout1.setVisibility(View.VISIBLE);
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.linearLayout4.setVisibility(View.GONE);


        } else if (position == 1) {
            holder.linearLayout1.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.linearLayout4.setVisibility(View.GONE);

        } else if (position == 2) {
            holder.linearLayout1.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.VISIBLE);
            holder.linearLayout4.setVisibility(View.GONE);

        } else if (position == 3) {
            holder.linearLayout1.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.linearLayout4.setVisibility(View.VISIBLE);

        } else if (position == 4) {
            holder.linearLayout1.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.linearLayout4.setVisibility(View.GONE);

        }
        // Clearing is required because these lists are fields kept across binds; without it each
        // bind would append another copy.
        chiefComplains.clear();
        findings.clear();
        pastHistories.clear();
        investigations.clear();

        chiefComplains.addAll(prescription.getChiefComplain());
        findings.addAll(prescription.getFindings());
        pastHistories.addAll(prescription.getHistory());
        investigations.addAll(prescription.getInvestigationRequest());

        // An empty list hides its section even when the position made it visible, so with no
        // findings row 2 shows nothing. Note the pairing: findings go with linearLayout3 and
        // history with linearLayout2.
        if (chiefComplains.size() <= 0) {
            holder.linearLayout1.setVisibility(View.GONE);
        }
        if (findings.size() <= 0) {
            holder.linearLayout3.setVisibility(View.GONE);
        }
        if (pastHistories.size() <= 0) {
            holder.linearLayout2.setVisibility(View.GONE);
        }
        if (investigations.size() <= 0) {
            holder.linearLayout4.setVisibility(View.GONE);
        }

        // Every bind builds all four child adapters, even though at most one section is visible,
        // so hidden lists in a row are still populated.
        chiefComplainsListAdapter = new ChiefComplainsListAdapter(chiefComplains, context);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
        holder.chief_complaints_recycler.setLayoutManager(manager);
        holder.chief_complaints_recycler.setItemAnimator(new DefaultItemAnimator());
        holder.chief_complaints_recycler.setAdapter(chiefComplainsListAdapter);
        ViewCompat.setNestedScrollingEnabled(holder.chief_complaints_recycler, false);

        findingsListAdapter = new FindingsListAdapter(findings, context);
        RecyclerView.LayoutManager manager1 = new LinearLayoutManager(context);
        holder.findings_recycler.setLayoutManager(manager1);
        holder.findings_recycler.setItemAnimator(new DefaultItemAnimator());
        holder.findings_recycler.setAdapter(findingsListAdapter);
        ViewCompat.setNestedScrollingEnabled(holder.findings_recycler, false);

        pastHistoryListAdapter = new PastHistoryListAdapter(pastHistories, context);
        RecyclerView.LayoutManager manager2 = new LinearLayoutManager(context);
        holder.past_history_recycler.setLayoutManager(manager2);
        holder.past_history_recycler.setItemAnimator(new DefaultItemAnimator());
        holder.past_history_recycler.setAdapter(pastHistoryListAdapter);
        ViewCompat.setNestedScrollingEnabled(holder.past_history_recycler, false);

        investigationRequestListAdapter = new InvestigationRequestListAdapter(investigations, context);
        RecyclerView.LayoutManager manager3 = new LinearLayoutManager(context);
        holder.investigation_request_recycler.setLayoutManager(manager3);
        holder.investigation_request_recycler.setItemAnimator(new DefaultItemAnimator());
        holder.investigation_request_recycler.setAdapter(investigationRequestListAdapter);
        ViewCompat.setNestedScrollingEnabled(holder.investigation_request_recycler, false);


    }

    @Override
    public int getItemCount() {
        // The row count equals strings.size(). NewPrescriptionListAdapter passes four entries,
        // giving rows 0 to 3.
        return strings.size();
    }

    class NewPrescriptionListAdapterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout5, linearLayout1, linearLayout2, linearLayout3, linearLayout4;
        RecyclerView chief_complaints_recycler, past_history_recycler, investigation_request_recycler, findings_recycler;

        public NewPrescriptionListAdapterViewHolder(View itemView) {
            super(itemView);
            linearLayout1 = itemView.findViewById(R.id.linear1);
            linearLayout2 = itemView.findViewById(R.id.linear2);
            linearLayout3 = itemView.findViewById(R.id.linear3);
            linearLayout4 = itemView.findViewById(R.id.linear4);
            chief_complaints_recycler = itemView.findViewById(R.id.chief_complaints_recycler);
            past_history_recycler = itemView.findViewById(R.id.past_history_recycler);
            investigation_request_recycler = itemView.findViewById(R.id.investigation_request_recycler);
            findings_recycler = itemView.findViewById(R.id.findings_recycler);


        }
    }

}
