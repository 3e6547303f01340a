/*
 * Click handler that opens the app's store page and, on the first click only, records an app-rate
 * analytics event. The store URL is the play_store_base_url string followed by the activity's
 * package name. An "isAppRate" flag in the package-named shared preferences marks that the event
 * was sent.
 */
package com.normevo.store185.cart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.common.analytics.AnalyticsUtils;

/**
 * Implementation for {@link View.OnClickListener} interface for rating the app.
 */
class RateAppClickListener implements View.OnClickListener{

    final MoreFragment fragment;

    RateAppClickListener(MoreFragment fragment){
        this.fragment=fragment;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.play_store_base_url) + fragment.getActivity().getPackageName()));
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        SharedPreferences preferences = fragment.getActivity().getSharedPreferences(fragment.getActivity().getPackageName(), Context.MODE_PRIVATE);
        // The flag is written only after trackEvent succeeds, so if tracking throws, the flag
        // stays false and the event is tried again on the next click.
        if (!preferences.getBoolean("isAppRate", false)) {
            try{
                fragment.analytics.trackEvent(fragment.getString(R.string.platform_engagement), fragment.getString(R.string.action_app_rate), AnalyticsUtils.getEventLabel(), 1l, "rate_app_init_click");
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("isAppRate", true);
                // commit writes synchronously, so the flag is stored before the click returns.
                edit.commit();
            }catch (Exception e){
                // Failures in tracking or saving are reported and do not undo the store launch,
                // which already happened above.
                new ExceptionReporter(fragment.activity,e,fragment.getContext().getString(R.string.app_id),
                        fragment.getContext().getString(R.string.api_key),getClass().getSimpleName()).execute(new String[0]);
            }
        }
    }
}
