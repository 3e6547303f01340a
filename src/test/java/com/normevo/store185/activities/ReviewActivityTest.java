/*
 * Makes the package manager resolve the launcher to a preview activity instead of the splash, then
 * opens the main menu's tab 4, whose logout row reads Exit Preview. Confirming the exit must
 * finish the menu and leave the app's default shared preferences empty. After that, the review
 * code screen rejects a code with an expiry toast, keeps its code field and starts nothing. The
 * last part calls ReviewHandler directly with a non-JSON reply and checks that the pending
 * progress dialog is dismissed and a not-found toast is shown.
 */
package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** In the preview app, More › Exit Preview clears the app and returns to the code screen, whose code the stand-in refuses. */
@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    @Test
    public void exitPreviewClearsTheAppAndAReviewCodeIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The preview build launches through PreviewMainActivity.
        ComponentName preview = new ComponentName(app, "com.normevo.store185.PreviewMainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Removing the splash's filter leaves the preview activity as the only MAIN/LAUNCHER match
        // once it is added below.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(new ComponentName(app, SplashActivity.class));
        // The activity is registered before an intent filter is attached to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(preview);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(preview, launcher);
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        Shopper.tab(menu, 4);
        // The tab's layout is inflated asynchronously, so this waits for the logout row to exist
        // before reading its label.
        Screens.waitFor(() -> menu.findViewById(R.id.layout_logout) != null);
        assertEquals("Exit Preview", ((TextView) menu.findViewById(R.id.txtview_logout)).getText().toString());
        menu.findViewById(R.id.layout_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(menu::isFinishing);
        // "{}" is the toString of an empty map, so every key in the package-named preferences file
        // was removed.
        assertEquals("{}", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getAll().toString());

        ReviewActivity review = Shopper.open(menu, ReviewActivity.class);
        TextView code = (TextView) review.findViewById(R.id.review_main_editText);
        assertEquals(View.VISIBLE, code.getVisibility());
        code.setText("185-PREVIEW");
        review.findViewById(R.id.review_main_button).performClick();
        // String.valueOf turns a missing toast into "null" instead of throwing while polling.
        Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("expired"));
        assertEquals(View.VISIBLE, code.getVisibility());
        // A refused code starts no other screen.
        assertEquals(null, shadowOf(review).getNextStartedActivity());

        // A reply that is not the JSON the screen reads closes the wait and says the app was not found.
        review.findViewById(R.id.review_main_button).performClick();
        // The second click sends a request and shows the dialog, which stays up until a reply
        // reaches the handler.
        assertTrue(review.progressDialog.isShowing());
        Message reply = Message.obtain(null, 1);
        // REQUEST_STATUS is true, but RESPONSE is plain text rather than JSON.
        reply.setData(Shopper.bundle("REQUEST_STATUS", true, "RESPONSE", "Service Unavailable"));
        new ReviewHandler(review).handleMessage(reply);
        assertFalse(review.progressDialog.isShowing());
        assertEquals("App not found!", ShadowToast.getTextOfLatestToast());
    }
}
