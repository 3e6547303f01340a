/*
 * Adapts the fragment's color names to filter_list_row rows, each with a label, a check box and a
 * swatch view. Row widgets are cached in a ColorViewHolder kept as the view tag, so recycled rows
 * skip the lookups.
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

class ColorAdapter extends ArrayAdapter<String> {

	final ColorFragment fragment;

	public ColorAdapter(ColorFragment fragment, Context context) {

		super(context, R.layout.filter_list_row, fragment.colorNames);

		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ColorViewHolder viewHolder = null;

		// no recycled view, inflate a new row
		if (view == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) this.fragment.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.filter_list_row, null);
			viewHolder = new ColorViewHolder(this);
			viewHolder.label = (TextView) view.findViewById(R.id.textView_filter);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox_filter);
			viewHolder.colorView = view.findViewById(R.id.view_color);
			view.setTag(viewHolder);
			// The swatch is made visible only when a row is first inflated, and recycled rows keep
			// that state.
			viewHolder.colorView.setVisibility(View.VISIBLE);

			viewHolder.checkBox.setOnClickListener(new ColorClickListener(this));
		} else {
			// view already defined, retrieve view holder
			viewHolder = (ColorViewHolder) view.getTag();
		}

		// Names and colors are read at the same position, so both must keep the same length and
		// order. Position 2 takes the third name and colors[2].
		String color = this.fragment.colorNames.get(position);
		viewHolder.label.setText(color);
		viewHolder.colorView.setBackgroundColor(this.fragment.colors[position]);
		viewHolder.checkBox.setTag(color);

		return view;
	}

}
