/*
 * Backs the addresses list. getView inflates a row or reuses one, caches its child views in an
 * AddressViewHolder stored as the row tag, fills the text from the Address at that position, and
 * sets the selection icon and the edit and remove controls. The selection is one index,
 * selectedPosition, written by AddressItemClickListener and read by AddressSelectClickListener,
 * with -1 meaning none. The activity's editEnabled and removeEnabled flags decide which controls
 * appear. activity supplies resources and flags, and host supplies the layout inflater.
 */
package com.normevo.store185.activities;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.report.ExceptionReporter;

class AddressListAdapter extends BaseAdapter {
    final MyAddressesActivity activity;
    ArrayList<Address> addresses;
    /**
     * Used in getView only, to get the layout inflater.
     */
    MyAddressesActivity host;
    /**
     * Index of the chosen row, or -1 for none; setAddresses leaves it unchanged.
     */
    int selectedPosition = -1;

    public AddressListAdapter(MyAddressesActivity activity, MyAddressesActivity host, ArrayList<Address> addresses) {
        this.activity = activity;
        this.host = host;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        // One row per address, so an empty list shows no rows.
        return addresses.size();
    }

    /**
     * Swaps in the given list reference and triggers a redraw of all visible rows.
     */
    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        try {
            LayoutInflater inflater = host.getLayoutInflater();
            // Rows are recycled: only a new inflation looks up the child views, and a reused view
            // brings back its holder from the tag set below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_myaddresses_item, null);
                holder = new AddressViewHolder(this);
                holder.bottomView = (TextView) convertView.findViewById(R.id.myaddresses_item_row_bottom_view);
                holder.borderView = convertView.findViewById(R.id.myaddresses_border_view);
                holder.editView = (LinearLayout) convertView.findViewById(R.id.myaddresses_item_row_edit_view);
                holder.removeView = (LinearLayout) convertView.findViewById(R.id.myaddresses_item_row_remove_view);
                holder.nameView = (TextView) convertView.findViewById(R.id.myaddresses_item_row_name);
                holder.mobileView = (TextView) convertView.findViewById(R.id.myaddresses_item_row_mobile);
                holder.addressView = (TextView) convertView.findViewById(R.id.myaddresses_item_row_address);
                holder.cityView = (TextView) convertView.findViewById(R.id.myaddresses_item_row_city);
                holder.stateView = (TextView) convertView.findViewById(R.id.myaddresses_item_row_state);
                holder.countryView = (TextView) convertView.findViewById(R.id.myaddresses_item_row_country);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.myaddresses_item_row_address_selected);
                // Storing the holder lets later calls with this convertView skip every
                // findViewById lookup.
                convertView.setTag(holder);
            } else {
                holder = (AddressViewHolder) convertView.getTag();
            }
            // Example: with selectedPosition 2, row 2 gets the tinted selected icon and rows 0, 1
            // and 3 get the gray bordered circle. Both branches set icon and tint, so a recycled
            // row never keeps the previous row's look.
            if (selectedPosition != -1 && selectedPosition == position) {
                holder.selectedIcon.setImageResource(R.drawable.icon_address_selected);
                holder.selectedIcon.setColorFilter(Color.parseColor("#27ddce"));
            } else {
                holder.selectedIcon.setImageResource(R.drawable.circle_with_border_drawable);
                holder.selectedIcon.setColorFilter(activity.getResources().getColor(R.color.divider_gray_color));
            }
            // A position outside the list throws here; the catch below reports it.
            Address address = addresses.get(position);
            holder.nameView.setText(address.getName());
            holder.mobileView.setText(("Mobile: ") + address.getMobile());
            holder.addressView.setText(address.getAddress());
            // City and pincode share one line, for example "Springfield - 12345".
            holder.cityView.setText(address.getCity() + " - " + address.getPincode());
            holder.stateView.setText(address.getState());
            holder.countryView.setText(address.getCountry());
            // show and hide edit and remove buttons based on this flags
            if (activity.editEnabled) {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.editView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
                holder.editView.setVisibility(View.GONE);
            }
            // bottomView belongs to both buttons. When remove is off, it is set again from
            // editEnabled so that this branch does not hide a bar the edit branch has just shown.
            if (activity.removeEnabled) {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.removeView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(activity.editEnabled ? View.VISIBLE : View.GONE);
                holder.removeView.setVisibility(View.GONE);
            }
            // Outcomes: edit only shows the bar and edit; remove only shows the bar and remove;
            // both flags show everything; neither hides the bar, the border and both buttons.
            if (activity.editEnabled || activity.removeEnabled) {
                holder.borderView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
                holder.borderView.setVisibility(View.GONE);
            }
            // Listeners are made on every bind, so a recycled row's edit button uses its current
            // position rather than the one it was first created for.
            holder.editView.setOnClickListener(new AddressEditClickListener(this, position));
            // The remove listener takes no position because its click ignores the row.
            holder.removeView.setOnClickListener(new AddressRemoveClickListener(this));
        } catch (Exception e) {
            // Any exception while binding is reported, and the view is returned as far as it was
            // bound.
            new ExceptionReporter(activity,
                    e,
                    activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()
            ).execute();
        }
        return convertView;
    }
}
