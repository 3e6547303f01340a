/*
 * Click handler on the contact screen that shows the progress bar, hides the error view and asks
 * the service for contact details again with request type 21, which ContactUsHandler handles.
 */
package com.normevo.store185.activities;

import android.view.View;

class ContactUsCallClickListener implements View.OnClickListener {

    final ContactUsActivity activity;

    ContactUsCallClickListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.GONE);
        activity.requestData(21, null);
    }
}
