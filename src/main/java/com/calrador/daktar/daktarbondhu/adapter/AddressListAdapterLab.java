/*
 * Shows saved addresses as selectable rows with a name, address text and phone, plus delete and
 * edit icons, and reports each choice to the listener. When from is 1 the radio button is hidden
 * and rows cannot be chosen; otherwise a row tap stores its position in row_index and its id in
 * the shared AllCommon.addressId, redraws all rows so only that one is checked, and then calls
 * onSelectClick. Delete asks for confirmation in a dialog localized from the language saved in
 * Paper before calling onItemClick, and edit calls onEditClick directly. filterList swaps the list
 * and moves the check to the row whose id matches AllCommon.addressId.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.getAddress.Address;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapterLab extends RecyclerView.Adapter<AddressListAdapterLab.ScheduleListAdapterViewHolder> {
    private Context context;
    private List<Address> addresses;
    int from;
    /**
     * Position of the checked row. It starts at 1000, a position no row in a list of up to 1000
     * items has, so nothing is checked until a tap or filterList sets a real index.
     */
    int row_index = 1000;

    private final OnItemClickListener listener;

    public AddressListAdapterLab(int from, List<Address> addresses, Context context, OnItemClickListener listener) {
        this.from = from;
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.address_list_row2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleListAdapterViewHolder holder, int position) {
        final Address address = addresses.get(position);
        // Read on every bind. The saved "language" value from Paper gives a localized context
        // whose resources supply the delete dialog's strings.
        Paper.init(context);
        String language = Paper.book().read("language");
        Context context = LocaleHelper.setLocale(this.context, language);
        Resources resources = context.getResources();
        holder.address_level.setText(address.getAddressName());
        holder.address_details.setText(address.getAddress());
        holder.address_number.setText(address.getPhone());

        // With from equal to 1 no row click listener is set, so onSelectClick is never fired from
        // this list and the selection only changes through filterList.
        if (from == 1){
            holder.radio_address.setVisibility(View.GONE);
        }else {
            holder.main_cons_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound. The full redraw rebinds
                    // every row so the old check is cleared and only this row is checked.
                    row_index = position;
                    AllCommon.addressId = address.getId();
                    notifyDataSetChanged();
                    // Called after AllCommon.addressId is updated, so the listener can read the
                    // new id from there as well as from the argument.
                    listener.onSelectClick(address);

                }
            });
        }
        // Always set, checked or not, since a recycled holder otherwise keeps the check of the row
        // it showed before.
        holder.radio_address.setChecked(row_index == position);

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs the adapter's original window context to show; only its text
                // comes from the localized resources.
                AlertDialog alertDialog = new AlertDialog.Builder(AddressListAdapterLab.this.context).create();
                alertDialog.setTitle(resources.getString(R.string.remove));
                alertDialog.setMessage(resources.getString(R.string.are_you_sure)+address.getAddress()+resources.getString(R.string.from_list));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,resources.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Runs only on the yes button. The removal is left to the listener; this
                        // adapter's list and row_index stay as they are.
                        listener.onItemClick(address);
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditClick(address);
            }
        });

    }

    @Override
    public int getItemCount() {
        return addresses.size();

    }

    /**
     * Replaces the list reference and moves row_index to the row holding AllCommon.addressId, or
     * clears it when that address is not in the new list.
     */
    public void filterList(ArrayList<Address> filteredList) {
        addresses = filteredList;
        // Reset to the no-selection value first, so when the stored id is missing from the new
        // list no row is checked. If the id sits at index 4, the loop sets 4 and stops at that
        // first match.
        row_index = 1000;
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId().equals(AllCommon.addressId)) {
                row_index = i;
                break;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * onItemClick is used for a confirmed delete, onEditClick for the edit icon and onSelectClick
     * for a row tap when selection is enabled.
     */
    public interface OnItemClickListener {
        void onItemClick(Address address);

        void onEditClick(Address address);
        void onSelectClick(Address address);
    }





    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView address_level;
        private TextView address_details;
        private TextView address_number;
        private RadioButton radio_address;
        private ImageView delete;
        private ImageView edit;
        private LinearLayout main_cons_layout;


        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            main_cons_layout = itemView.findViewById(R.id.main_cons_layout);
            radio_address = itemView.findViewById(R.id.radio_address);
            address_level = (TextView) itemView.findViewById(R.id.address_level);
            address_details = (TextView) itemView.findViewById(R.id.address_details);
            address_number = (TextView) itemView.findViewById(R.id.address_number);
            delete = itemView.findViewById(R.id.delete);
            edit = itemView.findViewById(R.id.edit);
        }

        /**
         * Makes a tap on the whole row call onItemClick and then onEditClick with the same item.
         */
        public void bind(final Address item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                    listener.onEditClick(item);
                }
            });
        }
    }

}
