/*
 * Opens the target of a tapped home-page banner from the banner list held by the home screen. The
 * banner's type is compared case-insensitively against localized type strings: category and
 * sub-category banners open ProductActivity, product banners open ProductDetailsActivity, and
 * webview banners open MainActivityContainer with a JSON feature description. A banner of any
 * other type does nothing. Each branch first logs a tracking event whose failure is only printed,
 * while navigation failures in the product and webview branches go to ExceptionReporter.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.normevo.store185.R;
import com.normevo.store185.activities.MainActivityContainer;
import com.normevo.store185.activities.ProductActivity;
import com.normevo.store185.activities.ProductDetailsActivity;

import org.json.JSONObject;

import privaza.android.baselib.model.BannerItem;
import privaza.android.baselib.report.ExceptionReporter;

/**
 * Click handler for home-page banners; the clicked view's tag must hold the banner's index in
 * owner.home.popularItems as a decimal string.
 */
class BannerItemClickListener implements View.OnClickListener {
	final HomePagerAdapter owner;

	BannerItemClickListener(HomePagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Integer.parseInt throws NumberFormatException if the tag is not a decimal string, and
		// that exception is not caught here.
		int position = Integer.parseInt(v.getTag().toString());
		Intent intent;
		BannerItem banner;
		// A tag of -1 or a missing banner list shows the "product not available" toast instead.
		// Any other position must be a valid index into popularItems.
		if (position != -1 && owner.home.popularItems != null) {
			banner = owner.home.popularItems.get(position);
			String bannerId = banner.getId();
			String bannerType = banner.getType();
			// The tracking label joins id, type and id, so a banner with id "12" and type
			// "category" is logged as "12_category_cId12".
			if (banner.getType().equalsIgnoreCase(owner.home.getString(R.string.category))) {
				try {
					owner.home.tracker
							.trackEvent(owner.home.getString(R.string.category_home),
									owner.home.getString(R.string.action_banner_click),
									bannerId + "_" + bannerType
											+ "_cId" + bannerId, 1L);
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent = new Intent(v.getContext(),
						ProductActivity.class);
				intent.putExtra("ID", banner.getId());
				intent.putExtra(owner.home.getString(R.string.title), banner.getTitle());
				intent.putExtra(owner.home.getString(R.string.categorymodel),
						banner.getCategoryModel());
				owner.home.startActivity(intent);
			} else if (banner.getType().equalsIgnoreCase(
					owner.home.getString(R.string.sub_categories))) {
				try {
					owner.home.tracker
							.trackEvent(owner.home.getString(R.string.category_home),
									owner.home.getString(R.string.action_banner_click),
									bannerId + "_" + bannerType
											+ "_cId" + bannerId, 1L);
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent = new Intent(v.getContext(),
						ProductActivity.class);
				intent.putExtra("ID", banner.getId());
				intent.putExtra(owner.home.getString(R.string.title), banner.getTitle());
				intent.putExtra(owner.home.getString(R.string.categorymodel),
						banner.getCategoryModel());
				owner.home.startActivity(intent);
			} else if (banner.getType().equalsIgnoreCase(
					owner.home.getString(R.string.product))) {
				try {
					// toProductModel is called again below for the intent; if it throws here, only the
					// tracking event is lost and navigation is still attempted.
					String pid = owner.home.store.toProductModel(banner)
							.getId();
					owner.home.tracker
							.trackEvent(owner.home.getString(R.string.category_home),
									owner.home.getString(R.string.action_banner_click),
									bannerId + "_" + bannerType
											+ "_pId" + pid, 1L);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The banner is converted to a product model again here, so a failure in the
				// tracking block above does not stop navigation. A failure here is reported rather
				// than printed.
				try {
					Intent detailsIntent = new Intent(owner.home.activity,
							ProductDetailsActivity.class);
					detailsIntent.putExtra("TAG",
							owner.home.store.toProductModel(banner));
					detailsIntent.putExtra("ID", 0);
					owner.home.startActivity(detailsIntent);

				} catch (Exception e) {
					new ExceptionReporter(
							owner.home.activity, e, owner.home.getResources()
									.getString(R.string.app_id), owner.home
									.getResources().getString(R.string.api_key),
							getClass().getSimpleName()).execute();
				}
			} else if (banner.getType().equalsIgnoreCase(
					owner.home.getString(R.string.webview))) {
				try {
					// The URL is skipped when it is empty or is the literal text "null", so such a
					// webview banner does nothing on tap.
					if (!TextUtils.isEmpty(banner.getUrl())
							&& !banner.getUrl().equalsIgnoreCase("null")) {
						try {
							String url = banner.getUrl();
							// Without a banner id the label is just type and URL, for example
							// "webview_" followed by the URL.
							if (!TextUtils.isEmpty(bannerId)) {
								owner.home.tracker
										.trackEvent(owner.home
												.getString(R.string.category_home),
												owner.home
														.getString(R.string.action_banner_click),
												bannerId + "_"
														+ bannerType
														+ "_"
														+ url, 1L);
							} else {
								owner.home.tracker
										.trackEvent(owner.home
												.getString(R.string.category_home),
												owner.home
														.getString(R.string.action_banner_click),
												bannerType
														+ "_"
														+ url, 1L);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The webview screen gets its description as a JSON string. It holds the
						// title, or a single space when the title is empty, the fixed container_id
						// "4", the app info JSON and an elements object carrying the URL.
						JSONObject featureDetails = new JSONObject();
						if (!TextUtils.isEmpty(banner.getTitle())) {
							featureDetails.put(
									"feature_name",
									banner.getTitle());
						} else {
							featureDetails.put(
									"feature_name", " ");
						}
						featureDetails.put("container_id", "4");
						featureDetails.put("app_details",
								owner.home.store.buildAppInfoJson());
						JSONObject elements = new JSONObject();
						elements.put("webview_url", banner.getUrl());
						featureDetails.put("elements_json", elements);
						Intent featureIntent;
						featureIntent = new Intent(owner.home.activity,
								MainActivityContainer.class);
						featureIntent.putExtra("feature_details",
								featureDetails.toString());
						owner.home.startActivity(featureIntent);
					}
				} catch (Exception e) {
					new ExceptionReporter(
							owner.home.getActivity(), e, owner.home.getResources()
									.getString(R.string.app_id), owner.home
									.getResources().getString(R.string.api_key),
							getClass().getSimpleName()).execute();
				}
			}
		} else {
			Toast.makeText(owner.home.getActivity(),
					owner.home.getString(R.string.product_not_available), Toast.LENGTH_SHORT)
					.show();
		}
	}

}
