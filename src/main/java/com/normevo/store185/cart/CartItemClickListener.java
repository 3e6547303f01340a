package com.normevo.store185.cart;

import android.view.View;

/**
 * Remove icon or text of a cart row: asks before removing the item at the row's position (tag).
 */
class CartItemClickListener implements View.OnClickListener {
    final CartFragment cart;

    CartItemClickListener(CartFragment cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View v) {
        // The row tag must hold an Integer position; a null tag fails on unboxing.
        cart.confirmRemoveItem((Integer) v.getTag());
    }
}
