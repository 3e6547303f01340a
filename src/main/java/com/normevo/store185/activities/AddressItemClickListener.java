/*
 * Tap handler for the address list that records the tapped row as the adapter's single selection
 * and redraws the list, so that row shows the selected icon and every other row shows the plain
 * one.
 */
package com.normevo.store185.activities;

import android.view.View;
import android.widget.AdapterView;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final MyAddressesActivity activity;

    AddressItemClickListener(MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.addressAdapter.selectedPosition = position;
            // The redraw is needed because getView compares each position with selectedPosition to
            // pick the icon.
            activity.addressAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A failure is reported through ExceptionReporter, using the app id and key resources,
            // instead of crashing the screen.
            new ExceptionReporter(
                    activity,
                    e,
                    activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()
            ).execute();
        }
    }
}
