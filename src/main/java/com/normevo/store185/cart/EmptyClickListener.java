/*
 * A view click listener whose onClick does nothing; it only keeps the cart fragment it was given.
 */
package com.normevo.store185.cart;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final CartFragment cart;

    EmptyClickListener(CartFragment cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View view) {

    }
}
