package com.normevo.store185.cart;

import android.view.View;

/**
 * Edit icon or text of a cart row: opens the quantity dialog for the row's position (tag).
 */
class ListClickListener implements View.OnClickListener {
    final CartFragment cart;

    ListClickListener(CartFragment cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View v) {
        new EditCartItemDialog(cart, cart, (Integer) v.getTag()).show();
    }
}
