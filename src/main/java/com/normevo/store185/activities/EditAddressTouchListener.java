/*
 * Touch listener that fetches the country list on demand: when the finger is lifted and no
 * countries are loaded yet, it shows the progress dialog and sends a type 22 request tagged with
 * the countries string.
 */
package com.normevo.store185.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.normevo.store185.R;

class EditAddressTouchListener implements View.OnTouchListener {

    final EditAddressActivity activity;

    EditAddressTouchListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // Each release while the list is still empty sends another request.
            if (activity.countries.size() == 0) {
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
                activity.progressDialog.show();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", activity.getString(R.string.countries));
                activity.sendRequest(22, bundle);
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
