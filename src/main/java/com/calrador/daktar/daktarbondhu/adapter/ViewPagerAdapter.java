/*
 * Builds onboarding pages from a list of OnBoard entries, each page filled from slider_layout with
 * the entry's drawable, heading and description. Only the first page shows the logo image view;
 * every other page hides it. isViewFromObject and destroyItem cast the key to LinearLayout, so the
 * root of slider_layout must be a LinearLayout or those calls throw ClassCastException.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.OnBoard;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    List<OnBoard> onBoards;
    Context context;

    public ViewPagerAdapter(List<OnBoard> onBoards, Context context) {
        this.onBoards = onBoards;
        this.context = context;
    }

    @Override
    public int getCount() {
        return onBoards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (LinearLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the container supplies layout params, but the view is only
        // added by the explicit addView below.
        View view = inflater.inflate(R.layout.slider_layout, container, false);

        ImageView imageView = view.findViewById(R.id.titleImage);
        ImageView imageView2 = view.findViewById(R.id.logImage);
        TextView sliderHeadings = view.findViewById(R.id.texttitle);
        TextView sliderDescription = view.findViewById(R.id.textdeccription);


        // Position 0 shows the logo. For example, the page at position 2 sets it to GONE, so it
        // takes no layout space there.
        if (position == 0) {
            imageView2.setVisibility(View.VISIBLE);
        } else {
            imageView2.setVisibility(View.GONE);
        }
        // getImages returns a drawable resource id, passed straight to setImageResource.
        imageView.setImageResource(onBoards.get(position).getImages());
        sliderHeadings.setText(onBoards.get(position).getHeadings());
        sliderDescription.setText(onBoards.get(position).getDescription());

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
