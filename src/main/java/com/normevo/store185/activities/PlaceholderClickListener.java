/*
 * Click handler that holds the details screen, but its click body is empty, so taps run no code.
 */
package com.normevo.store185.activities;

import android.view.View;

class PlaceholderClickListener
        implements View.OnClickListener
{
    final ProductDetailsActivity activity;

    PlaceholderClickListener(ProductDetailsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view) {}
}
