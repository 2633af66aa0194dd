/*
 * Supplies ViewPager pages, one per TelemedicinePopup, each showing that popup's image, which
 * Picasso loads from a media URL built from the popup's image path. The pager calls getCount for
 * the number of pages and instantiateItem to build and attach a page. It then calls
 * isViewFromObject to match the returned key back to its view, and destroyItem to detach it. The
 * page view itself serves as the key object.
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

public class ViewPageAdapterOffer extends PagerAdapter {

    private Context context;
    private List<TelemedicinePopup> telemedicinePopups;
    private LayoutInflater layoutInflater;

    public ViewPageAdapterOffer(List<TelemedicinePopup> telemedicinePopups, Context context) {
        this.context = context;
        this.telemedicinePopups = telemedicinePopups;
    }

    @Override
    public int getCount() {
        return telemedicinePopups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater field is fetched again on every page build rather than once in the
        // constructor, so the context must still be usable each time a page is created.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the row layout's root gets no layout params from the
        // pager here; the view is attached to the container below.
        View v = layoutInflater.inflate(R.layout.offer_image_list_row_model_v2, null);
        ImageView imageView = v.findViewById(R.id.offer_image);

        // With a null image path nothing is loaded and the ImageView shows whatever the layout
        // gives it. A path "a.jpg" is appended directly to the media base, with no separator
        // added.
        if (telemedicinePopups.get(position).getImage() != null) {
            Picasso.get().load("https://api.clinic-app.example/media/" + telemedicinePopups.get(position).getImage())
                    .into(imageView);


        }

        ViewPager viewPager = (ViewPager) container;
        // Inserted at child index 0; the pager finds pages through the returned key, not through
        // child order.
        viewPager.addView(v, 0);


        return v;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ViewPager viewPager = (ViewPager) container;
        View view = (View) object;
        viewPager.removeView(view);

    }
}
