/*
 * Adapts the fragment's filters list to filter_list_row rows with a label and a check box. Widgets
 * are looked up once per inflated row and kept in a FilterViewHolder set as the view tag, so
 * recycled rows reuse them.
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

class FilterAdapter extends ArrayAdapter<String> {

	final FilterFragment fragment;

	public FilterAdapter(FilterFragment fragment, Context context) {

		super(context, R.layout.filter_list_row, fragment.filters);

		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FilterViewHolder viewHolder = null;

		// no recycled view, inflate a new row
		if (view == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) this.fragment.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.filter_list_row, null);
			viewHolder = new FilterViewHolder(this);
			viewHolder.label = (TextView) view.findViewById(R.id.textView_filter);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox_filter);

			view.setTag(viewHolder);

			// One listener is attached per inflated row. It reads the tag set below, so rebinding
			// a recycled row changes what it reports.
			viewHolder.checkBox.setOnClickListener(new FilterClickListener(this));
		} else {
			// view already defined, retrieve view holder
			viewHolder = (FilterViewHolder) view.getTag();
		}

		String filter = this.fragment.filters.get(position);
		viewHolder.label.setText(filter);
		viewHolder.checkBox.setTag(filter);

		return view;
	}

}
