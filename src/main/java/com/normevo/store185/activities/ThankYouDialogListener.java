/*
 * Dialog button that ends the bank deposit flow. It builds an intent to ThankYouActivity carrying
 * the owner activity's paymentAmount and orderId, finishes that activity, then starts the
 * thank-you screen with the slide transition.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.normevo.store185.R;

class ThankYouDialogListener implements DialogInterface.OnClickListener {
    final BankDepositConfirmClickListener owner;

    ThankYouDialogListener(BankDepositConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.activity, ThankYouActivity.class);
        intent.putExtra("payment_amount", owner.activity.paymentAmount);
        intent.putExtra("orderId", owner.activity.orderId);
        // Finishing first takes the payment screen off the back stack; the intent was already
        // filled, so startActivity still works on the finishing activity.
        owner.activity.finish();
        owner.activity.startActivity(intent);
        owner.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
