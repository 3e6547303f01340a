package com.normevo.store185.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J15: a coupon needs a login; a valid code changes the total, an unknown one is refused and drops the coupon. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void logInThenApplyAValidCodeThenReplaceItWithAnUnknownOne() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        Shopper.putInCart("1008", "5071", 2);
        Shopper.shop("customers", "{\"email\":\"asha@example.com\",\"password\":\"secret1\"}");
        Shopper.tab(menu, 2);
        Screens.waitFor(() -> Screens.texts(menu).contains("Items (2)"));
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.layout_shopping_cart_items);
        list.scrollToPosition(1);
        Screens.waitFor(() -> menu.findViewById(R.id.shopping_apply_coupon_et) != null);
        EditText code = (EditText) menu.findViewById(R.id.shopping_apply_coupon_et);

        code.setText("SAVE10");
        Shopper.tap(menu, "APPLY");
        Screens.waitFor(() -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toLogin = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        Shopper.logIn(login, "asha@example.com");
        shadowOf(menu).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Screens.waitFor(() -> Screens.texts(menu).contains("Coupon SAVE10 applied"));
        assertTrue(Screens.texts(menu).contains("Discount (SAVE10)\nRs. 59.80\nShipping Charges\nRs. 50.00\nTotal\nRs. 588.20\n"));

        menu.findViewById(R.id.shopping_cart_applied_coupon_code_chkbox).performClick();
        EditText entry = (EditText) menu.findViewById(R.id.shopping_apply_coupon_et);
        Screens.waitFor(entry::isShown);
        assertEquals("SAVE10", entry.getText().toString());
        entry.setText("NOPE");
        Shopper.tap(menu, "APPLY");
        Screens.waitFor(() -> Screens.texts(menu).contains("Coupon code NOPE is not valid"));
        assertTrue(Screens.texts(menu).contains("Total: Rs. 648.00"));
        assertFalse(Screens.texts(menu).contains("Discount"));
    }
}
