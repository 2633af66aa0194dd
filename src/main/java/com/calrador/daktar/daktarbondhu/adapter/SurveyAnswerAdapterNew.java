/*
 * Shows one survey question's answers as single-choice radio buttons and reports the chosen Answer
 * to the hosting context. The selection lives only in row_index. A click stores that row and
 * rebinds every row so that only its button stays checked. It then passes the Answer to the
 * listener.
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

public class SurveyAnswerAdapterNew extends RecyclerView.Adapter<SurveyAnswerAdapterNew.AdapterViewHolder> {

    private List<Answer> answers;
    private Context context;
    private SurveyAnswerAdapterNew.SurveyAnswerListener listener;
    /**
     * Index of the selected row. 1000 lies outside any list of up to 1000 answers, so nothing
     * starts checked.
     */
    int row_index = 1000;

    public SurveyAnswerAdapterNew(List<Answer> answers, Context context) {
        this.context = context;
        this.answers = answers;
        // The context must implement SurveyAnswerListener, otherwise this cast throws
        // ClassCastException when the adapter is built.
        listener = (SurveyAnswerAdapterNew.SurveyAnswerListener) context;
    }

    @NonNull
    @Override
    public SurveyAnswerAdapterNew.AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SurveyAnswerAdapterNew.AdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.survey_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SurveyAnswerAdapterNew.AdapterViewHolder holder, final int position) {
        final Answer answer = answers.get(position);

        holder.radio_answer.setText(answer.getAns());

        holder.radio_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index = position;
                // The full rebind is what unchecks the previously chosen button, since each row's
                // checked state is derived from row_index in onBindViewHolder.
                notifyDataSetChanged();
                listener.onSurveyAnswerRadioClick(answer);
            }
        });

        // Set on every bind because holders are recycled and could otherwise keep the checked
        // state of a row shown earlier.
        holder.radio_answer.setChecked(row_index == position);


    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    public interface SurveyAnswerListener {
        void onSurveyAnswerRadioClick(Answer answer);
    }

    // View holder for data row
    class AdapterViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radio_answer;


        public AdapterViewHolder(View itemView) {
            super(itemView);
            radio_answer = (RadioButton) itemView.findViewById(R.id.radio_answer);


        }
    }
}
