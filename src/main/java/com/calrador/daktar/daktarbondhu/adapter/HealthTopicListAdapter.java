/*
 * Shows topic strings as tappable cards with a single highlighted selection. row_index holds the
 * selected position and starts at 0, so the first row is highlighted before any tap. Tapping a
 * card reports its topic to the listener, stores its position and redraws every row, so the old
 * selection turns grey and the new one turns blue.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;

import java.util.List;

public class HealthTopicListAdapter extends RecyclerView.Adapter<HealthTopicListAdapter.HealthTopicListAdapterViewHolder> {

    private Context context;
    private final OnItemClickListener listener;
    private List<String> healthTopics;
    /**
     * Starts at 0, so the first topic is highlighted before anything is tapped.
     */
    int row_index = 0;

    class HealthTopicListAdapterViewHolder extends RecyclerView.ViewHolder {

        private CardView ht_full_card;
        private TextView health_tips_topic;

        public HealthTopicListAdapterViewHolder(View itemView) {
            super(itemView);
            ht_full_card = (CardView) itemView.findViewById(R.id.ht_full_card);
            health_tips_topic = (TextView) itemView.findViewById(R.id.health_tips_topic);
        }

        /**
         * Sends a tap anywhere on the row to the listener with the row's topic string.
         */
        public void bind(final String item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    public HealthTopicListAdapter(List<String> healthTopics, Context context, OnItemClickListener listener) {
        this.context = context;
        this.healthTopics = healthTopics;
        this.listener = listener;
    }

    @Override
    public HealthTopicListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HealthTopicListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.health_tips_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final HealthTopicListAdapterViewHolder holder, final int position) {

        final String item = healthTopics.get(position);

        holder.health_tips_topic.setText(item);

        // Remember the selected row and redraw so it gets highlighted
        holder.ht_full_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before row_index changes, so during the callback row_index
                // still holds the previous selection.
                listener.onItemClick(item);
                row_index=position;
                // A full redraw is needed because two rows change color: with row 0 selected,
                // tapping row 3 sets row_index to 3, and the rebind greys row 0 and turns row 3
                // blue.
                notifyDataSetChanged();
            }
        });
        // Both branches set both colors because a reused holder may still carry the highlight from
        // another position.
        if (row_index == position) {
            holder.ht_full_card.setCardBackgroundColor(Color.parseColor("#25A8D6"));
            holder.health_tips_topic.setTextColor(Color.parseColor("#ffffff"));

        } else {
            holder.ht_full_card.setCardBackgroundColor(Color.parseColor("#E8E8E8"));
            holder.health_tips_topic.setTextColor(Color.parseColor("#757575"));
        }
    }

    @Override
    public int getItemCount() {
        return healthTopics.size();
    }

}
