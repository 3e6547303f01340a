/*
 * Drives the cart through Shopper requests against an opened shop and checks each reply. Adds and
 * updates beyond the stock are refused. Validation after another shopper's order lists the changed
 * items with their reasons, and the summary shows sub total and shipping. The static
 * summary(Object) renders a summary list as text and is also used by CouponRulesTest.
 */
package ecommerce.privaza.shopify.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.normevo.store185.R;
import com.normevo.store185.Shopper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.OrderDetail;
import privaza.android.baselib.report.CartManager;

/** The cart's rules: quantities held to the stock, validation naming what changed, the order summary and free shipping. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void stockLimitsQuantitiesValidationNamesChangesAndShippingIsFreeFrom1500() throws Exception {
        Shopper.openShop();
        // Denim Jacket: L has 2 in stock, M has 2
        Shopper.putInCart("1005", "5042", 2);
        // The variant already holds its whole stock of 2, so adding 1 more is refused with the
        // no_quantity message under the add key.
        Bundle more = Shopper.ask(9, Shopper.cartItem(R.string.add, "1005", "5042", 1));
        assertFalse(more.getBoolean("REQUEST_STATUS"));
        assertEquals(app.getString(R.string.no_quantity), more.getString(app.getString(R.string.add)));
        // An update sets the quantity outright: 3 is over the stock of 2, while 1 is within it.
        assertFalse(update("5042", 3).getBoolean("REQUEST_STATUS"));
        assertTrue(update("5042", 1).getBoolean("REQUEST_STATUS"));
        Shopper.putInCart("1005", "5041", 1);
        // Adding the same variant twice merges into one line of quantity 2, so the cart still has
        // 2 lines.
        Shopper.putInCart("1005", "5041", 1);
        assertEquals(2, cart().size());
        assertEquals(2, cart().get(1).getQuantity());
        // Three items at 2499.00 each (1 of 5042, 2 of 5041) make 7497.00. That is over the free
        // shipping threshold, so shipping is 0.00.
        assertEquals("Sub Total 7497.00 +|Shipping Charges 0.00 +|", summary());

        // another shopper buys all the L jackets and one M
        Shopper.shop("orders", "{\"items\":[{\"variant_id\":\"5042\",\"quantity\":2},{\"variant_id\":\"5041\",\"quantity\":1}],\"payment\":\"cod\"}");
        Bundle checked = validate();
        assertEquals("false", checked.getString(app.getString(R.string.cartValid)));
        ArrayList<?> changed = (ArrayList<?>) checked.getSerializable(app.getString(R.string.list));
        assertEquals(2, changed.size());
        // The changed list follows cart order. 5042 was added first, and its stock of 2 is all
        // sold. 5041 keeps 1 of 2 while the cart wants 2.
        CartItem gone = (CartItem) changed.get(0), fewer = (CartItem) changed.get(1);
        assertTrue(gone.isOutOfStock());
        assertEquals("[Out of stock]", gone.getProduct().getUpdates().toString());
        assertFalse(fewer.isOutOfStock());
        assertEquals("[Only 1 left in stock]", fewer.getProduct().getUpdates().toString());

        assertTrue(Shopper.ask(9, Shopper.cartItem(R.string.delete, "1005", "5042", 1)).getBoolean("REQUEST_STATUS"));
        update("5041", 1);
        // With 5042 removed and 5041 lowered to the 1 left, the cart is valid again, and a single
        // 2499.00 item still ships free.
        assertEquals("true", validate().getString(app.getString(R.string.cartValid)));
        assertEquals("Sub Total 2499.00 +|Shipping Charges 0.00 +|", summary());
        Shopper.putInCart("1010", "5091", 1);
        update("5041", 0);
        // A line with quantity zero makes the cart invalid.
        assertEquals("false", validate().getString(app.getString(R.string.cartValid)));
        Shopper.ask(9, Shopper.cartItem(R.string.delete, "1005", "5041", 0));
        // Only the 699.00 item is left, below 1500, so shipping of 50.00 is charged.
        assertEquals("Sub Total 699.00 +|Shipping Charges 50.00 +|", summary());
    }

    private ArrayList<CartItem> cart() {
        return CartManager.getInstance(app).getCartItems();
    }

    private Bundle update(String variantId, int quantity) {
        // The new quantity travels in ID, not in the cartItem quantity argument, which is left 0.
        Bundle request = Shopper.cartItem(R.string.update, "1005", variantId, 0);
        request.putInt("ID", quantity);
        return Shopper.ask(9, request);
    }

    private Bundle validate() {
        return Shopper.ask(31, Shopper.bundle("TAG", app.getString(R.string.validate)));
    }

    /** The order summary lines (reply 30) as "name value +|" (charge) or "-|" (deduction). */
    private String summary() {
        return summary(Shopper.ask(30, new Bundle()).getSerializable(app.getString(R.string.list)));
    }

    /**
     * Writes each OrderDetail as its name, its value with two decimals, and +| or -|. For example,
     * a 129.7 discount becomes "Discount (SAVE10) 129.70 -|".
     */
    static String summary(Object orderDetails) {
        StringBuilder lines = new StringBuilder();
        for (Object o : (ArrayList<?>) orderDetails) {
            OrderDetail line = (OrderDetail) o;
            lines.append(line.getName()).append(String.format(" %.02f ", line.getValue())).append(line.isCharge() ? "+|" : "-|");
        }
        return lines.toString();
    }
}
