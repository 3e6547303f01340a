package com.normevo.store185.activities;

import com.normevo.store185.R;

/**
 * Asks the store to exchange an order; the return screen with TAG "exchange".
 */
public class ExchangeOrderActivity extends ReturnOrderActivity {

    /**
     * Only the request TAG and the title differ from ReturnOrderActivity.
     */
    @Override
    String requestTag() {
        return "exchange";
    }

    @Override
    int titleId() {
        return R.string.exchange_order_title;
    }
}
