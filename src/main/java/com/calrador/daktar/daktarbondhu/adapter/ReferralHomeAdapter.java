/*
 * Shows a referral screen as a fixed list of three rows built from one ReferResponse; every row
 * inflates the same layout and reveals only one of its three sections. Row 0 fills the referral
 * code card and sends copy, share and video taps to the hosting context through PresListner. Rows
 * 1 and 2 each build a nested vertical list, one of past referrals and one of FAQs. The context
 * passed in must implement PresListner, because the constructor casts it. The response is read
 * again on every bind, so it must be complete before the list is attached.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.QuestionAnswerDoctorAbout;
import com.calrador.daktar.daktarbondhu.retrofit.referral.MyReferral;
import com.calrador.daktar.daktarbondhu.retrofit.referral.ReferResponse;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class ReferralHomeAdapter extends
        RecyclerView.Adapter<ReferralHomeAdapter.ScheduleListAdapterViewHolder> {

    /**
     * Source of every row; it is read field by field on each bind and is not replaced after
     * construction.
     */
    private ReferResponse referResponse;
    /**
     * Used only to log the share event from row 0.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private Context context;
    /**
     * The same object as context, cast once; it receives the copy, video and link-creation
     * callbacks.
     */
    private PresListner listener;

    /**
     * Callbacks the host context implements to act on taps in the code card.
     */
    public interface PresListner {
        public void copyText(String s);
        public void playVideo();
        public void createLink(String code);
    }

    public ReferralHomeAdapter(ReferResponse referResponse, FirebaseAnalytics
            mFirebaseAnalytics, Context context) {
        this.referResponse = referResponse;
        this.mFirebaseAnalytics = mFirebaseAnalytics;
        this.context = context;
        // Throws ClassCastException here if the context does not implement PresListner, so the
        // adapter must be built with a context that does.
        listener = (PresListner) context;
    }


    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Every row uses the same layout and onBindViewHolder decides which section is visible, so
        // no view types are declared.
        return new ScheduleListAdapterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.referral_home_list_row_model,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(final ScheduleListAdapterViewHolder holder, int i) {

        if (i == 0) {
            holder.linear1.setVisibility(View.VISIBLE);
            holder.linear2.setVisibility(View.GONE);
            holder.linear3.setVisibility(View.GONE);

            // The saved language key is read from Paper storage and applied to a locale-specific
            // Resources, so the share label follows the in-app language rather than the device
            // one.
            Paper.init(context);
            String language = Paper.book().read("language");
            Context newContext = LocaleHelper.setLocale(context, language);
            Resources resources = newContext.getResources();

            holder.share_code.setText(resources.getString(R.string.share));

            holder.videoCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.playVideo();
                }
            });

            // Each text field is set only when the response has a value; otherwise the view keeps
            // whatever text the layout or an earlier bind gave it.
            if (referResponse.getReferralCode() != null) {
                holder.referral_code.setText(referResponse.getReferralCode());
            }
            if (referResponse.getMessage() != null) {
                holder.refer_details.setText(referResponse.getMessage());
            }
            if (referResponse.getTitle() != null) {
                holder.title.setText(referResponse.getTitle());
            }
            if (referResponse.getSubtitle() != null) {
                holder.subtitle.setText(referResponse.getSubtitle());
            }
            holder.copy_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A code that is empty or only spaces is not copied; when the code is copied,
                    // the untrimmed text is what gets passed on.
                    if (!holder.referral_code.getText().toString().trim().isEmpty()) {
                        listener.copyText(holder.referral_code.getText().toString());
                    }
                }
            });
            holder.referral_code.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!holder.referral_code.getText().toString().trim().isEmpty()) {
                        listener.copyText(holder.referral_code.getText().toString());
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

            holder.share_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is logged or shared when the code is blank. The event carries a
                    // fixed ButtonId so analytics can tell this button apart, and only the trimmed
                    // code goes to createLink.
                    if (!holder.referral_code.getText().toString().trim().isEmpty()) {
                        Bundle firebaseBundle = new Bundle();
                        firebaseBundle.putInt("ButtonId", 191);
                        mFirebaseAnalytics.logEvent("ShareReferral", firebaseBundle);

                        listener.createLink(holder.referral_code.getText().toString().trim());
                    }
                }
            });
        } else if (i == 1) {
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility(View.VISIBLE);
            holder.linear3.setVisibility(View.GONE);
            // A fresh copy of the referral list and a new adapter are built on every bind of row
            // 1, so changes to the response appear whenever this row is rebound.
            List<MyReferral> myReferrals = new ArrayList<>();
            myReferrals.clear();
            myReferrals.addAll(referResponse.getMyReferrals());
            ReferralUsedListAdapter referralUsedListAdapter = new ReferralUsedListAdapter(myReferrals,
                    context);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            holder.recycler.setLayoutManager(layoutManager);
            holder.recycler.setItemAnimator(new DefaultItemAnimator());
            holder.recycler.setAdapter(referralUsedListAdapter);

        } else if (i == 2) {
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility(View.GONE);
            holder.linear3.setVisibility(View.VISIBLE);

            // Like row 1, the FAQ list is copied and given a new adapter and layout manager on
            // each bind of row 2.
            List<QuestionAnswerDoctorAbout> mylist = new ArrayList<>();
            mylist.clear();
            mylist.addAll(referResponse.getFaqs());
            AppBasicQuestionListAdapter mAdapter = new AppBasicQuestionListAdapter(mylist, context);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            holder.faqrecycler.setLayoutManager(mLayoutManager);
            holder.faqrecycler.setItemAnimator(new DefaultItemAnimator());
            holder.faqrecycler.setAdapter(mAdapter);
        } else {
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility(View.GONE);
            holder.linear3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at three rows: code card, referral history and FAQs. Positions 0 to 2 in
        // onBindViewHolder must stay in step with this count.
        return 3;
    }

    /**
     * Holds the views of all three sections; each bind shows one of linear1, linear2 or linear3
     * and hides the other two.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView share_code, subtitle, title, refer_details, referral_code;
        private ImageView copy_text;
        private RecyclerView recycler, faqrecycler;
        private LinearLayout linear1, linear2, linear3;
        private CardView videoCard;

        public ScheduleListAdapterViewHolder(View view) {
            super(view);
            share_code = view.findViewById(R.id.share_code);
            subtitle = view.findViewById(R.id.subtitle);
            title = view.findViewById(R.id.title);
            refer_details = view.findViewById(R.id.refer_details);
            referral_code = view.findViewById(R.id.referral_code);
            copy_text = view.findViewById(R.id.copy_text);
            linear1 = view.findViewById(R.id.linear1);
            linear2 = view.findViewById(R.id.linear2);
            linear3 = view.findViewById(R.id.linear3);
            recycler = view.findViewById(R.id.recycler);
            faqrecycler = view.findViewById(R.id.faqrecycler);
            videoCard = view.findViewById(R.id.videoCard);
        }
    }
}
