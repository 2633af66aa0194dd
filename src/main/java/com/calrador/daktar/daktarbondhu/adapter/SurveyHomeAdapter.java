/*
 * Lays out a survey screen as a list whose row role depends only on its position. Row 0 shows the
 * survey description, row 1 hosts a nested list of questions, and row 2 shows the submit button.
 * Every row inflates the same layout and toggles the visibility of these three parts. Submit
 * clicks reach the hosting context through SurveyHomeListener. Answer clicks travel through
 * SurveyQuestionAdapter and SurveyAnswerAdapterNew to the same context, which must implement that
 * listener too whenever a radio question is shown.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.survey.SurveyHome;

import java.util.List;

public class SurveyHomeAdapter extends RecyclerView.Adapter<SurveyHomeAdapter.ScheduleListAdapterViewHolder> {

    private List<SurveyHome> surveyHomes;
    private Context context;

    /**
     * Host callback for the submit button, obtained by casting the context.
     */
    SurveyHomeAdapter.SurveyHomeListener Listener;

    public SurveyHomeAdapter(List<SurveyHome> surveyHomes, Context context) {
        this.context = context;
        this.surveyHomes = surveyHomes;
        // The context must implement SurveyHomeListener or this cast throws ClassCastException.
        Listener = (SurveyHomeAdapter.SurveyHomeListener) context;
    }

    @NonNull
    @Override
    public SurveyHomeAdapter.ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SurveyHomeAdapter.ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.serve_home_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SurveyHomeAdapter.ScheduleListAdapterViewHolder holder, final int position) {
        final SurveyHome surveyHome = surveyHomes.get(position);

        // Only positions 0, 1 and 2 are handled; each item's role comes from its index, not from
        // its content.
        if (position == 0) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.Question_ans_recycler.setVisibility(View.GONE);
            holder.submit.setVisibility(View.GONE);
            // The first item's getSurvey() must not be null, since its description is read
            // directly.
            holder.subtitle.setText(surveyHome.getSurvey().getSurveyDescription());
        }
        else if (position == 1) {
            holder.subtitle.setVisibility(View.GONE);
            holder.Question_ans_recycler.setVisibility(View.VISIBLE);
            holder.submit.setVisibility(View.GONE);

            // A new question adapter and layout manager are created on each bind of row 1. The
            // adapter gets the same context, so nested answer clicks reach the same host.
            SurveyQuestionAdapter surveyQuestionAdapter = new SurveyQuestionAdapter(surveyHome.getQuestions(), context);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
            holder.Question_ans_recycler.setLayoutManager(layoutManager2);
            holder.Question_ans_recycler.setItemAnimator(new DefaultItemAnimator());
            holder.Question_ans_recycler.setAdapter(surveyQuestionAdapter);
        }else  if (position == 2) {
            holder.subtitle.setVisibility(View.GONE);
            holder.Question_ans_recycler.setVisibility(View.GONE);
            holder.submit.setVisibility(View.VISIBLE);
        }


        // The click listener is attached on every row, but the button is visible only on row 2, so
        // only that row can trigger a submit.
        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Listener.onSurveySubmitClick();
            }
        });



    }

    @Override
    public int getItemCount() {
        return surveyHomes.size();
    }

    public interface SurveyHomeListener {
        void onSurveySubmitClick();
    }

    // View holder for data row
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView subtitle;
        private Button submit;
        private RecyclerView Question_ans_recycler;


        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            submit = (Button) itemView.findViewById(R.id.submit);
            Question_ans_recycler = (RecyclerView) itemView.findViewById(R.id.Question_ans_recycler);


        }
    }
}
