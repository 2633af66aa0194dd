/*
 * Shows a list of question-and-answer items as rows that expand and collapse. onCreateViewHolder
 * inflates a row and the holder caches its views, then onBindViewHolder fills in the question and
 * answer and puts the row back into its collapsed state. Tapping the down arrow shows the answer
 * and swaps in the up arrow, and tapping the up arrow does the reverse. Whether a row is open
 * lives only in its views and not in any per-item store, so every bind, including a scroll back
 * into view, collapses it again.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.QuestionAnswerDoctorAbout;

import java.util.List;

public class DoctorAboutQuestionListAdapter extends RecyclerView.Adapter<DoctorAboutQuestionListAdapter.ScheduleListAdapterViewHolder> {

    private Context context;
    private List<QuestionAnswerDoctorAbout> questionAnswers;

    /**
     * Looks up each row view once when the holder is created, so binds reuse these references
     * instead of searching the view tree.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private CardView sch_main_cardView;
        private LinearLayout sch_details;
        private ImageView sch_arrow_down;
        private ImageView sch_arrow_up;
        private TextView question;
        private TextView answer;

        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            sch_main_cardView = (CardView) itemView.findViewById(R.id.sch_main_cardView);
            sch_details = (LinearLayout) itemView.findViewById(R.id.sch_details);
            sch_arrow_down = (ImageView) itemView.findViewById(R.id.sch_arrow_down);
            sch_arrow_up = (ImageView) itemView.findViewById(R.id.sch_arrow_up);

            question = (TextView) itemView.findViewById(R.id.question);
            answer = (TextView) itemView.findViewById(R.id.answer);
        }
    }

    /**
     * Keeps the caller's list itself, so getItemCount and onBindViewHolder read whatever that list
     * holds when they run.
     */
    public DoctorAboutQuestionListAdapter(List<QuestionAnswerDoctorAbout> questionAnswers, Context context) {
        this.context = context;
        this.questionAnswers = questionAnswers;

    }

    @Override
    public DoctorAboutQuestionListAdapter.ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row pick up the parent's layout
        // params, and RecyclerView attaches the row itself.
        return new DoctorAboutQuestionListAdapter.ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.question_package_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(final DoctorAboutQuestionListAdapter.ScheduleListAdapterViewHolder holder, int position) {
        final QuestionAnswerDoctorAbout item = questionAnswers.get(position);

        // Appending "" turns whatever the getter returns into a String, so a null shows as the
        // text "null" rather than failing.
        holder.question.setText(item.getQuestion() + "");
        holder.answer.setText(item.getAnswer() + "");
        // Collapsing on every bind matters because holders are reused: a holder left expanded for
        // one item would otherwise open the next item it shows.
        holder.sch_details.setVisibility(View.GONE);
        holder.sch_arrow_up.setVisibility(View.GONE);
        holder.sch_arrow_down.setVisibility(View.VISIBLE);

        // Expand the answer section
        holder.sch_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners act on the captured holder's own views, so they need no position
                // and only toggle visibility.
                holder.sch_arrow_down.setVisibility(View.GONE);
                holder.sch_arrow_up.setVisibility(View.VISIBLE);
                holder.sch_details.setVisibility(View.VISIBLE);
            }
        });

        // Collapse the answer section
        holder.sch_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.sch_arrow_up.setVisibility(View.GONE);
                holder.sch_details.setVisibility(View.GONE);
                holder.sch_arrow_down.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questionAnswers.size();
    }

}
