/*
 * Lists labs for the tests in the diagnosis cart, showing each lab's name and branch, how many
 * cart tests it offers, an estimated total and its image. Tapping a row records its position,
 * redraws all rows so only that one is highlighted, and passes the lab and its tests to the
 * listener. filterList rebuilds the rows from the cart database through the handle that binding
 * sets, so a row must be bound before it is called. That handle and the row list are static, so
 * every instance shares them.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.room.LabModel;
import com.calrador.daktar.daktarbondhu.room.LabWithTest;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.room.TestModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LabListAdapter extends RecyclerView.Adapter<LabListAdapter.ScheduleListAdapterViewHolder> {

    private Context context;
    private static List<LabWithTest> testItems;
    private final OnItemClickListener listener;
    /**
     * Position of the highlighted row; -1 means no row is highlighted, since positions start at 0.
     */
    private Integer rowIndex =-1;
    private static MyCartMedicineDB cartMedicineDB;


    public LabListAdapter(List<LabWithTest> results, Context context, OnItemClickListener listener)
    {
        this.context=context;
        this.testItems = results;
        this.listener = listener;

    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).
                inflate(R.layout.amar_lab_list_row_lab,
                        parent,false));
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int position) {
        LabWithTest testitem = testItems.get(position);
        cartMedicineDB = MyCartMedicineDB.getInstance(context);

       holder.lab_name.setText(testitem.labModel.getLab_name()+","+testitem.labModel.getBranch());


       // A lab counts as offering everything when its test count equals the size of the DAO's
       // getUniqueTest list: three unique cart tests and three at the lab gives the all-available
       // text, while two at the lab gives "2 Test Available Here".
       if (testitem.testModels.size() == cartMedicineDB.diagnosisDao().getUniqueTest().size()){
           holder.lab_address.setText("All Test Available Here ! ");
           holder.lab_address.setTextColor(context.getResources().getColor(R.color.saveamountText));
       }else{
           holder.lab_address.setText(testitem.testModels.size()+" Test Available Here");
           holder.lab_address.setTextColor(context.getResources().getColor(R.color.offer));
       }

        // The estimate adds fixed charges of 50 for material and 300 for collection to the sum of
        // the lab's test prices.
        Integer material_charge = 50;
        Integer collection_charge = 300;
        Integer total_test_charge=0;

        for (TestModel model: testitem.testModels){
            // Each price string is parsed as a double and rounded to the nearest whole number
            // before summing, so prices "120.5" and "80" give 121 + 80 = 201 and a shown total of
            // 551; a price that is not a number throws NumberFormatException during binding.
            Integer aInt = (int)Math.round(Double.parseDouble(model.getPrice()));
            total_test_charge=total_test_charge+aInt;
        }

        Integer total = material_charge+collection_charge+total_test_charge;
        holder.test_price.setText("৳ "+total);

        Picasso.get().load("https://api.lab-images.example/"+testitem.labModel.getLab_image()).
                placeholder(R.drawable.test_image).into(holder.lab_image);
        holder.full_lini_medi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this row was bound; notifyDataSetChanged
                // rebinds every visible row, so the earlier highlight is cleared by the else
                // branch below.
                rowIndex = position;
                notifyDataSetChanged();
                listener.selectLab(testitem.testModels,testitem.labModel);

            }
        });
        // Both branches set a background because recycled row views keep whatever background an
        // earlier row gave them.
        if(rowIndex ==position){
            holder.full_lini_medi.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_cart_selected_lab));
        }
        else
        {
            holder.full_lini_medi.setBackgroundResource(0);
        }

    }

    @Override
    public int getItemCount() {
        return testItems.size();
    }

    class ScheduleListAdapterViewHolder  extends RecyclerView.ViewHolder
    {
        private TextView lab_name;
        private TextView lab_address;
        private TextView test_price;
        private ImageView arrow;
        private Button confirm;
        private RecyclerView my_cart_recycler;
        private RelativeLayout view_details;
        private ImageView lab_image;
        private LinearLayout test_details_liner;
        private TextView mrpTotal;
        private TextView meterial;
        private TextView collection;
        private TextView totalSub;
        private LinearLayout full_lini_medi;


        /**
         * Makes a tap anywhere on the row pass the given tests and lab to the listener.
         */
        public void bind(final List<TestModel> testModels,final LabModel labModel,final OnItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        listener.selectLab(testModels,labModel);
                }
            });
        }



        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            lab_name = itemView.findViewById(R.id.lab_name);
            lab_address = itemView.findViewById(R.id.lab_address);
            test_price = itemView.findViewById(R.id.price);
            lab_image = itemView.findViewById(R.id.lab_image);

            test_details_liner = itemView.findViewById(R.id.test_details_liner);
            my_cart_recycler = itemView.findViewById(R.id.my_cart_recycler);
            mrpTotal=itemView.findViewById(R.id.mrpTotal);
            meterial=itemView.findViewById(R.id.meterial);
            collection=itemView.findViewById(R.id.collection);
            totalSub=itemView.findViewById(R.id.totalSub);
            full_lini_medi=itemView.findViewById(R.id.full_lini_medi);

        }

    }

    public  interface OnItemClickListener{
        void selectLab(List<TestModel> testModels, LabModel labModel);
    }

    public void filterList() {
        ArrayList<LabWithTest> filteredList = new ArrayList<>();

        // Labs with no matching tests are dropped, so only labs offering at least one cart test
        // are listed.
        for (LabWithTest item : cartMedicineDB.diagnosisDao().getLabWithTest()) {
            if (item.testModels.size()>0){
                filteredList.add(item);
            }
        }
        // Labs offering the most tests come first
        Collections.sort(filteredList, (item1, item2) -> {
            // Collections.sort is stable, so labs with equal test counts keep the order the DAO
            // returned them in.
            return Integer.compare(item2.testModels.size(), item1.testModels.size());
        });

        testItems = filteredList;
        notifyDataSetChanged();
    }
}
