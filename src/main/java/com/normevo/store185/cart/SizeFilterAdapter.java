/*
 * Adapts the size filter labels of SizeFilterFragment into list rows, each with a text label and a
 * checkbox. Rows are recycled through a SizeFilterViewHolder kept in the view tag.
 */
package com.normevo.store185.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.normevo.store185.R;

class SizeFilterAdapter extends ArrayAdapter<String>{
	
	final SizeFilterFragment fragment;
	
	public SizeFilterAdapter(SizeFilterFragment parent, Context context) {
		// Backed by the fragment's filterItems list, so that list must be filled before this
		// adapter is constructed.
		super(context, R.layout.filter_list_row, parent.filterItems);
		fragment = parent;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		SizeFilterViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) fragment.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.filter_list_row,
					null);
			holder = new SizeFilterViewHolder(this);
			holder.label = (TextView) convertView
					.findViewById(R.id.textView_filter);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox_filter);
			convertView.setTag(holder);
			// The click listener is attached only when a row is first inflated; recycled rows keep
			// it.
			holder.checkBox.setOnClickListener(new SizeFilterClickListener(this));
		}

		else {
			holder = (SizeFilterViewHolder) convertView.getTag();
		}
		String currentItem = fragment.filterItems
				.get(position);
		holder.label.setText(currentItem);
		// Tagging the checkbox with the current label lets the shared listener know which item was
		// clicked after a row is reused.
		holder.checkBox.setTag(currentItem);

		return convertView;
	}

}
