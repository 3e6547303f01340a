package com.normevo.store185.cart;

import android.view.View;

/**
 * Click listener that does nothing.
 */
class EmptyClickListener implements View.OnClickListener {
    final CartFragment dialog;

    EmptyClickListener(CartFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

    }
}
