/*
 * Lists survey questions, each with a title and, for radio-type questions, a nested list of
 * answers. Binding a radio question builds a fresh SurveyAnswerAdapterNew on the row's inner
 * RecyclerView, so each question's selection lives in its own adapter. Rebinding that row replaces
 * the adapter with a new one in which nothing is checked.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.survey.Question;

import java.util.List;

public class SurveyQuestionAdapter extends RecyclerView.Adapter<SurveyQuestionAdapter.ScheduleListAdapterViewHolder> {

    private List<Question> questions;
    private Context context;

    public SurveyQuestionAdapter(List<Question> questions, Context context) {
        this.context = context;
        this.questions = questions;
    }

    @NonNull
    @Override
    public SurveyQuestionAdapter.ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SurveyQuestionAdapter.ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.list_row_survey_question, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SurveyQuestionAdapter.ScheduleListAdapterViewHolder holder, final int position) {
        final Question question = questions.get(position);

        // The arrow prefix is part of the displayed text; a null question text would appear as "➤
        // null".
        holder.questionTitle.setText("➤ " + question.getQuestion());

        // getType() must not be null. Only "radio" builds an answer list; for other types
        // ans_recycler has no adapter. The nested adapter
        // casts the context to SurveyAnswerAdapterNew.SurveyAnswerListener.
        if (question.getType().equals("radio")) {
            // A new nested adapter, layout manager and animator are set on every bind, so any
            // answer chosen before the row was rebound is not shown afterwards.
            SurveyAnswerAdapterNew surveyQuestionAdapter = new SurveyAnswerAdapterNew(question.getAnswerList(), context);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
            holder.ans_recycler.setLayoutManager(layoutManager2);
            holder.ans_recycler.setItemAnimator(new DefaultItemAnimator());
            holder.ans_recycler.setAdapter(surveyQuestionAdapter);
        } else {
            // Needed because holders are recycled: without clearing, a non-radio row could still
            // show the answers of a radio question bound to the same holder earlier.
            holder.ans_recycler.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    // View holder for data row
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView questionTitle;
        private RecyclerView ans_recycler;

        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            questionTitle = (TextView) itemView.findViewById(R.id.questionTitle);
            ans_recycler = (RecyclerView) itemView.findViewById(R.id.ans_recycler);


        }
    }
}
