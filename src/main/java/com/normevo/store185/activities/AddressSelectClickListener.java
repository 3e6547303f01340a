/*
 * Confirm handler for the address screen. With a row selected, it shows a progress dialog and
 * sends the chosen Address with code 22, the code AddressHandler routes to manageAddressMessage.
 * With no row selected, it only shows a toast.
 */
package com.normevo.store185.activities;

import android.os.Bundle;
import android.view.View;

import com.normevo.store185.R;

class AddressSelectClickListener implements View.OnClickListener {
    final MyAddressesActivity activity;

    AddressSelectClickListener(MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.addressAdapter.selectedPosition != -1) {
            activity.progressDialog.setTitle(activity.getResources().getString(R.string.check_pincode));
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
            activity.progressDialog.show();
            Bundle bundle = new Bundle();
            bundle.putString("TAG", activity.getString(R.string.add));
            // R.string.add serves as both the TAG value and the key under which the Address is
            // stored.
            bundle.putSerializable(activity.getString(R.string.add),
                    activity.addressAdapter.addresses.get(activity.addressAdapter.selectedPosition));
            activity.sendMessage(22, bundle);
        } else {
            activity.showToast("Please add address for delivery.");
        }
    }
}
