/*
 * Lists departments as cards showing the English name from getDepartmentEn and an icon chosen on
 * the device. The icon comes from comparing getDepartment, the combined name string, against a
 * fixed set of department names, each mapped to a bundled drawable, so no image is fetched from
 * the network. Tapping a card sends its Department to the hosting Context through
 * DepartmentListAdapterListener.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.department.Department;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DepartmentListAdapter2 extends RecyclerView.Adapter<DepartmentListAdapter2.ScheduleListAdapterViewHolder> {
    private List<Department> departments;
    private Context context;

    public interface DepartmentListAdapterListener {
        void getDepartmentDoctor(Department department);
    }

    private DepartmentListAdapterListener listener;

    /**
     * The Context is cast to the listener, so it must implement DepartmentListAdapterListener or
     * construction throws ClassCastException.
     */
    public DepartmentListAdapter2(List<Department> transactionHistories, Context context) {
        this.context = context;
        this.departments = transactionHistories;
        listener = (DepartmentListAdapterListener) context;
    }

    @NonNull
    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.department_list_row_model2, parent, false));
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, final int position) {
        final Department department = departments.get(position);

        String s;
        s = department.getDepartmentEn();
        // Prefixing an empty string turns a null English name into the text "null" instead of
        // passing null to setText.
        holder.department_name.setText(""+s);

        // Matching uses equals on the full string, including the text in parentheses and every
        // space. Any difference in case or spacing from the server falls through to the general
        // icon at the end.
        if(department.getDepartment().equals("General Practitioner (জেনারেল প্র্যাকটিশনার)")){
            // Each branch uses the same drawable as both image and placeholder, so the icon is
            // shown with no blank frame while Picasso loads it.
            Picasso.get().load(R.drawable.general).placeholder(R.drawable.general).into(holder.department_image);
        }
        else if(department.getDepartment().equals("Skin, VD & Hair Transplant (চর্ম, যৌন ও হেয়ার ট্রান্সপ্লান্ট বিশেষজ্ঞ)")){
            Picasso.get().load(R.drawable.dermatology_1).placeholder(R.drawable.dermatology_1).into(holder.department_image);
        }
        else if(department.getDepartment().equals("Paediatrics (শিশু বিশেষজ্ঞ)")){
            Picasso.get().load(R.drawable.child_1).placeholder(R.drawable.child_1).into(holder.department_image);
        }
        else if(department.getDepartment().equals("Medicine (মেডিসিন বিশেষজ্ঞ)")){
            Picasso.get().load(R.drawable.vitamin_1).placeholder(R.drawable.vitamin_1).into(holder.department_image);
        }
        else if(department.getDepartment().equals("ENT & Head Neck Surgery (নাক, কান ও গলা বিশেষজ্ঞ)")){
            Picasso.get().load(R.drawable.throat_1).placeholder(R.drawable.throat_1).into(holder.department_image);
        }
        else if(department.getDepartment().equals("Orthopedics (অর্থোপেডিক বিশেষজ্ঞ)")){
            Picasso.get().load(R.drawable.orthopedics).placeholder(R.drawable.orthopedics).into(holder.department_image);
        }
        else if(department.getDepartment().equals("Obs & Gynae (প্রসূতী ও স্ত্রীরোগ বিশেষজ্ঞ)")){
            Picasso.get().load(R.drawable.fetus_1).placeholder(R.drawable.fetus_1).into(holder.department_image);
        }
        else if(department.getDepartment().equals("Endocrinology (ডায়াবেটিস ও হরমোন রোগ বিশেষজ্ঞ)")){
            Picasso.get().load(R.drawable.glucometer).placeholder(R.drawable.glucometer).into(holder.department_image);
        }
        else if(department.getDepartment().equals("Chest & Respiratory Medicine ( অ্যাজমা ও বক্ষব্যাধি বিশেষজ্ঞ)")){
            Picasso.get().load(R.drawable.lungs).placeholder(R.drawable.lungs).into(holder.department_image);
        }
        else if(department.getDepartment().equals("Burn, Plastic & Reconstructive Surgery (বার্ন ও প্লাস্টিক সার্জারি)")){
            Picasso.get().load(R.drawable.burn).placeholder(R.drawable.burn).into(holder.department_image);
        }
        else if(department.getDepartment().equals("Dental Surgery (মুখ, চোয়াল এবং দন্তরোগ বিশেষজ্ঞ)")){
            Picasso.get().load(R.drawable.dental).placeholder(R.drawable.dental).into(holder.department_image);
        }
        else if(department.getDepartment().equals("Nutritionist (পুষ্টিবিদ ও ডায়েটিসিয়ান)")){
            Picasso.get().load(R.drawable.nutritionist).placeholder(R.drawable.nutritionist).into(holder.department_image);
        }
        else if(department.getDepartment().equals("Eye (চক্ষু বিশেষজ্ঞ)")){
            Picasso.get().load(R.drawable.eye_recognition).placeholder(R.drawable.eye_recognition).into(holder.department_image);
        }
        else if(department.getDepartment().equals("Cardiology (হৃদরোগ বিশেষজ্ঞ)")){
            Picasso.get().load(R.drawable.cardiology).placeholder(R.drawable.cardiology).into(holder.department_image);
        }
        else if(department.getDepartment().equals("COVID Support (করোনা সেবা)")){
            Picasso.get().load(R.drawable.virus).placeholder(R.drawable.virus).into(holder.department_image);
        }
        else{
            Picasso.get().load(R.drawable.general).placeholder(R.drawable.general).into(holder.department_image);
        }

        // Each bind sets a new click listener, so a recycled holder always reports the Department
        // it is currently showing.
        holder.department_full_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.getDepartmentDoctor(department);
            }
        });
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }


    /**
     * Holds the three views this row layout uses, looked up once when the holder is created.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView department_name;
        private ImageView department_image;
        private CardView department_full_card;

        public ScheduleListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            department_full_card = itemView.findViewById(R.id.department_full_card);
            department_name = itemView.findViewById(R.id.department_name);
            department_image = itemView.findViewById(R.id.department_image);
        }
    }
}
