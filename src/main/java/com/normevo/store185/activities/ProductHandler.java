/*
 * Dispatches main-thread messages to ProductActivity by their what code: 5 for paged products, 10
 * for an item refresh, 12 for sort options, 13 for loaded products, 33 for a filter result and 34
 * for filter visibility. Any other code falls through to Handler's default handling.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ProductHandler extends Handler {
    final ProductActivity productActivity;

    ProductHandler(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                productActivity.handlePagedProducts(msg);
                break;
            case 10:
                productActivity.handleItemRefresh(msg);
                break;
            case 12:
                productActivity.handleSortOptions(msg);
                break;
            case 13:
                productActivity.handleProductsLoaded(msg);
                break;
            case 33:
                productActivity.handleFilterResult(msg);
                break;
            case 34:
                productActivity.handleFilterVisibility(msg);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
