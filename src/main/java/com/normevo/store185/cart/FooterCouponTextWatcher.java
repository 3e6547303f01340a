/*
 * Text watcher for the coupon field that restyles the cart's apply-coupon button on every change.
 * While the field is empty the button gets a light border and light text color; as soon as it
 * holds any character it gets the regular border and title color.
 */
package com.normevo.store185.cart;

import android.text.Editable;
import android.text.TextWatcher;

import com.normevo.store185.R;

class FooterCouponTextWatcher implements TextWatcher
{
    final CartFooterViewHolder parent;
    final CartItemsAdapter adapter;

    FooterCouponTextWatcher(CartFooterViewHolder cartFooterViewHolder, CartItemsAdapter cartItemsAdapter)
    {
        parent = cartFooterViewHolder;
        adapter = cartItemsAdapter;
    }
    /**
     * Styling happens in onTextChanged only; the other two callbacks do nothing.
     */
    @Override
    public void afterTextChanged(Editable editable)
    {

    }
    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
    }
    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        // Greys the button only while the field is empty.
        if(charsequence.length() == 0)
        {
            // Length is checked without trimming, so a field holding only spaces gets the regular
            // style.
            parent.adapter.cart.applyCouponText.setBackgroundResource(R.drawable.selected_rectangle_light_border);
            parent.adapter.cart.applyCouponText.setTextColor(parent.adapter.cart.getResources().getColor(R.color.title_light_background));
            return;
        } else
        {
            parent.adapter.cart.applyCouponText.setBackgroundResource(R.drawable.selected_rectangle_border);
            parent.adapter.cart.applyCouponText.setTextColor(parent.adapter.cart.getResources().getColor(R.color.title_background_color));
            return;
        }
    }
}
