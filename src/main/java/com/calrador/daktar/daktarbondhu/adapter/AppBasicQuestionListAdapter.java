/*
 * Shows question-and-answer pairs as collapsible cards whose text is parsed from HTML. Each bind
 * resets the row to collapsed, with the down arrow shown and the answer block hidden. Tapping the
 * down arrow or the question expands the row, and tapping the up arrow collapses it again. This
 * open or closed state is kept only in the row's views, so scrolling the row away and back shows
 * it collapsed again.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.QuestionAnswerDoctorAbout;

import java.util.List;

public class AppBasicQuestionListAdapter extends RecyclerView.Adapter<AppBasicQuestionListAdapter.AdapterViewHolder> {
    private Context context;
    private List<QuestionAnswerDoctorAbout> questionAnswers;

    public AppBasicQuestionListAdapter(List<QuestionAnswerDoctorAbout> questionAnswers, Context context) {
        this.context = context;
        this.questionAnswers = questionAnswers;

    }



    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new AdapterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.question_package_list_row_model2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
        final QuestionAnswerDoctorAbout questionAnswerDoctorAbout = questionAnswers.get(position);

        // The reset runs on every bind because recycled holders keep the visibility left by
        // earlier taps.
        holder.sch_arrow_down.setVisibility(View.VISIBLE);
        holder.sch_arrow_up.setVisibility(View.GONE);
        holder.sch_details.setVisibility(View.GONE);

        // From API 24 (N) the two-argument fromHtml with FROM_HTML_MODE_LEGACY is used; older
        // versions only have the one-argument form. Both branches fill the same two views, so the
        // result is the same whichever branch runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.answer.setText(Html.fromHtml(questionAnswerDoctorAbout.getAnswer(),Html.FROM_HTML_MODE_LEGACY));
            holder.question.setText(Html.fromHtml(questionAnswerDoctorAbout.getQuestion(),Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.question.setText(Html.fromHtml(questionAnswerDoctorAbout.getQuestion()));
            holder.answer.setText(Html.fromHtml(questionAnswerDoctorAbout.getAnswer()));
        }

        // Expanding shows the up arrow and the answer block and hides the down arrow, so only one
        // arrow is ever visible.
        holder.sch_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.sch_arrow_down.setVisibility(View.GONE);
                holder.sch_arrow_up.setVisibility(View.VISIBLE);
                holder.sch_details.setVisibility(View.VISIBLE);
            }
        });

        // Makes the question text a second target for expanding. It does nothing more on an open
        // row, so the question cannot collapse it.
        holder.question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.sch_arrow_down.setVisibility(View.GONE);
                holder.sch_arrow_up.setVisibility(View.VISIBLE);
                holder.sch_details.setVisibility(View.VISIBLE);
            }
        });

        // Collapsing reverses the expand steps and brings back the down arrow and the collapsed
        // layout set on bind.
        holder.sch_arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    class AdapterViewHolder extends RecyclerView.ViewHolder {
        private ImageView sch_arrow_down;
        private ImageView sch_arrow_up;
        private LinearLayout sch_details;
        private CardView sch_main_cardView;
        private TextView question;
        private TextView answer;


        public AdapterViewHolder(View itemView) {
            super(itemView);
            sch_main_cardView = itemView.findViewById(R.id.sch_main_cardView);
            sch_details= itemView.findViewById(R.id.sch_details);
            sch_arrow_down = itemView.findViewById(R.id.sch_arrow_down);
            sch_arrow_up = itemView.findViewById(R.id.sch_arrow_up);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);

        }

    }

}
