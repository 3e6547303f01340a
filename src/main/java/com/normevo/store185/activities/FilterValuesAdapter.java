/*
 * List adapter that shows the attributes of one FilterCategory as rows, each with a name and a
 * check box. getView inflates a new row or reuses an old one, fills it from the attribute at that
 * position, and attaches fresh click listeners that toggle the attribute and report to
 * FilterActivity2. Selection state lives on the attribute objects themselves, so a row shows the
 * current state whenever it is rebound.
 */
package com.normevo.store185.activities;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.normevo.store185.R;

import privaza.android.baselib.model.FilterCategory;
import privaza.android.baselib.report.ExceptionReporter;

public class FilterValuesAdapter extends BaseAdapter {
	final FilterActivity2 activity;

	/**
	 * Not final; getCount and getView read it on every call.
	 */
	FilterCategory category;

	public FilterValuesAdapter(final FilterActivity2 activity,
			final FilterCategory category) {
		this.activity = activity;
		this.category = category;
	}

	@Override
	public int getCount() {
		// A null attribute list counts as zero rows.
		return category.getAttributes() != null ? category.getAttributes().size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		// Items are not exposed here; rows read category by position instead.
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();

		FilterValueViewHolder holder;

		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder is stored in the tag. Otherwise the holder is taken back from the tag.
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.filter_2_category_values_item, null);

			holder = new FilterValueViewHolder(this);

			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.filter2_category_values_item_select_cb);

			holder.textView = (TextView) convertView
					.findViewById(R.id.filter2_category_values_item_text_tv);

			convertView.setTag(holder);

		} else {

			holder = (FilterValueViewHolder) convertView.getTag();
		}

		try {

			// Names are rendered as HTML; an empty or null name shows as blank text.
			if (!TextUtils.isEmpty(category.getAttributes().get(position).getName()))
				holder.textView.setText(Html.fromHtml(category.getAttributes()
						.get(position).getName()));
			else
				holder.textView.setText("");

			holder.checkBox.setChecked(category.getAttributes().get(position)
					.isSelected());

		} catch (Exception e) {
			new ExceptionReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
		}

		// Listeners are replaced on every bind because a recycled row's old listeners still carry
		// the previous position.
		holder.checkBox.setOnClickListener(new FilterCheckClickListener(this, position, holder));

		convertView.setOnClickListener(new FilterRowClickListener(this, position, holder));

		return convertView;
	}

}
