/*
 * Remove-button handler that deletes nothing: each click only shows a toast through the adapter's
 * activity.
 */
package com.normevo.store185.activities;

import android.view.View;

class AddressRemoveClickListener implements View.OnClickListener {
    final AddressListAdapter adapter;

    AddressRemoveClickListener(AddressListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showToast("API is not available!!");
    }
}
