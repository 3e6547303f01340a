/*
 * Runs the coupon flow on the cart tab against the local shop server. Applying a code while logged
 * out starts the login screen, and the code is applied once the login result comes back. After
 * that, a bad code, an emptied cart and a logout each take the discount away. The
 * ActivityController is kept so that pause and resume can make the screen reload the cart after
 * changes made outside it.
 */
package com.normevo.store185.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A coupon needs a login; a valid code changes the total, an unknown one is refused and drops the coupon; emptying the cart or logging out drops it too. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void logInThenApplyAValidCodeThenReplaceItWithAnUnknownOne() throws Exception {
        ActivityController<MainMenuTypeThree> shown = Shopper.mainMenu();
        MainMenuTypeThree menu = shown.get();
        // One line with two units still shows as "Items (2)".
        Shopper.putInCart("1008", "5071", 2);
        Shopper.shop("customers", "{\"email\":\"asha@example.com\",\"password\":\"secret1\"}");
        Shopper.tab(menu, 2);
        Screens.waitFor(() -> Screens.texts(menu).contains("Items (2)"));
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.layout_shopping_cart_items);
        // The coupon entry sits in the row after the items, which the RecyclerView creates only
        // once it is scrolled to.
        list.scrollToPosition(1);
        Screens.waitFor(() -> menu.findViewById(R.id.shopping_apply_coupon_et) != null);
        EditText code = (EditText) menu.findViewById(R.id.shopping_apply_coupon_et);

        code.setText("SAVE10");
        // While logged out, APPLY starts the login screen for a result instead of applying the
        // code.
        Shopper.tap(menu, "APPLY");
        Screens.waitFor(() -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toLogin = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        Shopper.logIn(login, "asha@example.com");
        shadowOf(menu).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Screens.waitFor(() -> Screens.texts(menu).contains("Coupon SAVE10 applied"));
        // The figures take 10% off the items before shipping: 648.00 total less 50.00 shipping is
        // 598.00, 10% of that is 59.80, and 598.00 − 59.80 + 50.00 = 588.20.
        assertTrue(Screens.texts(menu).contains("Discount (SAVE10)\nRs. 59.80\nShipping Charges\nRs. 50.00\nTotal\nRs. 588.20\n"));
        // the applied coupon goes into the state kept for a screen made anew (as when the phone is turned)
        Bundle saved = new Bundle();
        Shopper.fragment(menu, CartFragment.class).onSaveInstanceState(saved);
        assertEquals("SAVE10", saved.getString("coupon_couponCode"));

        // Clicking the applied-coupon box reopens the entry with the current code still in it.
        menu.findViewById(R.id.shopping_cart_applied_coupon_code_chkbox).performClick();
        EditText entry = (EditText) menu.findViewById(R.id.shopping_apply_coupon_et);
        Screens.waitFor(entry::isShown);
        assertEquals("SAVE10", entry.getText().toString());
        entry.setText("NOPE");
        Shopper.tap(menu, "APPLY");
        Screens.waitFor(() -> Screens.texts(menu).contains("Coupon code NOPE is not valid"));
        // The refused code drops SAVE10 as well: the total returns to the undiscounted 648.00.
        assertTrue(Screens.texts(menu).contains("Total: Rs. 648.00"));
        assertFalse(Screens.texts(menu).contains("Discount"));

        // The coupon belongs to the cart it was applied to, and to the login: emptying the cart drops it, so does a logout.
        ((EditText) menu.findViewById(R.id.shopping_apply_coupon_et)).setText("SAVE10");
        Shopper.tap(menu, "APPLY");
        Screens.waitFor(() -> Screens.texts(menu).contains("Discount (SAVE10)"));
        // Row 0 is the cart's only line, so removing it empties the cart.
        Shopper.tap(Shopper.row(list, 0), "Remove");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> Screens.texts(menu).contains("Your cart is empty"));
        Shopper.putInCart("1010", "5091", 1);
        // The item was put in outside the screen; pausing and resuming makes the cart tab load it.
        shown.pause().resume();
        // Rs. 749.00 with no discount shows the coupon went away with the emptied cart.
        Screens.waitFor(() -> Screens.texts(menu).contains("Total: Rs. 749.00"));
        // the list may be bound again by a later reply, so the coupon row is scrolled to until it shows
        Screens.waitFor(() -> {
            list.scrollToPosition(1);
            return menu.findViewById(R.id.shopping_cart_applied_coupon_code_chkbox) != null;
        });
        menu.findViewById(R.id.shopping_cart_applied_coupon_code_chkbox).performClick();
        ((EditText) menu.findViewById(R.id.shopping_apply_coupon_et)).setText("SAVE10");
        Shopper.tap(menu, "APPLY");
        // For the single 749.00 item: 749.00 − 50.00 shipping = 699.00, 10% of that is 69.90, and
        // 749.00 − 69.90 = 679.10.
        Screens.waitFor(() -> Screens.texts(menu).contains("Total: Rs. 679.10"));
        Shopper.tab(menu, 4);
        shown.pause().resume();
        TextView account = (TextView) menu.findViewById(R.id.txtview_logout);
        // The account row reads Logout while logged in; the wait makes sure the tab shows that
        // state before the logout is tapped.
        Screens.waitFor(() -> "Logout".contentEquals(account.getText()));
        menu.findViewById(R.id.layout_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> "Login".contentEquals(account.getText()));
        Shopper.tab(menu, 2);
        shown.pause().resume();
        // After the logout the cart shows the undiscounted 749.00 again.
        Screens.waitFor(() -> Screens.texts(menu).contains("Total: Rs. 749.00"));
    }
}
