/*
 * Lists videos by title. Tapping a row's card passes that video's link and title to the hosting
 * context through VideoListListener.playVideo. The adapter itself does no playback.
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
import com.calrador.daktar.daktarbondhu.model.VideoModel;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ScheduleListAdapterViewHolder> {

    private List<VideoModel> videoModels;
    private Context context;

    VideoListListener listener;
    int row_index = 0;

    public VideoListAdapter(List<VideoModel> videoModels, Context context) {
        this.context = context;
        this.videoModels = videoModels;
        // The context must implement VideoListListener, otherwise this cast throws
        // ClassCastException at construction.
        listener = (VideoListAdapter.VideoListListener) context;
    }

    @NonNull
    @Override
    public VideoListAdapter.ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoListAdapter.ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.video_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoListAdapter.ScheduleListAdapterViewHolder holder, final int position) {
        final VideoModel videoModel = videoModels.get(position);


        holder.video_title.setText(videoModel.getTitle());


        // The whole card is the tap target. The click captures the VideoModel of this bind, so the
        // link and title sent match what the row displays.
        holder.sc_full_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.playVideo(videoModel.getLink(),videoModel.getTitle());


            }
        });


    }

    @Override
    public int getItemCount() {
        return videoModels.size();
    }

    /**
     * Implemented by the host context; receives the tapped item's link and title exactly as stored
     * in the VideoModel.
     */
    public interface VideoListListener {
        public void playVideo(String link, String title);
    }

    // View holder for data row
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private CardView sc_full_card;
        private TextView video_title;



        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);

            sc_full_card = (CardView) itemView.findViewById(R.id.sc_full_card);
            video_title = (TextView) itemView.findViewById(R.id.video_title);

        }
    }


}
