package com.normevo.store185.cart;

import android.view.View;

/**
 * Edit icon or text of a cart row: opens the quantity dialog for the row's position (tag).
 */
class EditCartItemClickListener implements View.OnClickListener {
    final CartFragment cart;

    EditCartItemClickListener(CartFragment cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View v) {
        // The cart fragment fills both first arguments; the tag must be an Integer position.
        new EditCartItemDialog(cart, cart, (Integer) v.getTag()).show();
    }
}
