package com.normevo.store185.services;

import static com.normevo.store185.services.Requests.bundle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.normevo.store185.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.InputField;
import privaza.android.baselib.model.PaymentMode;
import privaza.android.baselib.model.Product;

/** Issue 4: the account codes as the screens send them: register, login state, addresses, profile, orders, logout, guest. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    @Test
    public void accountCodesGiveWhatTheScreensRead() throws Exception {
        Requests shop = new Requests();
        String list = shop.str(R.string.list), init = shop.str(R.string.init), add = shop.str(R.string.add);
        String loggedIn = shop.str(R.string.is_user_loged_in), message = shop.str(R.string.message);

        // register with the form the shop gives
        ArrayList<InputField> form = (ArrayList<InputField>) shop.send(36, bundle("TAG", init)).getSerializable(list);
        assertEquals("first_name", form.get(0).getName());
        fill(form, "first_name", "Asha", "email", "asha@example.com", "password", "secret1");
        assertTrue(shop.send(36, bundle("TAG", shop.str(R.string.register), list, form)).getBoolean("REQUEST_STATUS"));
        Bundle state = shop.send(8, bundle("TAG", loggedIn));
        assertEquals(loggedIn, state.getString("TAG"));
        assertTrue(state.getBoolean(loggedIn));
        JSONObject config = new JSONObject(shop.send(8, bundle("TAG", shop.str(R.string.config))).getString(shop.str(R.string.config)));
        assertTrue(config.getBoolean(shop.str(R.string.is_login_btn_req)) && config.getString(shop.str(R.string.share_app)).length() > 0);
        Bundle account = shop.send(15, null);
        assertTrue(account.getBoolean(shop.str(R.string.is_myaccount_avail)));
        assertTrue(account.getString("TAG").contains("/shop/account?customer_id="));

        // an address: country, state and city lists, the pincode check, saved, listed
        assertEquals("[India, Sri Lanka]", shop.send(22, bundle("TAG", shop.str(R.string.countries))).getSerializable(list).toString());
        assertEquals("[Karnataka, Maharashtra]", shop.send(22, bundle("TAG", shop.str(R.string.states), message, "India")).getSerializable(list).toString());
        assertEquals("[Bengaluru, Mysuru]", shop.send(22, bundle("TAG", shop.str(R.string.cities), message, "Karnataka")).getSerializable(list).toString());
        Address home = address("400001");
        assertFalse(shop.send(22, bundle("TAG", add, add, home)).getBoolean("REQUEST_STATUS"));
        home.setPincode("560001");
        assertTrue(shop.send(22, bundle("TAG", add, add, home)).getBoolean("REQUEST_STATUS"));
        assertTrue(shop.send(25, bundle("TAG", add, add, home)).getBoolean("REQUEST_STATUS"));
        assertEquals("560001", ((List<Address>) shop.send(22, bundle("TAG", list)).getSerializable(list)).get(0).getPincode());

        // profile, an order paid on delivery, its cashback, the order list, a return asked once
        JSONObject profile = new JSONObject(shop.send(51, bundle("TAG", "profile")).getString("RESPONSE"));
        assertEquals("asha@example.com", profile.getString("email"));
        shop.send(51, bundle("TAG", "update_profile", "first_name", "Asha", "last_name", "Rao"));
        assertEquals("Rao", new JSONObject(shop.send(51, bundle("TAG", "profile")).getString("RESPONSE")).getString("last_name"));
        Product belt = new Product();
        belt.setId("1010");
        CartItem line = new CartItem();
        line.setProduct(belt);
        line.setVariantId("5091");
        line.setQuantity(1);
        shop.send(9, bundle("TAG", add, shop.str(R.string.cart_item), line));
        PaymentMode cod = ((List<PaymentMode>) shop.send(26, bundle("TAG", list)).getSerializable(list)).get(0);
        String orderId = shop.send(26, bundle("TAG", shop.str(R.string.get_view_type), shop.str(R.string.get_view_type), cod, add, home)).getString("orderId");
        assertEquals("37.45", new JSONObject(shop.send(51, bundle("TAG", "cashback")).getString("RESPONSE")).getString("balance"));
        JSONArray orders = new JSONArray(shop.send(50, bundle("TAG", list)).getString("RESPONSE"));
        assertEquals(orderId, orders.getJSONObject(0).getString("id"));
        assertEquals("749.0", orders.getJSONObject(0).getString("total"));
        assertEquals("Leather Belt", orders.getJSONObject(0).getJSONArray("items").getJSONObject(0).getString("title"));
        assertTrue(shop.send(50, bundle("TAG", "return", "order_id", orderId, "reason", "Too small")).getBoolean("REQUEST_STATUS"));
        assertFalse(shop.send(50, bundle("TAG", "return", "order_id", orderId, "reason", "Too small")).getBoolean("REQUEST_STATUS"));
        assertTrue(shop.send(52, null).getString("RESPONSE").contains("How long does delivery take?"));

        // logout, a wrong password, login again; a guest
        assertFalse(shop.send(23, null).getBoolean(loggedIn));
        Bundle wrong = shop.send(8, bundle("TAG", shop.str(R.string.login), "email", "asha@example.com", "password", "nope"));
        assertFalse(wrong.getBoolean("REQUEST_STATUS"));
        assertEquals("Invalid email or password", wrong.getString(message));
        assertTrue(shop.send(8, bundle("TAG", shop.str(R.string.login), "email", "asha@example.com", "password", "secret1")).getBoolean(loggedIn));
        shop.send(23, null);
        ArrayList<InputField> guest = (ArrayList<InputField>) shop.send(37, bundle("TAG", init)).getSerializable(list);
        fill(guest, "first_name", "Ravi", "email", "ravi@example.com", "phone", "9876543210");
        assertTrue(shop.send(37, bundle("TAG", "guest", list, guest)).getBoolean("REQUEST_STATUS"));
        assertTrue(shop.send(8, bundle("TAG", loggedIn)).getBoolean(loggedIn));
    }

    private static void fill(List<InputField> form, String... values) {
        for (InputField field : form)
            for (int i = 0; i < values.length; i += 2)
                if (field.getName().equals(values[i])) field.setValue(values[i + 1]);
    }

    private static Address address(String pincode) {
        Address a = new Address();
        a.setName("Asha Rao");
        a.setMobile("9876543210");
        a.setAddress("12 MG Road");
        a.setCity("Bengaluru");
        a.setState("Karnataka");
        a.setCountry("India");
        a.setPincode(pincode);
        return a;
    }
}
