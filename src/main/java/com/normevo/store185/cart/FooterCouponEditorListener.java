/*
 * Editor action listener for the cart's coupon field. Pressing Done with a non-blank code sends
 * request 8 to the cart, with the is_user_loged_in string as its TAG.
 */
package com.normevo.store185.cart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.normevo.store185.R;

class FooterCouponEditorListener implements TextView.OnEditorActionListener
{
    final CartFooterViewHolder parent;
    final CartItemsAdapter adapter;

    FooterCouponEditorListener(CartFooterViewHolder cartFooterViewHolder, CartItemsAdapter cartItemsAdapter)
    {
        parent = cartFooterViewHolder;
        adapter = cartItemsAdapter;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyevent)
    {
        boolean handled = false;
        if(actionId == EditorInfo.IME_ACTION_DONE)
        {
            // Reads the cart's coupon input rather than the textView argument, and trims it so a
            // code made only of spaces sends nothing.
            if(!TextUtils.isEmpty(parent.adapter.cart.couponInput.getText().toString().trim()))
            {
                Bundle bundle = new Bundle();
                bundle.putString("TAG", parent.adapter.cart.getString(R.string.is_user_loged_in));
                parent.adapter.cart.sendRequest(8, bundle);
            }
            // Done counts as handled even when nothing was sent.
            handled = true;
        }
        return handled;
    }
}
