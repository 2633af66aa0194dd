/*
 * Shows one row per ordered diagnostic test, labelled with the test name. When the row's card is
 * tapped, it asks the hosting Context to download that test's report. The Context is cast to
 * DownloadReportListener in the constructor, so it must implement that interface.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.mydiagnosticTest.OrderItem;

import java.util.List;

public class DiagnosReportListAdapter extends RecyclerView.Adapter<DiagnosReportListAdapter.ScheduleListAdapterViewHolder> {
    private List<OrderItem> orderReports;
    private Context context;

    public interface DownloadReportListener {
        void downloadReport(OrderItem orderItem);
    }
    private DownloadReportListener listener;

    public DiagnosReportListAdapter(List<OrderItem> transactionHistories,Context context) {
        this.context = context;
        this.orderReports = transactionHistories;
        listener = (DownloadReportListener) context;
    }

    @NonNull
    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.report_download_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScheduleListAdapterViewHolder holder, int position) {
        // The item is held in a final local, so the click handler, which is replaced on every
        // bind, passes the OrderItem at this position to downloadReport.
        final OrderItem orderreport = orderReports.get(position);
        holder.report_name.setText(orderreport.getTestName());
        holder.full_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.downloadReport(orderreport);
            }
        });

    }

    /**
     * The row count follows the list passed in, which is not copied, so changes to it appear only
     * after the caller notifies the adapter.
     */
    @Override
    public int getItemCount() {
        return orderReports.size();
    }


    /**
     * Caches the card and name views found in the inflated row layout.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView report_name;
        private CardView full_card;
        public ScheduleListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            full_card = itemView.findViewById(R.id.full_card);
            report_name = itemView.findViewById(R.id.report_name);

        }
    }
}
