/*
 * Per-row cache of the child views that AddressListAdapter.getView finds once on inflation and
 * then reuses through the row's tag.
 */
package com.normevo.store185.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AddressViewHolder {
    final AddressListAdapter adapter;
    TextView nameView;
    TextView mobileView;
    TextView addressView;
    TextView cityView;
    TextView stateView;
    TextView countryView;
    /**
     * Bar holding the edit and remove controls, hidden when both are turned off.
     */
    TextView bottomView;
    View borderView;
    LinearLayout editView;
    LinearLayout removeView;
    ImageView selectedIcon;

    AddressViewHolder(AddressListAdapter adapter) {
        this.adapter = adapter;
    }
}
