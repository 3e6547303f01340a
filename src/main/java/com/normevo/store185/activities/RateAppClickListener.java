/*
 * Positive button of the update dialog: it opens this app's store page through the market: scheme
 * and, if nothing handles that scheme, through the web URL made from play_store_base_url plus the
 * package name.
 */
package com.normevo.store185.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.normevo.store185.R;

class RateAppClickListener implements View.OnClickListener {

    final UpdateDialogShowListener owner;

    RateAppClickListener(UpdateDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        final String appPackageName = owner.activity.getPackageName(); // getPackageName() from Context or Activity object
        try {
            owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.activity.getString(R.string.play_store_base_url) + appPackageName)));
        }
    }
}
