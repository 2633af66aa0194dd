/*
 * Shows a list of strings as checkbox rows, each with a delete icon, and reports checks, unchecks
 * and deletes to the caller's OnItemClickListener by row position. A SparseBooleanArray keyed by
 * position holds each row's checked state, so reused holders show the right tick. When binding,
 * the change listener is removed before the stored state is restored and attached again
 * afterwards. The delete icon only reports the position, so any change to the list itself is left
 * to the caller.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;

import java.util.List;

public class FamilyListAdapter extends RecyclerView.Adapter<FamilyListAdapter.ScheduleListAdapterViewHolder> {

    private Context context;
    private final OnItemClickListener listener;
    private List<String> familyModels;
    /**
     * Holds one entry per position that has been toggled, and get returns false for a position
     * never stored, so untouched rows start unchecked.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();

    /**
     * Each callback gets the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemCheckClick(Integer position);
        void onItemRemoveClick(Integer position);
        void onItemDeleteClick(Integer position);
    }

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkbox;
        private ImageView delete;

        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            delete = (ImageView) itemView.findViewById(R.id.delete);
        }

        /**
         * Makes a tap anywhere on the row report the position twice, first to onItemCheckClick and
         * then to onItemRemoveClick, in that order.
         */
        public void bind(final Integer position, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemCheckClick(position);
                    listener.onItemRemoveClick(position);
                }
            });
        }
    }

    /**
     * The listener is called without a null check in every handler, so it has to be non-null.
     */
    public FamilyListAdapter(List<String> familyModels, Context context, OnItemClickListener listener) {
        this.context = context;
        this.familyModels = familyModels;
        this.listener = listener;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.family_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScheduleListAdapterViewHolder holder, final int position) {
        final String familyModel = familyModels.get(position);
        holder.checkbox.setText(familyModel);

        // Detach the listener while restoring the checked state so recycled rows don't fire callbacks
        holder.checkbox.setOnCheckedChangeListener(null);
        // The adapter remembers the checked state per row position, so it stays with the item
        // and not with the recycled holder view.
        holder.checkbox.setChecked(checkedStates.get(position));

        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Mirrors the new state into the per-position store, which the next bind reads
                // back through setChecked.
                holder.checkbox.setSelected(b);
                checkedStates.put(position, b);

                // Picks the callback from the new state: ticking row 2 stores (2, true) and calls
                // onItemCheckClick(2), and unticking it stores (2, false) and calls
                // onItemRemoveClick(2).
                if (b){
                    listener.onItemCheckClick(position);
                } else {
                    listener.onItemRemoveClick(position);
                }
            }
        });

        // Reports the position captured at bind time rather than asking the holder for its current
        // position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemDeleteClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return familyModels.size();
    }

}
