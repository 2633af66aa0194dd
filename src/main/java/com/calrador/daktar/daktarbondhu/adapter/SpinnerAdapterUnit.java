/*
 * Works like SpinnerAdapter but draws each string of the array with the
 * adapter_custom_spinner_items_unit layout. The same row view serves both the closed spinner and
 * its drop-down list, because BaseAdapter's default getDropDownView calls getView.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrador.daktar.daktarbondhu.R;

public class SpinnerAdapterUnit extends BaseAdapter {
    Context context;
    String[] itemNmae;
    LayoutInflater inflter;

    public SpinnerAdapterUnit(Context applicationContext, String[] itemNmae) {
        this.context = applicationContext;
        this.itemNmae = itemNmae;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // One entry per array element; an empty array gives a spinner with no choices.
        return itemNmae.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call and the recycled view is ignored; the text comes
        // from the array at the same index.
        view = inflter.inflate(R.layout.adapter_custom_spinner_items_unit, null);
        TextView textView = (TextView) view.findViewById(R.id.item_text);
        textView.setText(itemNmae[i]);
        return view;
    }
}
