/*
 * Shows a question's answers as single-choice radio buttons, keeping the selected row in row_index
 * and rebinding all rows on each click so only that one stays checked. The listener callback
 * carries no argument, so the host learns only that some answer was picked, not which one.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.survey.Answer;

import java.util.List;

public class SurveyAnswerRadioListAdapter extends RecyclerView.Adapter<SurveyAnswerRadioListAdapter.ScheduleListAdapterViewHolder> {

    private List<Answer> answers;
    private Context context;
    private SurveyAnswerRadioListAdapter.SurveyAnswerListener listener;
    /**
     * Selected row index. 1000 is outside any list of up to 1000 answers, so no button starts
     * checked.
     */
    int row_index = 1000;

    public SurveyAnswerRadioListAdapter(List<Answer> answers, Context context) {
        this.context = context;
        this.answers = answers;
        // The context must implement this class's SurveyAnswerListener, or the cast throws
        // ClassCastException at construction.
        listener = (SurveyAnswerRadioListAdapter.SurveyAnswerListener) context;
    }

    @NonNull
    @Override
    public SurveyAnswerRadioListAdapter.ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SurveyAnswerRadioListAdapter.ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.survey_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SurveyAnswerRadioListAdapter.ScheduleListAdapterViewHolder holder, final int position) {
        final Answer answer = answers.get(position);

        holder.radio_answer.setText(answer.getAns());

        holder.radio_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index = position;
                // Rebinding every row clears the old checked button, because each row's state
                // comes from row_index alone.
                notifyDataSetChanged();
                listener.onSurveyAnswerRadioClick();
            }
        });

        // Applied on each bind so recycled holders do not carry over a previous row's checked
        // state.
        holder.radio_answer.setChecked(row_index == position);


    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    public interface SurveyAnswerListener {
        void onSurveyAnswerRadioClick();
    }

    // View holder for data row
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radio_answer;


        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            radio_answer = (RadioButton) itemView.findViewById(R.id.radio_answer);


        }
    }
}
