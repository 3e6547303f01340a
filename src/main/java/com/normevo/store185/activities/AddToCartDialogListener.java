/*
 * Dialog button handler that adds the product currently shown on the details screen to the cart
 * with the quantity given at construction. It builds a CartItem from the activity's product,
 * selectedIndex and variant, then hands it to sendRequest as request 9. Because it reads those
 * fields at click time, they must hold the user's current choice before the button is pressed.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.model.CartItem;

class AddToCartDialogListener
        implements DialogInterface.OnClickListener
{
    final ProductDetailsActivity activity;
    /**
     * The quantity stored on the cart item.
     */
    final int quantity;

    AddToCartDialogListener(ProductDetailsActivity activity, int quantity)
    {
        this.activity = activity;
        this.quantity = quantity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // The overlay stays visible after this method returns; nothing here hides it again.
        this.activity.transparentView.setVisibility(View.VISIBLE);
        // Fully transparent, so the overlay blocks touches without dimming the screen.
        this.activity.transparentView.setBackgroundColor(Color.TRANSPARENT);
        CartItem item = new CartItem();
        item.setProduct(this.activity.product);
        item.setVariantPosition(this.activity.selectedIndex);
        item.setQuantity(this.quantity);
        // variant must be non-null here, since its id is read without a check.
        item.setVariantId(this.activity.variant.getId());
        Bundle bundle = new Bundle();
        bundle.putString("TAG", this.activity.getString(R.string.add));
        bundle.putSerializable(this.activity.getString(R.string.cart_item), item);
        this.activity.sendRequest(9, bundle);
        // The dialog is cancelled only after the request is handed off.
        dialog.cancel();
    }
}
