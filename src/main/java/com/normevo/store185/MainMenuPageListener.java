/*
 * Responds to the main menu pager's page changes. On each selection it reads the feature JSON at
 * that position from the activity's menuFeatures, maps its feature_id to a tab name for the
 * tracker, and then, unless the static current feature is the cart, makes the adapter's cached
 * fragment current and notifies the activity. setViewPager and the other callbacks do nothing. Any
 * exception during a selection is sent to ExceptionReporter with the app id and key, so a failed
 * selection leaves the current fragment unchanged.
 */
package com.normevo.store185;

import android.support.v4.view.ViewPager;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import org.json.JSONObject;

import privaza.android.baselib.report.ExceptionReporter;

/**
 * Reacts to page changes of the main menu pager.
 */

class MainMenuPageListener implements OnPageChangeListener {
	final MainMenuTypeThree activity;

	MainMenuPageListener(MainMenuTypeThree activity) {
		this.activity = activity;
	}

	public void setViewPager(ViewPager pager) {

	}

	// page scrolled
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	// page selected
	@Override
	public void onPageSelected(int position) {

		try {
			JSONObject jsonObject = activity.menuFeatures.getJSONObject(position);
			String featureId = jsonObject.getString("feature_id");
			String currentFragmentName;
			// Ids are compared ignoring case, and an id matching none of the four configured ids
			// is tracked as the more tab.
			if (featureId.equalsIgnoreCase(activity.getString(R.string.config_shop_home))) {
				currentFragmentName = activity.getString(R.string.home_tab);
			} else if (featureId.equalsIgnoreCase(activity.getString(R.string.config_shop_categories))) {
				currentFragmentName = activity.getString(R.string.category_tab);
			} else if (featureId.equalsIgnoreCase(activity.getString(R.string.config_shop_profile))) {
				currentFragmentName = activity.getString(R.string.favorite_tab);
			} else if (featureId.equalsIgnoreCase(activity.getString(R.string.config_shop_cart))) {
				currentFragmentName = activity.getString(R.string.cart_tab);
			} else {
				currentFragmentName = activity.getString(R.string.more_tab);
			}
			activity.tracker.trackTab(currentFragmentName, jsonObject.getString("feature_name"));
			// This tests the static currentFeatureId, not the selected page's featureId, so the
			// fragment stays unchanged while that static id equals the cart id.
			if (!MainMenuTypeThree.currentFeatureId.equalsIgnoreCase(activity.getApplicationContext().getResources().getString(R.string.config_shop_cart))) {
				if (null != activity.tabAdapter) {
					// getCachedFragment returns null for a page getItem has not built yet, so
					// currentFragment can become null here.
					activity.currentFragment = activity.tabAdapter.getCachedFragment(position);
					activity.onCurrentFragmentChanged();
				}
			}
		} catch (Exception e) {
			new ExceptionReporter(
					activity,
					e,
					activity.getResources().getString(R.string.app_id),
					activity.getResources().getString(R.string.api_key),
					this.getClass().getSimpleName()).execute();
		}
	}

	// page scroll state changed
	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
