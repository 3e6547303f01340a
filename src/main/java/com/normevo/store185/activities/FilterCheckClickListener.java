/*
 * On a check-box click, toggles the selected flag of one attribute in the adapter's category,
 * passes the new state to the activity, and sets the check box to match the stored flag.
 */
package com.normevo.store185.activities;

import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.model.Attribute;
import privaza.android.baselib.report.ExceptionReporter;

class FilterCheckClickListener implements View.OnClickListener {

	final FilterValuesAdapter adapter;
	final int position;
	final FilterValueViewHolder holder;

	FilterCheckClickListener(FilterValuesAdapter adapter, int position, FilterValueViewHolder holder) {

		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}


	@Override
	public void onClick(View v) {
		try {

			// position was fixed when getView built this listener, so it must still index the
			// category's current attribute list. An out-of-range index falls into the catch below.
			Attribute option = adapter.category.getAttributes().get(position);

			option.setSelected(!option.isSelected());


			adapter.activity
					.updateSelection(adapter.activity.currentCategory, option.isSelected());

			holder.checkBox.setChecked(option.isSelected());

		} catch (Exception e) {
			// Any failure is reported through ExceptionReporter instead of crashing the click.
			new ExceptionReporter(adapter.activity, e, adapter.activity.getResources().getString(R.string.app_id), adapter.activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
		}

	}
}
