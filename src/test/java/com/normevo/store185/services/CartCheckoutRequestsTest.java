package com.normevo.store185.services;

import static com.normevo.store185.services.Requests.bundle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.normevo.store185.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.OrderDetail;
import privaza.android.baselib.model.PaymentMode;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.report.CartManager;

/** Issue 4: the cart, coupon and checkout codes as the screens send them, with stock, totals and coupon rules. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutRequestsTest {
    private Requests shop;

    @Test
    public void cartCouponAndCheckoutCodesGiveWhatTheScreensRead() throws Exception {
        shop = new Requests();
        ArrayList<CartItem> cart = CartManager.getInstance(shop.app).getCartItems();
        String add = shop.str(R.string.add), list = shop.str(R.string.list), item = shop.str(R.string.cart_item);
        String message = shop.str(R.string.message), id = shop.str(R.string.get_view_type);
        assertTrue(shop.send(34, bundle("TAG", shop.str(R.string.cart))).getBoolean(shop.str(R.string.coupon)));

        // add to cart (the stock is checked), list with its order summary: shipping below the free limit
        Bundle added = shop.send(9, bundle("TAG", add, item, line("1001", "5001", 2)));
        assertEquals(add, added.getString("TAG"));
        assertEquals("5001", ((CartItem) added.getSerializable(item)).getVariantId());
        Bundle refused = shop.send(9, bundle("TAG", add, item, line("1001", "5003", 5)));
        assertFalse(refused.getBoolean("REQUEST_STATUS"));
        assertEquals(shop.str(R.string.no_quantity), refused.getString(add));
        assertEquals(1, cart.size());
        shop.send(9, bundle("TAG", list, "send_order_details", true));
        assertEquals("Sub Total 798.0+, Shipping Charges 50.0+ = 848.0", summary());

        // a second line deleted, the first updated to 4: shipping is free from 1500 on
        shop.send(9, bundle("TAG", add, item, line("1004", "5031", 1)));
        assertTrue(shop.send(9, bundle("TAG", shop.str(R.string.delete), item, cart.get(1), "send_order_details", true)).getBoolean("REQUEST_STATUS"));
        assertTrue(shop.send(9, bundle("TAG", shop.str(R.string.update), "ID", 4, item, cart.get(0), "send_order_details", true))
                .containsKey(shop.str(R.string.update)));
        assertEquals("Sub Total 1596.0+, Shipping Charges 0.0+ = 1596.0", summary());
        assertEquals(4, ((List<CartItem>) shop.send(27, bundle("TAG", list)).getSerializable(list)).get(0).getQuantity());
        Bundle valid = shop.send(31, bundle("TAG", shop.str(R.string.validate), "send_order_details", true));
        assertEquals("true", valid.getString(shop.str(R.string.cartValid)));

        // coupons: an expired one refused, then one accepted; each gives the result, then its details
        String details = shop.str(R.string.tag_details), status = shop.str(R.string.status);
        Bundle expired = shop.send(35, bundle("TAG", shop.str(R.string.tag_apply), shop.str(R.string.coupon), "OLD2016"));
        assertFalse(expired.getBoolean("REQUEST_STATUS"));
        assertEquals("This coupon has expired", expired.getString(message));
        Bundle fail = shop.reply(35, details);
        assertEquals("status_coupon_fail", fail.getString(status));
        assertTrue(fail.getBoolean("remove_coupon_code"));
        assertTrue(shop.send(35, bundle("TAG", shop.str(R.string.tag_apply), shop.str(R.string.coupon), "save10")).getBoolean("REQUEST_STATUS"));
        Bundle ok = shop.reply(35, details);
        assertEquals("success", ok.getString(status));
        assertEquals("SAVE10", ok.getString("couponCode"));
        assertEquals("Sub Total 1596.0+, Discount (SAVE10) 159.6-, Shipping Charges 0.0+ = 1436.4", summary());

        // checkout: native view, its config, web URL and callbacks; then pay on delivery, the result and tracking
        Bundle view = shop.send(16, bundle("ID", id));
        assertEquals(id, view.getString("ID"));
        assertFalse(view.getBoolean("TAG") || view.getBoolean(shop.str(R.string.is_user_loged_in)));
        assertTrue(new JSONObject(shop.send(16, bundle("ID", shop.str(R.string.config))).getString(shop.str(R.string.config))).getBoolean("checkout_backpress"));
        assertTrue(shop.send(16, bundle("ID", shop.str(R.string.get_url))).getString("TAG").startsWith("http://127.0.0.1:8185/shop/checkouts/"));
        assertTrue(((List<?>) shop.send(16, bundle("ID", shop.str(R.string.call_back))).getSerializable(shop.str(R.string.call_back))).contains("thank_you"));
        ArrayList<PaymentMode> modes = (ArrayList<PaymentMode>) shop.send(26, bundle("TAG", list)).getSerializable(list);
        assertEquals("Cash on delivery", modes.get(0).getName());
        Bundle order = shop.send(26, bundle("TAG", id, id, modes.get(0)));
        assertEquals(1436.4f, order.getFloat("payment_amount"), 0.001);
        JSONObject result = new JSONObject(shop.send(28, bundle("ID", order.getString(shop.str(R.string.get_url)))).getString(shop.str(R.string.config)));
        assertFalse(result.getBoolean(shop.str(R.string.track_order_status)));
        assertEquals("Thank you", result.getString(shop.str(R.string.title)));
        assertTrue(URLDecoder.decode(result.getString(message), "UTF-8").contains("#" + order.getString("orderId") + " of Rs. 1436.4"));
        Bundle track = shop.send(17, bundle("ID", id));
        assertTrue(track.getBoolean("TAG"));
        assertTrue(track.getString(shop.str(R.string.get_url)).endsWith("orders/" + order.getString("orderId") + "/track"));
        shop.send(9, bundle("TAG", shop.str(R.string.clear_list)));
        assertTrue(cart.isEmpty());
    }

    private static CartItem line(String productId, String variantId, int quantity) {
        Product product = new Product();
        product.setId(productId);
        CartItem line = new CartItem();
        line.setProduct(product);
        line.setVariantId(variantId);
        line.setQuantity(quantity);
        return line;
    }

    /** The order summary reply (30) as CartFragment renders it: lines, and the total of charges less the rest. */
    private String summary() {
        StringBuilder text = new StringBuilder();
        float total = 0;
        for (OrderDetail d : (List<OrderDetail>) shop.reply(30, shop.str(R.string.list)).getSerializable(shop.str(R.string.list))) {
            text.append(text.length() > 0 ? ", " : "").append(d.getName()).append(' ').append(d.getValue()).append(d.isCharge() ? '+' : '-');
            total += d.isCharge() ? d.getValue() : -d.getValue();
        }
        return text + " = " + total;
    }
}
