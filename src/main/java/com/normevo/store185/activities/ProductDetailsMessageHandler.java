/*
 * Dispatches messages posted back to the product details screen by their what code: 6 to the
 * product response, 9 to the cart response, 10 to the wishlist response and 32 to the config
 * response.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Handles the messages sent back to the product details screen
 *
 */
@SuppressLint("HandlerLeak")
class ProductDetailsMessageHandler extends Handler {
    /**
     * Screen whose response handlers receive each message unchanged.
     */
    final ProductDetailsActivity activity;

    ProductDetailsMessageHandler(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 6:
                activity.handleProductResponse(msg);
                break;

            case 9:
                activity.handleCartResponse(msg);
                break;

            case 10:
                activity.handleWishlistResponse(msg);
                break;

            case 32:
                activity.handleConfigResponse(msg);
                break;

            // Any other code goes to Handler's default, which ignores it.
            default:
                super.handleMessage(msg);
        }
    }

}
