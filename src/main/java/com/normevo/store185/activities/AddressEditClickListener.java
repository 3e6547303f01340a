/*
 * Click handler bound to one row of the address list: it opens EditAddressActivity with that row's
 * Address attached under the extra key "TAG".
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

class AddressEditClickListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    /**
     * Captured when the row was bound and read only at click time, so it must still index
     * adapter.addresses then.
     */
    final int position;

    AddressEditClickListener(AddressListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, EditAddressActivity.class);
        intent.putExtra("TAG", adapter.addresses.get(position));
        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
