/*
 * Opens one content row of the More page, which MoreFragment.populateList builds from a JSON
 * entry. On a tap, the entry is wrapped as elements_json in a feature_details object together with
 * the row's tag as feature_name and the fixed container_id "3". That object goes as a string extra
 * to MainActivityContainer. Any failure, including JSON errors, is sent to ExceptionReporter and
 * is not rethrown.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;
import com.normevo.store185.activities.MainActivityContainer;

import org.json.JSONObject;

import privaza.android.baselib.report.ExceptionReporter;

class InfoItemClickListener implements View.OnClickListener {
	final MoreFragment owner;
	final JSONObject elements;

	InfoItemClickListener(MoreFragment owner, JSONObject elements) {
		this.owner = owner;
		this.elements = elements;
	}

	@Override
	public void onClick(View v) {
		try {
			JSONObject featureDetails = new JSONObject();
			// The tag is the row's title string set by populateList. It may be empty, and it may
			// be the literal "null" even though the row then shows no text.
			featureDetails.put("feature_name", v.getTag());
			featureDetails.put("container_id", "3");
			featureDetails.put("elements_json", elements);
			Intent intent = new Intent(owner.getActivity()
					.getApplicationContext(), MainActivityContainer.class);
			intent.putExtra("feature_details", featureDetails.toString());
			owner.getActivity().startActivity(intent);
			owner.getActivity()
					.overridePendingTransition(R.anim.shopify_right_in,
							R.anim.shopify_left_out);
		} catch (Exception e) {
			new ExceptionReporter(owner.getActivity(), e,
					owner.getResources().getString(R.string.app_id), owner.getResources()
					.getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}

	}

}
