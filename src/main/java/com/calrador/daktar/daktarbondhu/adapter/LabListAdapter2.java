/*
 * Shows the chosen lab's cart as exactly two rows: the first embeds a LabTestAdapter listing the
 * tests with remove icons, the second adds fixed charges to their prices. Removing a test asks for
 * confirmation, then deletes it from the cart database by name, drops it from the shared list,
 * redraws both adapters and calls modifyLab on the listener. When the list becomes empty, the cost
 * summary and the static next button of LabListFragment are hidden.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.room.TestModel;
import com.calrador.daktar.daktarbondhu.view.diagnostics.LabListFragment;

import java.util.List;

public class LabListAdapter2 extends RecyclerView.Adapter<LabListAdapter2.ScheduleListAdapterViewHolder> {

    private Context context;
    /**
     * The same list object is handed to the nested LabTestAdapter, so removing an item here also
     * changes the list that adapter and the caller hold.
     */
    private List<TestModel> testItems;
    private final OnItemClickListener listener;
    MyCartMedicineDB cartMedicineDB;
    /**
     * Replaced with a new adapter each time row 0 is bound; the delete dialog uses whichever
     * instance this field holds when Yes is pressed.
     */
    LabTestAdapter labTestAdapter;


    public LabListAdapter2(List<TestModel> testItems, Context context, OnItemClickListener listener)
    {
        this.context=context;
        this.testItems = testItems;
        this.listener = listener;

    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).
                inflate(R.layout.amar_lab_list_row,
                        parent,false));
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int position) {

        cartMedicineDB = MyCartMedicineDB.getInstance(context);

        if(position==0){

            holder.test_details_liner.setVisibility(View.VISIBLE);
            holder.costLinear.setVisibility(View.GONE);


            // from is 1, so the nested rows show their cancel icons.
            labTestAdapter = new LabTestAdapter(1, testItems,context, new LabTestAdapter.OnItemClickListener() {
                @Override
                public void onItemDeleteClick(TestModel labTestModel) {

                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Remove");
                    alertDialog.setMessage("Are you sure want to remove "+ "\""+labTestModel.getName()+ "\" from cart?");

                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The database delete comes first, then the in-memory removal
                                    // and both redraws, so by the time modifyLab runs the test is
                                    // gone from both the database and the list.
                                    cartMedicineDB.diagnosisDao().deleteByTestName(labTestModel.getName());
                                    testItems.remove(labTestModel);
                                    // The list passed is the one already held, so this only forces
                                    // a redraw; rebinding row 0 also builds a fresh
                                    // LabTestAdapter.
                                    filterList(testItems);
                                    labTestAdapter.filterList(testItems);
                                    listener.modifyLab();
                                }
                            });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    alertDialog.show();




                }
            });

            // A one-column grid lays the tests out as a single vertical list.
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1);
            holder.my_cart_recycler.setLayoutManager(mLayoutManager);
            holder.my_cart_recycler.setItemAnimator(new DefaultItemAnimator());
            holder.my_cart_recycler.setAdapter(labTestAdapter);

        }
        else{
            holder.test_details_liner.setVisibility(View.GONE);
            if (testItems.size()>0){
                holder.costLinear.setVisibility(View.VISIBLE);

            }else{
                holder.costLinear.setVisibility(View.GONE);
                LabListFragment.next_btn.setVisibility(View.GONE);

            }

            // Same fixed charges as LabListAdapter: 50 for material and 300 for collection, added
            // to the rounded test prices.
            Integer material_charge = 50;
            Integer collection_charge = 300;
            Integer total_test_charge=0;

            for (TestModel model: testItems){
                // For prices "99.4" and "200", rounding gives 99 + 200 = 299 as the test total and
                // 299 + 50 + 300 = 649 as the total shown; with no tests the test total is 0.
                Integer aInt = (int)Math.round(Double.parseDouble(model.getPrice()));
                total_test_charge=total_test_charge+aInt;
            }

            Integer total = material_charge+collection_charge+total_test_charge;
            holder.mrpTotal.setText("৳ "+total_test_charge);
            holder.meterial.setText("৳ "+material_charge);
            holder.collection.setText("৳ "+collection_charge);
            holder.totalSub.setText("৳ "+total);

        }


    }

    public void filterList(List<TestModel> filteredList) {
        // Replaces the list reference and rebinds both rows, which rebuilds the nested adapter and
        // recomputes the totals.
        testItems = filteredList;

        notifyDataSetChanged();
    }

    // Row 0 lists the tests, row 1 shows the cost summary
    @Override
    public int getItemCount() {
        return 2;
    }

    class ScheduleListAdapterViewHolder  extends RecyclerView.ViewHolder
    {
        private LinearLayout test_details_liner;
       private LinearLayout costLinear;
        private RecyclerView my_cart_recycler;
        private TextView mrpTotal;
        private TextView meterial;
        private TextView collection;
        private TextView totalSub;


        /**
         * Makes a tap anywhere on the row call modifyLab.
         */
        public void bind(final OnItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.modifyLab();
                }
            });
        }



        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);

            test_details_liner = itemView.findViewById(R.id.test_details_liner);
            costLinear = itemView.findViewById(R.id.costLinear);
            my_cart_recycler = itemView.findViewById(R.id.my_cart_recycler);
            mrpTotal=itemView.findViewById(R.id.mrpTotal);
            meterial=itemView.findViewById(R.id.meterial);
            collection=itemView.findViewById(R.id.collection);
            totalSub=itemView.findViewById(R.id.totalSub);

        }

    }

    /**
     * Called after a test has been removed from the cart.
     */
    public  interface OnItemClickListener{
        void modifyLab();
    }
}
