/*
 * Routes messages arriving on the main thread to PaymentOptionsActivity: what code 26 goes to
 * handleCheckoutUrlResult, and every other code is ignored.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class PaymentOptionsHandler extends Handler {
    final PaymentOptionsActivity paymentActivity;

    PaymentOptionsHandler(PaymentOptionsActivity paymentOptionsactivity) {
        paymentActivity = paymentOptionsactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 26:
                paymentActivity.handleCheckoutUrlResult(msg);
                break;

        }
    }
}
