/*
 * Displays a list of Test items as one line of text each, using the adapter_test row layout.
 * Binding only copies the item's getTest() value into the row's TextView.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.Test;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.MyViewHolder> {

    private List<Test> testList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView test;

        public MyViewHolder(View view) {
            super(view);
            test = (TextView) view.findViewById(R.id.test);
        }
    }


    Context context;

    public TestAdapter(List<Test> testList, Context context) {
        this.testList = testList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one; attachToRoot is false
        // because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_test, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Test movie = testList.get(position);

        // Appending "" turns whatever getTest() returns into a String. An int value therefore
        // shows as text instead of selecting the setText(int) resource overload, and null shows as
        // "null".
        holder.test.setText(movie.getTest()+"");

    }

    @Override
    public int getItemCount() {
        return testList.size();
    }
}
