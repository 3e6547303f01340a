/*
 * Handles taps on home-screen banners. The tapped view's tag gives an index into the fragment's
 * collectionItems, and the item's type, matched case-insensitively against string resources,
 * chooses where to go. Category and sub-category banners open ProductActivity with id, title and
 * category model. Product banners open ProductDetailsActivity with a product model built by the
 * fragment's store, and webview banners open MainActivityContainer with a JSON feature descriptor.
 * Each branch first sends a banner-click analytics event whose failure is only printed, and a type
 * matching none of the four does nothing.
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

class BannerClickListener implements View.OnClickListener {

	/**
	 * Fragment that supplies the banner list, analytics, store, context and the string resources
	 * used for type matching and extra keys.
	 */
	final HomeFragment owner;

	BannerClickListener(final HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The tag's text must be a decimal integer, so a tag of "5" selects collectionItems index
		// 5; a missing tag or non-numeric text throws here, outside any catch.
		final int position = Integer.parseInt(v.getTag().toString());
		// An index of -1 or an unset list skips all branches and falls to the not-available toast
		// at the end.
		if (position != -1 && this.owner.collectionItems != null) {
			final BannerItem item = this.owner.collectionItems
					.get(position);
			// The category and sub-category branches differ only in the analytics label; both
			// build the same ProductActivity intent.
			if (item.getType().equalsIgnoreCase(
					this.owner.getString(R.string.category))) {

				// Send "category" banner-click event
				try {
					// Analytics has its own try, so any exception while building or sending the
					// event is printed and the navigation below still runs.
					this.owner.analytics.trackEvent("banner-click",
							"category",
							this.owner.collectionItems
									.get(position).getUrl(),
							Long.valueOf(this.owner.collectionItems
									.get(position).getId())
									.longValue());
				} catch (final Exception e) {
					e.printStackTrace();
				}

				final Intent targetIntent = new Intent(
						v.getContext(), ProductActivity.class);
				targetIntent.putExtra(
						"ID",
						this.owner.collectionItems
								.get(position).getId());
				// The title and category-model extras are keyed by string resource values, so the
				// receiving activity has to read the same resource keys.
				targetIntent.putExtra(this.owner.getString(R.string.title),
						this.owner.collectionItems
								.get(position).getTitle());
				targetIntent.putExtra(
						this.owner.getString(R.string.categorymodel),
						item.getCategoryModel());
				this.owner.startActivity(targetIntent);
				// Called after startActivity so that the slide-in and slide-out pair applies to
				// this launch.
				this.owner.getActivity().overridePendingTransition(
						R.anim.shopify_right_in,
						R.anim.shopify_left_out);
			} else if (item.getType().equalsIgnoreCase(
					this.owner.getString(R.string.sub_categories))) {
				try {
					this.owner.analytics
							.trackEvent("banner-click",
									this.owner
											.getString(R.string.sub_categories),
									this.owner.collectionItems
											.get(position)
											.getUrl(),
									Long.valueOf(
											this.owner.collectionItems
													.get(position)
													.getId())
											.longValue());
				} catch (final Exception e) {
					e.printStackTrace();
				}
				final Intent targetIntent = new Intent(v
						.getContext(), ProductActivity.class);
				targetIntent.putExtra(
						"ID",
						this.owner.collectionItems
								.get(position).getId());
				targetIntent.putExtra(this.owner.getString(R.string.title),
						this.owner.collectionItems
								.get(position).getTitle());
				targetIntent.putExtra(
						this.owner.getString(R.string.categorymodel),
						item.getCategoryModel());
				this.owner.startActivity(targetIntent);
				this.owner.getActivity().overridePendingTransition(
						R.anim.shopify_right_in,
						R.anim.shopify_left_out);
			} else if (item.getType().equalsIgnoreCase(
					this.owner.getString(R.string.product))) {
				try {
					this.owner.analytics
							.trackEvent("banner-click",
									"Product Detail",
									this.owner.collectionItems
											.get(position)
											.getUrl(),
									Long.valueOf(
											this.owner.collectionItems
													.get(position)
													.getId())
											.longValue());
				} catch (final Exception e) {
					e.printStackTrace();
				}
				// Model conversion and launch share one try; any failure is sent to
				// ExceptionReporter with the app id and api key resources and this class's simple
				// name, and no screen opens.
				try {
					final Intent intent = new Intent(
							this.owner.context, ProductDetailsActivity.class);
					intent.putExtra("TAG",
							this.owner.store.toProductModel(item));
					// ID 0 is passed alongside the product, the same value the grid's product taps
					// send.
					intent.putExtra("ID", 0);
					this.owner.startActivity(intent);
				} catch (final Exception e) {
					new ExceptionReporter(
							this.owner.context, e, this.owner.getResources()
							.getString(R.string.app_id),
							this.owner.getResources().getString(
									R.string.api_key), this
									.getClass()
									.getSimpleName()).execute();
				}
			} else if (item.getType().equalsIgnoreCase(
					this.owner.getString(R.string.webview))) {
				try {
					// An empty URL or the literal text "null", in any letter case, skips both the
					// event and the launch without any message.
					if (!TextUtils.isEmpty(item.getUrl())
							&& !item.getUrl().equalsIgnoreCase("null")) {
						try {
							this.owner.analytics
									.trackEvent("banner-click",
											"webview",
											this.owner.collectionItems
													.get(position)
													.getUrl(),
											Long.valueOf(
													this.owner.collectionItems
															.get(position)
															.getId())
													.longValue());
						} catch (final Exception e) {
							e.printStackTrace();
						}
						// The descriptor ends up holding feature_name, container_id, app_details
						// from the store and elements_json with webview_url, and travels as one
						// string extra.
						final JSONObject featureDetails = new JSONObject();
						if (!TextUtils.isEmpty(item.getTitle())) {
							featureDetails.put("feature_name",
									item.getTitle());
						} else {
							// A banner without a title is sent with a single space as its feature
							// name.
							featureDetails.put("feature_name", " ");
						}
						featureDetails
								.put("container_id", "4");
						featureDetails.put(
								"app_details",
								this.owner.store.buildAppInfoJson());

						// create elements list for the feature (list of
						// items
						// as key-value)
						final JSONObject elements = new JSONObject();

						elements.put("webview_url",
								item.getUrl());

						// put all details (app, feature, elements) to
						// features details (map)
						featureDetails.put("elements_json", elements);

						// create intent and add feature details as extra
						final Intent featureIntent = new Intent(
								this.owner.context,
								MainActivityContainer.class);
						featureIntent.putExtra("feature_details",
								featureDetails.toString());
						this.owner.startActivity(featureIntent);
					}
				} catch (final Exception e) {
					// JSONObject.put failures land here too, and this report uses the activity
					// rather than owner.context.
					new ExceptionReporter(this.owner.getActivity(), e,
							this.owner.getResources().getString(
									R.string.app_id),
									this.owner.getResources().getString(
											R.string.api_key),
											this.getClass().getSimpleName()).execute();
				}
			}
		} else {
			// Reached when the tag index is -1 or the banner list has not been set.
			Toast.makeText(this.owner.getActivity(),
					this.owner.getString(R.string.product_not_available),
					Toast.LENGTH_SHORT).show();
		}
	}
}
