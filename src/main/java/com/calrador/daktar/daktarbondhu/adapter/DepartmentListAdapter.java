/*
 * Lists departments as cards, splitting each department string into an English name and the text
 * inside its parentheses for a second label. When an image name is set, the department image is
 * loaded from the server; otherwise a local drawable is shown. Tapping a card passes its
 * Department to the hosting Context, which must implement DepartmentListAdapterListener for the
 * constructor's cast to succeed.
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

public class DepartmentListAdapter extends RecyclerView.Adapter<DepartmentListAdapter.ScheduleListAdapterViewHolder> {
    private List<Department> departments;
    private Context context;

    public interface DepartmentListAdapterListener {
        void getDepartmentDoctor(Department department);
    }

    private DepartmentListAdapterListener listener;

    public DepartmentListAdapter(List<Department> transactionHistories,Context context) {
        this.context = context;
        this.departments = transactionHistories;
        listener = (DepartmentListAdapterListener) context;
    }

    @NonNull
    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.department_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, final int position) {
        final Department department = departments.get(position);
        String s = department.getDepartment();
        // Splitting on "(" turns "Medicine (X)" into "Medicine " and "X)", and the second part is
        // then cut at ")" to give "X". The first part keeps its trailing space.
        String[] splited = s.split("\\(");
        try {
            // With no "(", splited[1] throws. The exception is caught and the Bangla view is
            // cleared.
            String split[] = splited[1].split("\\)");
            holder.department_name_bangla.setText(split[0]);
        } catch (Exception e) {
            holder.department_name_bangla.setText("");
        }
        // splited[0] is the whole string when it has no "(", so the name is set in both cases.
        holder.department_name.setText(splited[0]);
        // A non-null image name is placed under media/ on the fixed base URL. The general drawable
        // shows while the image loads, and also when there is no image name.
        if(department.getDepartment_image()!=null) {
            String img_url="https://api.clinicapp.example/";
            String department_img_getUrl=""+department.getDepartment_image();
            String full_img=img_url+"media/"+department_img_getUrl;
            Picasso.get().load(full_img).placeholder(R.drawable.general).into(holder.department_image);
        }
        else{
            Picasso.get().load(R.drawable.general).placeholder(R.drawable.general).into(holder.department_image);
        }

        // Each bind replaces the click listener, and the Department is captured as a final local,
        // so a click sends the row bound here.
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


    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView department_name, department_name_bangla;
        private ImageView department_image;
        private CardView department_full_card;
        public ScheduleListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            department_full_card = itemView.findViewById(R.id.department_full_card);
            department_name = itemView.findViewById(R.id.department_name);
            department_name_bangla = itemView.findViewById(R.id.department_name_bangla);
            department_image = itemView.findViewById(R.id.department_image);
        }
    }
}
