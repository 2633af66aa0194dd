/*
 * Shows the same top-slider images as a plain RecyclerView list, one row per MedicineTopSlider.
 * Each picture is fetched with Picasso from the fixed media base URL plus the slide's image name.
 * The list passed in is used directly, so changes to it appear only after the owner notifies the
 * adapter.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.sliderResponce.MedicineTopSlider;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderListAdapter extends RecyclerView.Adapter<SliderListAdapter.SliderListAdapterViewHolder> {

    private List<MedicineTopSlider> medicineTopSliders;
    private Context context;

    public SliderListAdapter(List<MedicineTopSlider> medicineTopSliders, Context context) {
        this.context = context;
        this.medicineTopSliders = medicineTopSliders;
    }

    @Override
    public SliderListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new SliderListAdapterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.offer_image_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(final SliderListAdapterViewHolder holder, int position) {
        final MedicineTopSlider medicineTopSlider = medicineTopSliders.get(position);
        // Rows whose slide has no image are left as they are; no placeholder is set.
        if (medicineTopSlider.getImage()!=null)
        {
            // The load runs asynchronously and fills the view when the image arrives.
            Picasso.get().load("https://api.clinic.example/media/"+medicineTopSlider.getImage()).into(holder.offer_image);
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list must be non-null.
        return medicineTopSliders.size();
    }

    /**
     * Holds the single image view of offer_image_list_row_model, the layout SliderAdapter also
     * uses.
     */
    class SliderListAdapterViewHolder extends RecyclerView.ViewHolder {
        private ImageView offer_image;
        public SliderListAdapterViewHolder(View view) {
            super(view);
            offer_image = view.findViewById(R.id.offer_image);
        }
    }
}
