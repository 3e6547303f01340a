/*
 * Follows one session through Shopper requests: refused requests before login, a wrong password
 * and a stranger's login, address checks, logout, then a guest sign-up and a reset. loggedIn()
 * asks the service for the login flag each time, and Utility's stored values show what the session
 * keeps, such as the address. Each assertion reads the state left by the steps before it, so their
 * order matters.
 */
package ecommerce.privaza.shopify.common;

import static com.normevo.store185.Shopper.ask;
import static com.normevo.store185.Shopper.bundle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.normevo.store185.R;
import com.normevo.store185.Shopper;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.InputField;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.report.CartManager;

/** The shopper's session: begun by a login or a guest's details, kept by later requests and failed logins, ended by logout or reset. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void sessionIsKeptUntilLogoutOrReset() throws Exception {
        Shopper.openShop();
        Utility session = Utility.getInstance(app);
        // Gives the server an account for Asha, which only the secret1 password opens below.
        Shopper.shop("customers", new JSONObject().put("email", "asha@example.com").put("password", "secret1").put("first_name", "Asha"));
        String list = app.getString(R.string.list), loggedIn = app.getString(R.string.is_user_loged_in);

        // Without a session the customer's requests are refused, and a wrong password begins none.
        assertFalse(loggedIn());
        // Without a session, the list request is answered with the shop_login_first message.
        assertEquals(app.getString(R.string.shop_login_first), ask(22, bundle("TAG", list)).getString(app.getString(R.string.message)));
        assertFalse(ask(8, login("asha@example.com", "wrong")).getBoolean("REQUEST_STATUS"));
        assertFalse(loggedIn());

        // A login begins it; a failed login of someone else keeps it.
        assertTrue(ask(8, login("asha@example.com", "secret1")).getBoolean(loggedIn));
        assertFalse(ask(8, login("ravi@example.com", "secret1")).getBoolean("REQUEST_STATUS"));
        assertTrue(loggedIn());
        assertTrue(ask(22, bundle("TAG", list)).getBoolean("REQUEST_STATUS"));

        // Only a deliverable address becomes the order's address.
        assertTrue(ask(22, address("560001")).getBoolean("REQUEST_STATUS"));
        // 400001 is refused, and the stored address read below shows it did not replace 560001.
        assertFalse(ask(22, address("400001")).getBoolean("REQUEST_STATUS"));
        assertTrue(session.get("address").contains("560001"));

        // Logout ends it and forgets the address.
        assertFalse(ask(23, null).getBoolean(loggedIn));
        assertFalse(loggedIn());
        // After logout the address reads as an empty string, not the old value.
        assertEquals("", session.get("address"));

        // A guest's details begin one too; a reset ends it, with the favourites.
        ArrayList<InputField> form = new ArrayList<>();
        String[][] fields = {{"first_name", "Ravi"}, {"email", "ravi@example.com"}, {"phone", "9123456780"}};
        for (String[] f : fields) {
            InputField field = new InputField();
            field.setName(f[0]);
            field.setValue(f[1]);
            form.add(field);
        }
        // The guest's details go as a list of InputField name and value pairs under the list key.
        assertTrue(ask(37, bundle("TAG", app.getString(R.string.register), list, form)).getBoolean("REQUEST_STATUS"));
        assertTrue(loggedIn());
        Product belt = new Product();
        belt.setId("1010");
        // Only the id is set on the product; the wish list holds 1 item after this add.
        ask(10, bundle("TAG", app.getString(R.string.add), app.getString(R.string.wish_list), belt));
        assertEquals(1, CartManager.getInstance(app).getWishList().size());
        // Both the logged-in flag and the wish list are cleared by this request.
        Shopper.ask(24, null, 0);
        assertFalse(loggedIn());
        assertEquals(0, CartManager.getInstance(app).getWishList().size());
    }

    private boolean loggedIn() {
        String loggedIn = app.getString(R.string.is_user_loged_in);
        // The is_user_loged_in string is both the request tag and the key of the reply flag.
        return ask(8, bundle("TAG", loggedIn)).getBoolean(loggedIn);
    }

    private Bundle login(String email, String password) {
        return bundle("TAG", app.getString(R.string.login), "email", email, "password", password);
    }

    private Bundle address(String pincode) {
        Address a = new Address();
        a.setCountry("India");
        a.setState("Karnataka");
        a.setPincode(pincode);
        // The address is sent under the add key, which is also the tag.
        return bundle("TAG", app.getString(R.string.add), app.getString(R.string.add), a);
    }
}
