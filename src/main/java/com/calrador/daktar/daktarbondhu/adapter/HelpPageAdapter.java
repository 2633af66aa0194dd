/*
 * Fills a help screen list in which each HelpModel row shows one of three panels: a support panel
 * with call and mail cards, a horizontal video strip, or a question-and-answer list.
 * onBindViewHolder picks the panel by checking which of the model's title, video and question
 * fields is non-null. For the video and question panels it then builds a fixed nested list with
 * its own adapter. Taps on the support cards go to the hosting Context, which the constructor
 * casts to HelpPageListener, so the adapter must be created with a Context that implements that
 * interface.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.HelpModel;
import com.calrador.daktar.daktarbondhu.model.QuestionAnswerDoctorAbout;
import com.calrador.daktar.daktarbondhu.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class HelpPageAdapter extends RecyclerView.Adapter<HelpPageAdapter.HelpPageAdapterViewHolder> {

    /**
     * Rows shown by the adapter; its size is the item count and each bound position indexes into
     * it.
     */
    private List<HelpModel> helpModels;
    private Context context;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;

    /**
     * Host callbacks for the support panel, taken once from the constructor's Context.
     */
    HelpPageListener listener;

    /**
     * Implemented by the host: call runs when the call card is tapped and whatsApp runs when the
     * mail card is tapped.
     */
    public interface HelpPageListener {
        void call();
        void whatsApp();
    }

    public HelpPageAdapter(List<HelpModel> helpModels, Context context) {
        this.context = context;
        this.helpModels = helpModels;
        // Throws ClassCastException if the Context does not implement HelpPageListener, so a wrong
        // host fails when the adapter is built rather than on the first tap.
        this.listener = (HelpPageListener) context;
    }

    @NonNull
    @Override
    public HelpPageAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout, which holds all three panels; binding decides which
        // panel is visible.
        return new HelpPageAdapterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.list_row_help_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HelpPageAdapterViewHolder holder, int position) {

        // The three checks below are separate ifs, not else-ifs, so when several fields are
        // non-null each branch runs in turn and the last one sets the final visibility; for
        // example, a model with both a title and a question ends up showing the question panel.
        HelpModel helpModel = helpModels.get(position);
        if (helpModel.getTitle() != null) {
            holder.supportLinear.setVisibility(View.VISIBLE);
            holder.questionLinear.setVisibility(View.GONE);
            holder.videoRecycler.setVisibility(View.GONE);
            // The click listeners are set again on each bind, replacing any left on a recycled
            // row.
            holder.callCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.call();
                }
            });
            holder.mailCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.whatsApp();
                }
            });
        }
        // Only the null check on getVideo is used; its content is never read, and the strip always
        // shows the single entry built here.
        if (helpModel.getVideo() != null) {
            holder.supportLinear.setVisibility(View.GONE);
            holder.questionLinear.setVisibility(View.GONE);
            holder.videoRecycler.setVisibility(View.VISIBLE);
            List<VideoModel> videoModelList = new ArrayList<>();
            videoModelList.add(new VideoModel(1,"কিভাবে ঔষধ অর্ডার করবেন??","gYrYj2y4cCQ"));
            // A new adapter and layout manager are created on every bind, so scrolling back to
            // this row rebuilds the nested list from scratch.
            VideoListAdapter adapter = new VideoListAdapter(videoModelList,context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // Horizontal orientation makes the video entries scroll sideways inside the vertically
            // scrolling help list.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.videoRecycler.setLayoutManager(layoutManager);
            holder.videoRecycler.setItemAnimator(new DefaultItemAnimator());
            holder.videoRecycler.setAdapter(adapter);
        }
        // As with video, only the null check on getQuestion matters; the nested list always holds
        // the four fixed entries added below, in the order they are added.
        if (helpModel.getQuestion() != null) {
            holder.supportLinear.setVisibility(View.GONE);
            holder.questionLinear.setVisibility(View.VISIBLE);
            holder.videoRecycler.setVisibility(View.GONE);
            List<QuestionAnswerDoctorAbout> questionAnswerDoctorAboutList = new ArrayList<>();
            questionAnswerDoctorAboutList.add(new QuestionAnswerDoctorAbout(2,"কিভাবে মেডিসিন অর্ডার করব?","আপনি ৩ ভাবে মেডিসিন অর্ডার করতে পারবেন-\n" +
                    "১। এপের মাধ্যমে \n" +
                    "২। ফেইসবুক পেইজের মাধ্যমে \n" +
                    "৩। হটলাইনে কল দিয়ে \n\n" +
                    "১। এপের মাধ্যমে : এপে প্রবেশ করে মেডিসিন অর্ডার করুন অপশনে ঢুকে আপনার প্রেসক্রিপশন আপলোড দিতে পারেন, আমাদের কাস্টোমার সাপোর্ট টিম আপনাকে কল করে অর্ডার কনফার্ম করবেন।\n" +
                    "এছাড়া আপনি নিজেই  OTC মেডিসিন (যেগুলোর জন্য প্রেসক্রিপশনের প্রয়োজন নেই) এপ থেকে সিলেক্ট করে অর্ডার করতে পারবেন।\n\n" +
                    "২। ফেইসবুক পেইজের মাধ্যমে : আমাদের ফেইসবুক পেইজের মেসেজ অপশনে গিয়ে প্রেসক্রিপশন আপলোড করতে পারেন বা মেডিসিনের নাম লিখে অর্ডার করতে পারবেন।\n\n" +
                    "৩। হটলাইনের মাধ্যমে : HealthMate র  হটলাইন নাম্বারে কল করেও আপনি অর্ডার প্লেস করতে পারবেন।"));
            questionAnswerDoctorAboutList.add(new QuestionAnswerDoctorAbout(1,"কিভাবে ডাক্তার দেখাব?","জেনারেল প্র্যাকটিশনার (ভিজিট ৯৯) দেখাতে জেনারেল প্র্যাকটিশনার লেখায় ক্লিক করার পর ডাক্তারদের লিস্ট আসবে। সেখান থেকে আপনার প্রয়োজন অনুযায়ী ডাক্তার সিলেক্ট করবেন। এরপর নির্দিষ্ট তারিখ এবং সময় সিলেক্ট করে এপয়েন্টমেন্ট নিন এ ক্লিক করবেন। এরপর পেমেন্ট গেইটওয়ে থেকে আপনার সুবিধামত পেমেন্ট অপশন সিলেক্ট করে ডাক্তারের ভিজিট পরিশোধ করে এপয়েন্টমেন্ট কনফার্ম করবেন। " +
                    "বিশেষজ্ঞ ডাক্তার দেখাতে বিশেষজ্ঞ ডাক্তার অপশনে গিয়ে আপনার প্রয়োজন অনুযায়ী বিশেষজ্ঞ ক্যাটাগরি সিলেক্ট করে ডাক্তার সিলেক্ট করে একই ভাবে পরবর্তী ধাপ অনুসরণ করুন।"));
            questionAnswerDoctorAboutList.add(new QuestionAnswerDoctorAbout(2,"ডাক্তারের সাথে কিভাবে যোগাযোগ করব?","এপয়েন্টমেন্ট নেয়া হয়ে গেলে নির্ধারিত সময়ে ডাক্তার আপনাকে ভিডিও কল দিবেন। সমস্ত প্রক্রিয়াটি এপের মধ্যেই সুসম্পন্ন হবে। ডাক্তার দেখা হয়ে গেলে এপেই ডাক্তার আপনাকে প্রেসক্রিপশন প্রদান করবেন। "));
            questionAnswerDoctorAboutList.add(new QuestionAnswerDoctorAbout(2,"কিভাবে রিপোর্ট দেখাব? ","এপের মেনু অপশনে গেলে রিপোর্ট আপল\u09c7\u09beড করার অপশন পাবেন। গ্যালারি থেকে রিপোর্ট এর ছবি সিলেক্ট করে আপলোড করলেই ডাক্তার আপনার রিপোর্ট দেখতে পাবেন।"));
            AppBasicQuestionListAdapter appBasicQuestionListAdapter = new AppBasicQuestionListAdapter(questionAnswerDoctorAboutList,context);
            // The nested question list keeps the default vertical orientation, unlike the
            // horizontal video strip.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.question_answer_recycler.setLayoutManager(layoutManager);
            holder.question_answer_recycler.setItemAnimator(new DefaultItemAnimator());
            holder.question_answer_recycler.setAdapter(appBasicQuestionListAdapter);
        }

    }


    @Override
    public int getItemCount() {
        // One row per HelpModel, so an empty list shows no rows.
        return helpModels.size();
    }

    /**
     * Keeps references to both support cards, both panel containers and both nested lists, so
     * binding can toggle them without repeating the lookups.
     */
    class HelpPageAdapterViewHolder extends RecyclerView.ViewHolder {
        CardView mailCard, callCard;
        LinearLayout supportLinear,questionLinear;
        RecyclerView videoRecycler,question_answer_recycler;

        public HelpPageAdapterViewHolder(@NonNull View itemView) {
            super(itemView);

            mailCard = itemView.findViewById(R.id.mailCard);
            callCard = itemView.findViewById(R.id.callCard);
            supportLinear = itemView.findViewById(R.id.supportLinear);
            questionLinear = itemView.findViewById(R.id.questionLinear);
            videoRecycler = itemView.findViewById(R.id.videoRecycler);
            question_answer_recycler = itemView.findViewById(R.id.question_answer_recycler);
        }
    }
}
