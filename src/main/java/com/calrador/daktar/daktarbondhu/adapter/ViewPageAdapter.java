/*
 * Feeds a ViewPager with one image page per MedicineTopSlider. Each page is inflated on demand in
 * instantiateItem, added to the pager and returned as its own key. isViewFromObject matches that
 * key by identity, and destroyItem removes the same view. Images load asynchronously through
 * Picasso from a fixed base path plus the item's image path.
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
import com.calrador.daktar.daktarbondhu.retrofit.sliderResponce.MedicineTopSlider;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    private Context context;
    private List<MedicineTopSlider> medicineTopSliders;
    private LayoutInflater layoutInflater;

    public ViewPageAdapter(List<MedicineTopSlider> medicineTopSliders, Context context) {
        this.context = context;
        this.medicineTopSliders = medicineTopSliders;
    }

    @Override
    public int getCount() {
        return medicineTopSliders.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned from instantiateItem is the page View itself, so an identity comparison
        // identifies the page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Looked up again on every call; the field is only used within this method.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root element's layout params are not applied; the
        // pager assigns its own when the view is added.
        View view = layoutInflater.inflate(R.layout.offer_image_list_row_model, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.offer_image);

        // Items with a null image path skip loading and leave the page's ImageView empty.
        if (medicineTopSliders.get(position).getImage() != null)
            Picasso.get().load("https://api.app-backend.example/media/" + medicineTopSliders.get(position).getImage()).into(imageView);


        ViewPager vp = (ViewPager) container;
        // The page must be added to the container before it is returned, since the returned object
        // is the key the pager later hands back to destroyItem.
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        // Removes the exact view created for this position, relying on the key being that view.
        vp.removeView(view);
    }

}
