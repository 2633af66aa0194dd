/*
 * Shows one image per lab entry, loaded with Picasso. The path from getLogo() is added to a fixed
 * base address, and the test_image drawable is shown while the image loads. Rows have no text and
 * no click handling.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.TestLab;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AmarLabListAdapter2 extends RecyclerView.Adapter<AmarLabListAdapter2.ScheduleListAdapterViewHolder> {
    private Context context;
    private List<TestLab> testItems;

    public AmarLabListAdapter2(List<TestLab> testItems, Context context) {
        this.context = context;
        this.testItems = testItems;
    }

    @NonNull
    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.amar_lab_list_row2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleListAdapterViewHolder holder, int position) {
        // testItems is read by position and not copied, so the caller must notify the adapter
        // after changing that list.
        final TestLab testLab = testItems.get(position);


        // The logo value is used as a path after the base address. A null logo becomes the text
        // "null" in the address, and the placeholder stays up if the load fails.
        Picasso.get().load("https://api.labservice.example/"+testLab.getLogo())
                .placeholder(R.drawable.test_image)
                .into(holder.lab_image);

    }

    @Override
    public int getItemCount() {
        return testItems.size();

    }

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private ImageView lab_image;;


        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            lab_image = itemView.findViewById(R.id.lab_image);

        }

    }

}
