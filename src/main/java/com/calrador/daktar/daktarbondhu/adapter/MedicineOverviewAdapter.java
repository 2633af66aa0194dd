/*
 * Shows each entry of an ordered map of medicine details as a row. The key is the heading, and the
 * value is parsed as HTML into an expandable ReadMoreTextView. Its show-more and show-less labels
 * are taken from localized resources.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.borjabravo.readmoretextview.ReadMoreTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MedicineOverviewAdapter extends RecyclerView.Adapter<MedicineOverviewAdapter.ScheduleListAdapterViewHolder> {
    private Context context;
    /**
     * A LinkedHashMap keeps insertion order, so adapter position n is the n-th inserted entry.
     */
    private LinkedHashMap<String, String> medicineDetails;
    private String language;
    public MedicineOverviewAdapter(LinkedHashMap<String, String> medicineDetails, Context context,String language) {
        this.context = context;
        this.medicineDetails = medicineDetails;
        this.language= language;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.m_overview_list_row_model, parent, false));

    }

    @Override
    public void onBindViewHolder(final ScheduleListAdapterViewHolder holder, final int position) {
        // The label language is the inverse of the stored one: en gives bn, and any other value,
        // such as bn, gives en. this.language must be non-null, or equals throws.
        String language;
        if(this.language.equals("en")){
          language="bn";
        }else {
          language="en";
        }
        Context newContext= LocaleHelper.setLocale(context,language);
        Resources resources = newContext.getResources();
        // Both the key list and the value list are rebuilt from the map on each bind. They line up
        // because both follow the map's iteration order; an index past the map size throws.
        String key=new ArrayList<>(medicineDetails.keySet()).get(position);
        String value=new ArrayList<>(medicineDetails.values()).get(position);
        holder.Indications.setText(""+key);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
           // Html.fromHtml(String) is deprecated from API 24, so pass a mode there
            holder.medicine_overview.setText(Html.fromHtml(value,Html.FROM_HTML_MODE_LEGACY));
        }else {
            // Below API 24 the single-argument fromHtml is used.
            holder.medicine_overview.setText(Html.fromHtml(value));
        }
        // The labels come from the resources of the inverted language chosen above; the two
        // leading spaces set show less apart from the expanded text.
        holder.medicine_overview.setTrimCollapsedText(resources.getString(R.string.show_more));
        holder.medicine_overview.setTrimExpandedText("  "+resources.getString(R.string.show_less));
    }

    @Override
    public int getItemCount() {
        return medicineDetails.size();
    }

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView Indications;
        ReadMoreTextView medicine_overview;
        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);

            // The cast requires the layout's medicine_overview view to be a ReadMoreTextView.
            medicine_overview = (ReadMoreTextView) itemView.findViewById(R.id.medicine_overview);
            Indications = (TextView) itemView.findViewById(R.id.Indications);
        }
    }
}
