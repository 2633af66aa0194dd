/*
 * Binds each MedicineHomePage section into one row layout that holds three blocks: an image
 * slider, a block of shortcut cards, and a horizontal best-selling list. onBindViewHolder shows
 * one block by testing which of the section's fields is non-null. Because the best-selling test
 * runs last, it wins when several fields are set. Card and view-all taps go to the hosting context
 * through MedicineHomeFragmentListener, and each best-selling list is handed to
 * MedicineUpdateListAdapter2 in its 10000 mode. MyTimerTask moves a ViewPager forward on the main
 * thread, using page counters kept in static fields.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.MedicineHomePage;
import com.smarteist.autoimageslider.SliderView;

import io.paperdb.Paper;

import java.util.List;
import java.util.TimerTask;

public class MedicineHomeAdapter2 extends RecyclerView.Adapter<MedicineHomeAdapter2.ScheduleListAdapterViewHolder> {
    private Context context;
    private List<MedicineHomePage> medicineHomePages;
    /**
     * The hosting context, cast to the callback interface; every click handler set in
     * onBindViewHolder calls through it.
     */
    MedicineHomeFragmentListener Listener;
    /**
     * Implemented by the context passed to the constructor. onViewALlClick receives a section
     * title and a type string. onChatWhitMedeasyClick comes from the doctor_consultation card,
     * onPrescriptionClick from the past_order card, and onPointClick from go_point.
     */
    public interface MedicineHomeFragmentListener {
        void onViewALlClick(String Titel, String type);
        void onChatWhitMedeasyClick();
        void onPrescriptionClick();
        void onPointClick();
    }

    public MedicineHomeAdapter2(List<MedicineHomePage> medicineHomePages, Context context) {
        this.context = context;
        this.medicineHomePages = medicineHomePages;
        // The context must implement MedicineHomeFragmentListener, or this cast throws
        // ClassCastException while the adapter is being built.
        this.Listener= (MedicineHomeAdapter2.MedicineHomeFragmentListener) context;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.list_row_medicine_home2, parent, false));

    }

    @Override
    public void onBindViewHolder(final ScheduleListAdapterViewHolder holder, final int position) {
        final MedicineHomePage medicineHomePage = medicineHomePages.get(position);

        // The chosen language is read from Paper storage on every bind. The labels below are
        // looked up through the resources of the context LocaleHelper returns for it, so a
        // language change shows once rows are bound again.
        Paper.init(context);
        String language = Paper.book().read("language");
        Context newContext = LocaleHelper.setLocale(context, language);
        Resources resources = newContext.getResources();

        // These three labels are set on every row whatever its section type, so hidden blocks
        // carry the current language too.
        holder.view_all.setText(resources.getString(R.string.view_all));
        holder.chat_with.setText(resources.getString(R.string.chat_with_medeasy));
        holder.upload_pres.setText(resources.getString(R.string.upload_prescription));

        // The three checks below are not exclusive: each sets all three block visibilities, so the
        // last non-null match decides what is shown.
        if (medicineHomePage.getMedicineTopSlider() != null) {
            holder.sliderLiner.setVisibility(View.VISIBLE);
            holder.bestSellingLiner.setVisibility(View.GONE);
            holder.buttonLiner.setVisibility(View.GONE);

            // A new SliderAdapter is attached on each bind; the slider then cycles left to right
            // every 3 seconds.
            SliderAdapter obj = new SliderAdapter(medicineHomePage.getMedicineTopSlider(), context);
            holder.sliderView.setAutoCycleDirection(SliderView.LAYOUT_DIRECTION_LTR);
            holder.sliderView.setSliderAdapter(obj);
            holder.sliderView.setScrollTimeInSec(3); //set scroll delay in seconds :
            holder.sliderView.setAutoCycle(true);
            holder.sliderView.startAutoCycle();

        }

        // Shortcut block. Each card's listener is set again on every bind, so a recycled holder
        // calls the host for the current row.
        if (medicineHomePage.getMedicine() != null) {
            holder.sliderLiner.setVisibility(View.GONE);
            holder.bestSellingLiner.setVisibility(View.GONE);
            holder.buttonLiner.setVisibility(View.VISIBLE);
            //#########################################################################################################################################
            holder.doctor_consultation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Listener.onChatWhitMedeasyClick();
                }
            });
            //#########################################################################################################################################
            holder.past_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Listener.onPrescriptionClick();
                }
            });

            //#########################################################################################################################################
            holder.go_point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Listener.onPointClick();
                }
            });
        }

        if (medicineHomePage.getBestSellingProducts() != null) {
            holder.sliderLiner.setVisibility(View.GONE);
            holder.bestSellingLiner.setVisibility(View.VISIBLE);
            holder.buttonLiner.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the view-all space reserved in the layout when the
            // link is hidden.
            if (medicineHomePage.getIs_view_all_show() == false) {
                holder.view_all.setVisibility(View.INVISIBLE);
            } else {
                holder.view_all.setVisibility(View.VISIBLE);
            }
            // Concatenating with an empty string turns a null title into the text null instead of
            // throwing.
            holder.bestSellingtitel.setText("" + medicineHomePage.getTitle());

            // 10000 selects MedicineUpdateListAdapter2's best-selling row layout and its
            // whole-card clicks that open medicine details.
            MedicineUpdateListAdapter2 adapter = new MedicineUpdateListAdapter2(medicineHomePage.getBestSellingProducts(), context, 10000);
            // A fresh horizontal LinearLayoutManager and adapter are set on each bind, replacing
            // whatever the recycled holder's inner list showed before.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.best_selling_recycler.setLayoutManager(layoutManager);
            holder.best_selling_recycler.setItemAnimator(new DefaultItemAnimator());
            holder.best_selling_recycler.setAdapter(adapter);

            //##################################################################################################################################################
            holder.view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the section title with the fixed type category, so the host can open
                    // the full list for that section.
                    Listener.onViewALlClick(medicineHomePage.getTitle(), "category");
                }
            });

            //##################################################################################################################################################
            if (position == medicineHomePages.size() - 1) {

                // Only the last row gets full-size params with a 40 px top margin and a 192 px
                // bottom margin; setMargins takes pixels.
                LinearLayout.LayoutParams lLayout = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                lLayout.setMargins(0, 40, 0, 192);
                holder.bestSellingLiner.setLayoutParams(lLayout);
            } else {
                // Other rows get back the params captured when the holder was built. Without this,
                // a holder recycled from the last position would keep its extra margins.
                holder.bestSellingLiner.setLayoutParams(holder.bestSellingParams);
            }
        }
    }


    @Override
    public int getItemCount() {
        return medicineHomePages.size();
    }


    /**
     * Looks up the row's views once per holder so that binds reuse them.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout sliderLiner;
        private  LinearLayout bestSellingLiner;
        private LinearLayout buttonLiner;
        private SliderView sliderView;
        private RecyclerView best_selling_recycler;
        CardView past_order,doctor_consultation;
        private TextView bestSellingtitel;
        private TextView view_all,chat_with,upload_pres;
        LinearLayout go_point;
        private ViewGroup.LayoutParams bestSellingParams;


        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);

            bestSellingtitel = (TextView) itemView.findViewById(R.id.bestSellingtitel);

            sliderLiner=(LinearLayout) itemView.findViewById(R.id.sliderLiner);
            bestSellingLiner=(LinearLayout) itemView.findViewById(R.id.bestSellingLiner);
            buttonLiner=(LinearLayout) itemView.findViewById(R.id.buttonLiner);
            sliderView = itemView.findViewById(R.id.slider);
            best_selling_recycler = itemView.findViewById(R.id.best_selling_recycler);
            past_order=itemView.findViewById(R.id.past_order);
            doctor_consultation=itemView.findViewById(R.id.doctor_consultation);
            view_all = itemView.findViewById(R.id.view_all);
            chat_with = itemView.findViewById(R.id.chat_with);
            upload_pres = itemView.findViewById(R.id.upload_pres);
            go_point=itemView.findViewById(R.id.go_point);
            // Saved straight after inflation, before any bind replaces them, so onBindViewHolder
            // can restore the XML layout params on rows that are not last.
            bestSellingParams = bestSellingLiner.getLayoutParams();

        }
    }




    ///////// this section for slider
    ViewPager viewPager;


    /**
     * As a TimerTask it runs on a Timer thread; each run posts a single page advance of viewPager.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            if(context != null) {
                // View changes must happen on the main thread, so the page change is posted to the
                // main looper instead of running on the timer thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        // The counter wraps to 0 once it reaches NUM_PAGES. The post-increment
                        // below then shows the current page and leaves the counter on the next
                        // one.
                        if (currentPage == NUM_PAGES) {
                            currentPage = 0;
                        }
                        viewPager.setCurrentItem(currentPage++, true);

                    }
                });
            }
        }
    }

    /**
     * Static, so these counters are shared by every instance of this adapter and outlive any one
     * of them.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;

}
