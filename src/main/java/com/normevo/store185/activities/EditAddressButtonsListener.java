/*
 * Shared click listener for the edit-address buttons that dispatches on the view id: submit calls
 * submitAddress, verify calls verifyAddress, and clicks from any other view are ignored.
 */
package com.normevo.store185.activities;

import android.view.View;

import com.normevo.store185.R;

class EditAddressButtonsListener implements View.OnClickListener {

    final EditAddressActivity activity;

    EditAddressButtonsListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editaddressactivity_submit_button:
                activity.submitAddress();
                break;
            case R.id.editaddressactivity_verify_button:
                activity.verifyAddress();
                break;

        }
    }
}
