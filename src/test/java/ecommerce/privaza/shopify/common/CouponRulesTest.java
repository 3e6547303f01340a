/*
 * Fills a cart with two 299.00 items and one 699.00 item, applies each coupon through apply(), and
 * compares the coupon's status and message with the summary that follows. Each apply sends one
 * request and reads two of its replies: the summary list and the coupon details, whose lines
 * CartRulesTest.summary renders. Later steps shrink the cart to reach the minimum and collection
 * rules, then check the amount charged for an order.
 */
package ecommerce.privaza.shopify.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.normevo.store185.R;
import com.normevo.store185.Shopper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.PaymentMode;

/** The coupon rules: percent, fixed with a minimum sub total, limited to a collection, free shipping, expired, unknown; a refused code drops the applied one; the order carries the applied one. */
@RunWith(RobolectricTestRunner.class)
public class CouponRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void eachKindOfCouponChangesTheSummaryOrIsRefusedWithItsReason() throws Exception {
        Shopper.openShop();
        Shopper.putInCart("1008", "5071", 2);
        Shopper.putInCart("1010", "5091", 1);

        // Lower case save10 is accepted as SAVE10. 10% of 1297.00 is 129.70.
        assertEquals("success Coupon SAVE10 applied|Sub Total 1297.00 +|Discount (SAVE10) 129.70 -|Shipping Charges 50.00 +|", apply("save10"));
        // KIDS15 counts only the matching line: 15% of the two 299.00 items, 598.00, is 89.70.
        assertEquals("partial_success Coupon KIDS15 applied to 1 item(s)|Sub Total 1297.00 +|Discount (KIDS15) 89.70 -|Shipping Charges 50.00 +|",
                apply("KIDS15"));
        // The new coupon replaces the previous one, so there is no discount line, only shipping at
        // 0.00.
        assertEquals("success Coupon FREESHIP applied|Sub Total 1297.00 +|Shipping Charges 0.00 +|", apply("FREESHIP"));
        assertEquals("success Coupon FLAT200 applied|Sub Total 1297.00 +|Discount (FLAT200) 200.00 -|Shipping Charges 50.00 +|", apply("FLAT200"));
        assertEquals("status_coupon_fail This coupon has expired|Sub Total 1297.00 +|Shipping Charges 50.00 +|", apply("OLD2016"));
        assertEquals("status_coupon_fail Coupon code NOPE is not valid|Sub Total 1297.00 +|Shipping Charges 50.00 +|", apply("NOPE"));

        Shopper.ask(9, Shopper.cartItem(R.string.delete, "1010", "5091", 1));
        // With 598.00 left, FLAT200 asks for 402 more, so its minimum is 1000.
        assertEquals("status_coupon_fail Add items worth Rs. 402 more to use this coupon|Sub Total 598.00 +|Shipping Charges 50.00 +|", apply("FLAT200"));
        Shopper.ask(9, Shopper.cartItem(R.string.delete, "1008", "5071", 2));
        Shopper.putInCart("1010", "5091", 1);
        // Only the 699.00 item is left, and it is outside the coupon's collection.
        assertEquals("status_coupon_fail This coupon is not valid for the items in your cart|Sub Total 699.00 +|Shipping Charges 50.00 +|", apply("KIDS15"));

        // The applied coupon goes with the order, which is charged the discounted total.
        apply("SAVE10");
        String list = app.getString(R.string.list), mode = app.getString(R.string.get_view_type);
        PaymentMode cod = ((List<PaymentMode>) Shopper.ask(26, Shopper.bundle("TAG", list)).getSerializable(list)).get(0);
        // 10% off 699.00 is 69.90, and 629.10 plus 50.00 shipping gives 679.10.
        assertEquals(679.1f, Shopper.ask(26, Shopper.bundle("TAG", mode, mode, cod)).getFloat("payment_amount"), 0.001);
    }

    /** Applies a code as the cart does: the coupon's status and message, then the new summary lines (reply 30). */
    private String apply(String code) {
        List<Message> replies = Shopper.ask(35, Shopper.bundle("TAG", app.getString(R.string.tag_apply), app.getString(R.string.coupon), code), 2);
        Bundle details = replies.get(2).getData();
        assertEquals(app.getString(R.string.tag_details), details.getString("TAG"));
        // A refused code comes with remove_coupon_code set and an accepted one with it cleared, so
        // the flag always mirrors REQUEST_STATUS.
        assertEquals(details.getBoolean("REQUEST_STATUS"), !details.getBoolean("remove_coupon_code"));
        return details.getString(app.getString(R.string.status)) + " " + details.getString(app.getString(R.string.message)) + "|"
                + CartRulesTest.summary(replies.get(1).getData().getSerializable(app.getString(R.string.list)));
    }
}
