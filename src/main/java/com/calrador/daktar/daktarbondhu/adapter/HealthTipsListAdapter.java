/*
 * Fills a RecyclerView with rows whose layout holds three card views, and onBindViewHolder makes
 * exactly one of them visible depending on the row's position. Positions 0 to 5 cycle through the
 * first card, the second and the third twice over, and every later position shows the first card.
 * Each branch sets all three visibilities, because a reused holder still carries whatever the
 * previous bind left visible. The list decides only how many rows there are.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;

import java.util.List;

public class HealthTipsListAdapter extends RecyclerView.Adapter<HealthTipsListAdapter.HealthTipsListAdapterViewHolder> {

    private Context context;
    private List<String> healthTopics;

    /**
     * Caches the three alternative cards so a bind only has to switch their visibility.
     */
    class HealthTipsListAdapterViewHolder extends RecyclerView.ViewHolder {

        public CardView ht_full_card;
        public CardView content_full_card;
        public CardView content_full_card2;

        public HealthTipsListAdapterViewHolder(View itemView) {
            super(itemView);

            // Each card is found by its own id in the row layout inflated below.
            content_full_card2 = (CardView) itemView.findViewById(R.id.content_full_card2);
            ht_full_card = (CardView) itemView.findViewById(R.id.ht_full_card);
            content_full_card = (CardView) itemView.findViewById(R.id.content_full_card);
        }
    }

    /**
     * Keeps the caller's list itself, and getItemCount reports its size.
     */
    public HealthTipsListAdapter(List<String> healthTopics, Context context) {
        this.context = context;
        this.healthTopics = healthTopics;
    }

    @Override
    public HealthTipsListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HealthTipsListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.health_topic_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final HealthTipsListAdapterViewHolder holder, int position) {

        // Reading the item makes a position past the end of the list fail here before any card is
        // touched.
        final String item = healthTopics.get(position);

        // Show one of three card layouts depending on the row position
        if (position ==0) {
            holder.ht_full_card.setVisibility(View.VISIBLE);
            holder.content_full_card.setVisibility(View.GONE);
            holder.content_full_card2.setVisibility(View.GONE);

        } else if ( position ==1) {
            holder.ht_full_card.setVisibility(View.GONE);
            holder.content_full_card.setVisibility(View.VISIBLE);
            holder.content_full_card2.setVisibility(View.GONE);

        } else if ( position ==2) {
            holder.ht_full_card.setVisibility(View.GONE);
            holder.content_full_card.setVisibility(View.GONE);
            holder.content_full_card2.setVisibility(View.VISIBLE);
        } else if ( position ==3) {
            holder.ht_full_card.setVisibility(View.VISIBLE);
            holder.content_full_card.setVisibility(View.GONE);
            holder.content_full_card2.setVisibility(View.GONE);

        } else if ( position ==4) {
            holder.ht_full_card.setVisibility(View.GONE);
            holder.content_full_card.setVisibility(View.VISIBLE);
            holder.content_full_card2.setVisibility(View.GONE);

        } else if ( position ==5) {
            holder.ht_full_card.setVisibility(View.GONE);
            holder.content_full_card.setVisibility(View.GONE);
            holder.content_full_card2.setVisibility(View.VISIBLE);

        } else {
            holder.ht_full_card.setVisibility(View.VISIBLE);
            holder.content_full_card.setVisibility(View.GONE);
            holder.content_full_card2.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return healthTopics.size();
    }

}
