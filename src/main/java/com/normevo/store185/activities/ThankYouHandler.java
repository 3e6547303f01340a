/*
 * Handler created with the ThankYouActivity whose service replies it dispatches. The no-argument
 * Handler constructor binds it to the Looper of the thread that creates it, so handleMessage runs
 * on that thread.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ThankYouHandler extends Handler {

    final ThankYouActivity activity;

    ThankYouHandler(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Type 17 opens order tracking and type 28 is the payment response; other types are
            // dropped.
            case 17:
                activity.openTrackOrderFeature(msg);
                break;
            case 28:
                activity.handlePaymentResponse(msg);
                break;
            default:
                break;
        }
    }
}
