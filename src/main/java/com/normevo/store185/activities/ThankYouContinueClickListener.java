/*
 * Continue button on the thank-you screen: it clears the task's activities with finishAffinity,
 * then starts MainMenuTypeThree with a right-in, left-out slide animation.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;

class ThankYouContinueClickListener implements View.OnClickListener {

    final ThankYouActivity activity;

    ThankYouContinueClickListener(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        // finishAffinity finishes this activity and those below it in the task, so pressing back
        // from the main menu does not return to this screen or the screens before it.
        activity.finishAffinity();
        Intent i = new Intent(activity.getApplicationContext(), MainMenuTypeThree.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
