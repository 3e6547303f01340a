/*
 * Tap handler for the payment method list. It marks the tapped row as selected in the adapter,
 * replaces activity.selectedItems with that PaymentMode's sub-options, then asks the activity to
 * refresh the options view.
 */
package com.normevo.store185.activities;

import android.view.View;
import android.widget.AdapterView;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.model.PaymentMode;
import privaza.android.baselib.report.ExceptionReporter;

class PaymentMethodItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentOptionsActivity activity;

    PaymentMethodItemClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.paymentMethodAdapter.selectedPosition = position;
            activity.paymentMethodAdapter.notifyDataSetChanged();
            // Reads back the index just set, so this is the tapped mode.
            PaymentMode mode = activity.paymentMethodAdapter.items.get(activity.paymentMethodAdapter.selectedPosition);
            // Cleared first so options from an earlier tapped mode don't remain; for example,
            // tapping a mode with 3 sub-options leaves exactly 3 items.
            activity.selectedItems.clear();
            ArrayList subOptions = mode.getOptions();
            for (int i = 0; i < subOptions.size(); i++) {
                activity.selectedItems.add(subOptions.get(i));
            }
            activity.refreshOptions();
        } catch (Exception e) {
            // Any failure, such as an out-of-range position, is reported instead of crashing.
            new ExceptionReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
