package ecommerce.privaza.shopify.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.activities.Shopper;
import com.normevo.store185.data.FragmentRouter;

import java.util.ArrayList;
import java.util.List;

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
    private final List<Message> replies = new ArrayList<>();
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> replies.add(Message.obtain(m))));

    @Test
    public void sessionIsKeptUntilLogoutOrReset() throws Exception {
        Screens.behindExpiryCheck(app);
        FragmentRouter.getInstance(app).loadEcommerceConfig(); // as the main menu does when it opens
        Utility session = Utility.getInstance(app);
        Shopper.shop("customers", new JSONObject().put("email", "asha@example.com").put("password", "secret1").put("first_name", "Asha"));

        // Without a session the customer's requests are refused, and a wrong password begins none.
        assertFalse(loggedIn());
        assertEquals(app.getString(R.string.shop_login_first), send(22, tag(R.string.list)).getString(app.getString(R.string.message)));
        assertFalse(send(8, login("asha@example.com", "wrong")).getBoolean("REQUEST_STATUS"));
        assertFalse(loggedIn());

        // A login begins it; a failed login of someone else keeps it.
        assertTrue(send(8, login("asha@example.com", "secret1")).getBoolean(app.getString(R.string.is_user_loged_in)));
        assertFalse(send(8, login("ravi@example.com", "secret1")).getBoolean("REQUEST_STATUS"));
        assertTrue(loggedIn());
        assertTrue(send(22, tag(R.string.list)).getBoolean("REQUEST_STATUS"));

        // Only a deliverable address becomes the order's address.
        assertTrue(send(22, address("560001")).getBoolean("REQUEST_STATUS"));
        assertFalse(send(22, address("400001")).getBoolean("REQUEST_STATUS"));
        assertTrue(session.get("address").contains("560001"));

        // Logout ends it and forgets the address.
        assertFalse(send(23, null).getBoolean(app.getString(R.string.is_user_loged_in)));
        assertFalse(loggedIn());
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
        Bundle guest = tag(R.string.register);
        guest.putSerializable(app.getString(R.string.list), form);
        assertTrue(send(37, guest).getBoolean("REQUEST_STATUS"));
        assertTrue(loggedIn());
        Bundle favourite = tag(R.string.add);
        Product belt = new Product();
        belt.setId("1010");
        favourite.putSerializable(app.getString(R.string.wish_list), belt);
        send(10, favourite);
        assertEquals(1, CartManager.getInstance(app).getWishList().size());
        new RequestHandler(app).sendRequest(request(24, null));
        assertFalse(loggedIn());
        assertEquals(0, CartManager.getInstance(app).getWishList().size());
    }

    private boolean loggedIn() {
        return send(8, tag(R.string.is_user_loged_in)).getBoolean(app.getString(R.string.is_user_loged_in));
    }

    private Bundle tag(int id) {
        Bundle b = new Bundle();
        b.putString("TAG", app.getString(id));
        return b;
    }

    private Bundle login(String email, String password) {
        Bundle b = tag(R.string.login);
        b.putString("email", email);
        b.putString("password", password);
        return b;
    }

    private Bundle address(String pincode) {
        Address a = new Address();
        a.setCountry("India");
        a.setState("Karnataka");
        a.setPincode(pincode);
        Bundle b = tag(R.string.add);
        b.putSerializable(app.getString(R.string.add), a);
        return b;
    }

    private Message request(int what, Bundle data) {
        Message msg = Message.obtain(null, what);
        msg.setData(data);
        msg.replyTo = replyTo;
        return msg;
    }

    /** Sends the code to the shop's request handler as the service does, and waits for its reply. */
    private Bundle send(int what, Bundle data) {
        replies.clear();
        new RequestHandler(app).sendRequest(request(what, data));
        Screens.waitFor(() -> !replies.isEmpty());
        return replies.get(0).getData();
    }
}
