/*
 * Holds the title and check-mark views of one payment row, so PaymentOptionsAdapter reuses them
 * without repeated lookups.
 */
package com.normevo.store185.activities;

import android.widget.ImageView;
import android.widget.TextView;

class PaymentOptionViewHolder {
    final PaymentOptionsAdapter owner;

    TextView titleView;
    ImageView checkView;

    PaymentOptionViewHolder(PaymentOptionsAdapter adapter) {
        this.owner = adapter;
    }
}
