/*
 * Closes the full-screen image screen when clicked by finishing its activity, with no transition
 * override.
 */
package com.normevo.store185.activities;

import android.view.View;

// Click on close window button
class FullScreenCloseClickListener implements View.OnClickListener {
    final ProductFullScreenActivity activity;

    FullScreenCloseClickListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
