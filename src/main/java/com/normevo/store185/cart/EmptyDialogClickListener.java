/*
 * A dialog button listener whose onClick takes no action for any button; it only keeps the cart
 * fragment passed in.
 */
package com.normevo.store185.cart;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final CartFragment cart;

    EmptyDialogClickListener(CartFragment cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
