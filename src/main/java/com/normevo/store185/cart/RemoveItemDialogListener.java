/*
 * Whichever dialog button it is attached to, this listener asks the cart fragment to delete the
 * item at the position captured at construction.
 */
package com.normevo.store185.cart;

import android.content.DialogInterface;

class RemoveItemDialogListener implements DialogInterface.OnClickListener {
    final CartFragment cart;
    final int position;

    RemoveItemDialogListener(CartFragment cart, int position) {
        this.cart = cart;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        cart.deleteItem(position);
    }
}
