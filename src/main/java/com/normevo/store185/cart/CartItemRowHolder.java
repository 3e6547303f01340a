/*
 * Caches the name text view and the message container of one cart item row, and is stored as the
 * row's tag.
 */
package com.normevo.store185.cart;

import android.widget.LinearLayout;
import android.widget.TextView;

class CartItemRowHolder
{
    final CartItemAdapter adapter;

    LinearLayout detailLayout;
    TextView productName;

    CartItemRowHolder(CartItemAdapter cartItemAdapter)
    {
        adapter = cartItemAdapter;
    }
}
