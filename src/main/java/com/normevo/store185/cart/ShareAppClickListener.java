/*
 * Click handler that opens a share chooser with the fragment's share text and the app's store
 * link, and on the first share only records an analytics event. The "isAppShare" flag in the
 * package-named shared preferences marks that the event was sent.
 */
package com.normevo.store185.cart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.common.analytics.AnalyticsUtils;

/**
 * Implementation for {@link View.OnClickListener} interface for sharing the app.
 */
class ShareAppClickListener implements View.OnClickListener{

    final MoreFragment fragment;

    ShareAppClickListener(MoreFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // With shareApp "Try it", the text is "Try it", a blank line, then play_store_base_url
        // followed by the package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, fragment.shareApp + "\n\n" + (fragment.getString(R.string.play_store_base_url)) + fragment.getActivity().getPackageName());
        // A chooser is forced, so the user picks a target app each time even if a default exists.
        fragment.startActivity(Intent.createChooser(sendIntent, "Share with"));
        SharedPreferences preferences = fragment.getActivity().getSharedPreferences(fragment.getActivity().getPackageName(), Context.MODE_PRIVATE);
        // The flag is set only after trackEvent succeeds, so a tracking failure leaves it false
        // and the next share tries again.
        if (!preferences.getBoolean("isAppShare", false)) {
            try{
                fragment.analytics.trackEvent(fragment.getString(R.string.platform_engagement), fragment.getString(R.string.action_app_shared), AnalyticsUtils.getEventLabel(), 1l, "app_shared_init_click");
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("isAppShare", true);
                edit.commit();
            }catch (Exception e){
                // Failures are reported and do not affect the share sheet, which is already open.
                new ExceptionReporter(fragment.activity,e,fragment.getContext().getString(R.string.app_id),
                        fragment.getContext().getString(R.string.api_key),getClass().getSimpleName()).execute(new String[0]);
            }
        }
    }
}
