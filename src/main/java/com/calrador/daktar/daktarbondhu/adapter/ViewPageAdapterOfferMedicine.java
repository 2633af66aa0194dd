/*
 * Builds image pages for medicine popups in the same way as the offer adapter, but Picasso resizes
 * each image before display and every page gets a tap handler. The constructor casts the given
 * Context to AdapterListener, so the hosting Context must implement it or construction throws
 * ClassCastException. Tapping a page whose popup title equals "Referral" calls gotoReferral on
 * that listener; any other title does nothing.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.teleMedicinePopup.TelemedicinePopup;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPageAdapterOfferMedicine extends PagerAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<TelemedicinePopup> medicinePopups;
    private AdapterListener listener;

    public ViewPageAdapterOfferMedicine(List<TelemedicinePopup> medicinePopups, Context context) {
        this.context = context;
        this.medicinePopups = medicinePopups;

        // The cast happens once, here, so a Context that does not implement the interface fails at
        // construction rather than at the first tap.
        listener = (AdapterListener) context;
    }

    @Override
    public int getCount() {
        return medicinePopups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.offer_image_list_row_model_v2, null);
        ImageView imageView = v.findViewById(R.id.offer_image);

        if (medicinePopups.get(position).getImage() != null) {
            // Picasso scales the bitmap to exactly 560 by 800 pixels; no crop option is chained,
            // so the source aspect ratio is not kept.
            Picasso.get().load("https://api.clinic-app.example/media/" + medicinePopups.get(position).getImage())
                    .resize(560, 800)
                    .into(imageView);


        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the page is built, so the tap reads whatever popup
                // sits at that index in the list at tap time. Calling equals on the literal means
                // a null title simply does not match.
                if ("Referral".equals(medicinePopups.get(position).getTitle())) {
                    listener.gotoReferral();
                }
            }
        });

        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(v, 0);

        return v;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ViewPager viewPager = (ViewPager) container;
        View view = (View) object;
        viewPager.removeView(view);

    }

    /**
     * Callback the hosting Context implements to receive taps on the "Referral" popup.
     */
    public interface AdapterListener {
        void gotoReferral();
    }
}
