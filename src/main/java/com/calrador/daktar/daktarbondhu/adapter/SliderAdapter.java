/*
 * Feeds an auto-scrolling image slider from the autoimageslider library, with one page per
 * MedicineTopSlider, and loads each page's picture with Picasso. The image value is appended as a
 * file name to a fixed media base URL. A slide without an image keeps whatever its view already
 * shows.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.sliderResponce.MedicineTopSlider;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterViewHolder> {

    private Context context;
    private List<MedicineTopSlider> medicineTopSliders;

    private LayoutInflater layoutInflater;
    public SliderAdapter(List<MedicineTopSlider> medicineTopSliders, Context context) {
        this.context = context;
        this.medicineTopSliders = medicineTopSliders;
    }

    @Override
    public SliderAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_image_list_row_model, null);
        return new SliderAdapterViewHolder(inflate);

    }

    @Override
    public int getCount() {
        // The slide count follows the list size directly, so the list passed to the constructor
        // must not be null.
        return medicineTopSliders.size();
    }


    @Override
    public void onBindViewHolder(final SliderAdapterViewHolder viewHolder, final int position) {
        final MedicineTopSlider medicineTopSlider = medicineTopSliders.get(position);
        if (medicineTopSlider.getImage() != null) {
            // Picasso loads the image asynchronously and places the bitmap into the view when it
            // arrives, so the bind returns at once.
            Picasso.get().load("https://api.clinic.example/media/" + medicineTopSlider.getImage()).into(viewHolder.imageViewBackground);
        }
    }

    /**
     * Keeps the slide's image view so that each bind needs no new lookup.
     */
    static class SliderAdapterViewHolder extends SliderViewAdapter.ViewHolder {
        View itemView;
        ImageView imageViewBackground;
        public SliderAdapterViewHolder(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.offer_image);
            this.itemView = itemView;
        }
    }
}
