package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Dispatches service replies for the thank-you screen.
 */
@SuppressLint("HandlerLeak")
class ThankYouHandler extends Handler {

    final ThankYouActivity activity;

    ThankYouHandler(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Type 17 is the payment response and type 28 opens order tracking; other types are
            // dropped.
            case 17:
                activity.handlePaymentResponse(msg);
                break;
            case 28:
                activity.openTrackOrderFeature(msg);
                break;
            default:
                break;
        }
    }
}
