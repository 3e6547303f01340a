/*
 * Performs the same toggle as the check-box listener but is attached to the whole row, so a tap
 * anywhere on the row flips the attribute's selected flag, notifies the activity and updates the
 * check box.
 */
package com.normevo.store185.activities;

import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.model.Attribute;
import privaza.android.baselib.report.ExceptionReporter;

class FilterRowClickListener implements View.OnClickListener {

	final FilterValuesAdapter adapter;
	final int position;
	final FilterValueViewHolder holder;

	FilterRowClickListener(final FilterValuesAdapter adapter,
						   final int position, final FilterValueViewHolder holder) {

		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(final View v) {
		try {

			Attribute option = adapter.category.getAttributes().get(position);

			// The model is flipped first, so both the activity update and the check box read the
			// new value. For example, an unselected option becomes selected, the activity gets
			// true, and the box is ticked.
			option.setSelected(!option.isSelected());

			adapter.activity
					.updateSelection(adapter.activity.currentCategory, option.isSelected());

			holder.checkBox.setChecked(option.isSelected());

		} catch (Exception e) {
			new ExceptionReporter(adapter.activity, e, adapter.activity.getResources().getString(R.string.app_id), adapter.activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
		}

	}

}
