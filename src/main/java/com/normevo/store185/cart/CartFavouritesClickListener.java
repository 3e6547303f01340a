/*
 * Opens the favourites view from the cart. When the hosting activity is a MainActivityContainer,
 * it starts a new one with JSON feature details naming the favourites feature; otherwise it asks
 * the host to switch tabs. Any exception is reported instead of thrown.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;
import com.normevo.store185.activities.MainActivityContainer;

import org.json.JSONObject;

import privaza.android.baselib.report.ExceptionReporter;

/**
 * The click listener for handling favourite tab
 * */
class CartFavouritesClickListener implements android.view.View.OnClickListener {
    final CartFragment cart;

	CartFavouritesClickListener(CartFragment cartFragment) {
		this.cart = cartFragment;
	}

	@Override
	public void onClick(View v) {
		try {
			// The check compares the runtime class's simple name, ignoring case, so a subclass
			// with a different name takes the tab-switch branch.
			if (cart.getActivity().getClass().getSimpleName().equalsIgnoreCase("MainActivityContainer")) {
				JSONObject featureDetailsObj = new JSONObject();
				featureDetailsObj.put("feature_name", cart.getString(R.string.label_favorite));
				featureDetailsObj.put("container_id", "5");

				Intent favProdctsIntent = new Intent(cart.getActivity().getApplicationContext(), MainActivityContainer.class);
				favProdctsIntent.putExtra("feature_details", featureDetailsObj.toString());
				cart.startActivity(favProdctsIntent);
				cart.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
			} else {
				cart.host.changeTab(cart.getResources().getString(R.string.config_shop_profile), "change_tab_to_favourite");
			}
		} catch (Exception e) {
			// An exception from the JSON building or the navigation calls goes to the reporter
			// rather than escaping the click.
			new ExceptionReporter(cart.getActivity(), e, cart.getResources().getString(R.string.app_id),
					cart.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
		}

	}
}
