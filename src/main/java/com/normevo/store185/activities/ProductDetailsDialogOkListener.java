/*
 * On the dialog's OK button, sends request 6 with the current product serialized into a bundle,
 * then shows the transparent overlay view on the product screen. Failures are reported with this
 * listener's own class name rather than the activity's.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;

/**
 * Listener for dialog Ok button
 *
 */
class ProductDetailsDialogOkListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsDialogOkListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable(activity.getString(R.string.list), activity.product);
            // Code 6 is the one the product message handler routes to handleProductResponse.
            activity.sendRequest(6, bundle);
            // Made visible only after the request is sent; its background is cleared so it adds no
            // visible tint.
            activity.transparentView.setVisibility(View.VISIBLE);
            activity.transparentView.setBackgroundColor(Color.TRANSPARENT);
        }
        catch (Exception ex)
        {
            new ExceptionReporter(
                    activity,
                    ex,
                    activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()
            ).execute();

        }

    }
}
