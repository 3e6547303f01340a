package com.normevo.store185;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.normevo.store185.activities.LoginActivity;
import com.normevo.store185.data.FragmentRouter;

import ecommerce.privaza.shopify.common.RequestHandler;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.report.AppConfig;

/**
 * What a shopper does in the tests: starts the app behind the expiry check, taps the shown texts, opens the
 * screens the app starts, logs in; and, without the screens, asks the shop's request handler as the service
 * does, or the stand-in's shop as another shopper would.
 */
public final class Shopper {
    /**
     * Only static helpers, so no instances are made.
     */
    private Shopper() {
    }

    /** The main menu, started behind the expiry check with the app's service bound. */
    public static ActivityController<MainMenuTypeThree> mainMenu() throws IOException {
        // The service is hosted first, then the check is passed, then the activity is built;
        // setup() runs the whole start, so both must already be in place.
        Screens.hostService();
        Screens.behindExpiryCheck(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainMenuTypeThree.class).setup();
    }

    /** Begins behind the expiry check with the shop's settings stored, as the main menu does when it opens. */
    public static void openShop() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        Screens.behindExpiryCheck(app);
        // Loads the stored shop config into FragmentRouter, for tests that never open the menu.
        FragmentRouter.getInstance(app).loadEcommerceConfig();
    }

    /** Stores the shop's configuration with its option filter off and reads it again, as the next start would. */
    public static void optionFilterOff(Context context) throws Exception {
        // Takes the config as the server serves it and sets ecomm.option_filter to false inside
        // app.dependency_json.
        JSONObject config = new JSONObject(Screens.server().appConfig());
        config.getJSONObject("app").getJSONObject("dependency_json").getJSONObject("ecomm").put("option_filter", false);
        // commit() writes synchronously, so the reload below reads the new value. The key is the
        // review_client_details string in the package-named preferences.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putString(context.getString(R.string.review_client_details), config.toString()).commit();
        AppConfig.instance.reload();
    }

    /** Clicks the main menu's tab at this place. */
    public static void tab(Activity menu, int index) {
        ((ViewGroup) menu.findViewById(R.id.main_menu_tabs)).getChildAt(index).performClick();
    }

    /** The main menu's page of this type, or null. */
    public static <T extends Fragment> T fragment(MainMenuTypeThree menu, Class<T> type) {
        // Pages are checked in the fragment manager's order and the first instance wins. Null when
        // no such page has been added yet.
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The first shown view whose text is this, or null. */
    public static TextView find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the search ends there for both
        // INVISIBLE and GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is whole and case-sensitive. contentEquals compares characters, so styled text
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first in child order, so the first match in layout order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the shown view with this text, or the nearest view around it that listens to clicks. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the shown view with this text inside root (a list, a dialog's window), or the view around it that listens. */
    public static void tap(View root, String text) {
        // A text that is not found, or only hidden, fails the test with the text in the message.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen");
        }
        // Climbs to the nearest ancestor with a click listener. It stops at the root View, whose
        // parent is not a View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list's row at this place, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition stays null until the row is laid out after the scroll,
        // hence the wait before reading it.
        list.scrollToPosition(position);
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen the activity started last, which must be of this class. */
    public static Intent started(Activity from, Class<?> cls) {
        // getNextStartedActivity takes the intent off the queue, so the next call sees the one
        // started after it. If nothing was started it is null and getComponent fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the last one started (it must be of this class). */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** Types the values into the form's fields, one each in order. */
    public static void fill(ViewGroup form, String... values) {
        // The form's first children must be EditTexts in value order. Passing more values than
        // children fails on the missing child.
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i)).setText(values[i]);
        }
    }

    /** Opens an account at the shop, logs in with it on LoginActivity and answers the customer's id. */
    public static String logIn(String email) throws Exception {
        // The account is created at the server first, so the app's login screen signs in to an
        // account that already exists.
        String id = shop("customers", new JSONObject().put("email", email).put("password", "secret1")
                .put("first_name", "Asha").put("last_name", "Rao")).getString("id");
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), email);
        return id;
    }

    /** Logs in on the shown login screen with the account's email and password secret1; waits for the screen to close. */
    public static void logIn(LoginActivity login, String email) {
        ((EditText) login.findViewById(R.id.login_email_edittext)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        // A finished screen is the sign of success; a refused login leaves the screen open.
        Screens.waitFor(login::isFinishing);
    }

    /** A bundle of key/value pairs, put as the screens put them. */
    public static Bundle bundle(Object... kv) {
        Bundle b = new Bundle();
        // kv alternates key and value, and an odd length throws on kv[i + 1]. String, Boolean and
        // Integer get typed puts; anything else is cast to Serializable, and null goes in as a
        // null Serializable.
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof String) b.putString(k, (String) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof Integer) b.putInt(k, (Integer) v);
            else b.putSerializable(k, (Serializable) v);
        }
        return b;
    }

    /** A cart request (TAG add, update, delete) for a quantity of a product's variant, as the screens send it. */
    public static Bundle cartItem(int tag, String productId, String variantId, int quantity) {
        Context app = RuntimeEnvironment.getApplication();
        CartItem item = new CartItem();
        item.setProduct(new Product());
        item.getProduct().setId(productId);
        item.setVariantId(variantId);
        item.setQuantity(quantity);
        // TAG holds the action's string, and the item is put under the cart_item string.
        return bundle("TAG", app.getString(tag), app.getString(R.string.cart_item), item);
    }

    /** Adds a quantity of a product's variant to the cart, as its product page does, and waits for the answer (once the app has started). */
    public static void putInCart(String productId, String variantId, int quantity) {
        Bundle reply = ask(9, cartItem(R.string.add, productId, variantId, quantity));
        // A refusal carries its reason under the key of the add string, and that reason becomes
        // the failure message.
        if (!reply.getBoolean("REQUEST_STATUS")) {
            throw new AssertionError(reply.getString(RuntimeEnvironment.getApplication().getString(R.string.add)));
        }
    }

    /** Sends a request to the shop's request handler as the service does; the data of its reply. */
    public static Bundle ask(int what, Bundle data) {
        // Answers the last message received, whatever its code, once one reply of this code has
        // come.
        List<Message> got = ask(what, data, 1);
        return got.get(got.size() - 1).getData();
    }

    /**
     * Sends a request to the shop's request handler as the service does and waits for this many replies of its
     * code; all the replies, in order, with those the handler pushes along (the order summary, the filter groups).
     */
    public static List<Message> ask(int what, Bundle data, int replies) {
        // The request has no target; it is handed to the handler directly.
        Message request = Message.obtain(null, what);
        request.setData(data);
        List<Message> got = new ArrayList<>();
        // Replies arrive on the main looper. Each is copied, because the looper recycles a message
        // after handling it.
        request.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> got.add(Message.obtain(m))));
        new RequestHandler(RuntimeEnvironment.getApplication()).sendRequest(request);
        // Only replies of this code count toward the wait. Replies the handler pushes along are
        // kept in got.
        Screens.waitFor(() -> got.stream().filter(m -> m.what == what).count() >= replies);
        return got;
    }

    /** Asks the shop stand-in directly (GET, or POST of a JSON body) for what a shopper did elsewhere, or to look at its records. */
    public static JSONObject shop(String path, Object body) throws Exception {
        // Goes past the app to the shop path on the local server, at the port it reports.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Screens.server().port() + "/shop/" + path).openConnection();
        // With doOutput set, HttpURLConnection sends a POST. Without a body it stays a GET.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        }
        // Any status other than 200 fails the test with the path and the code.
        if (c.getResponseCode() != 200) {
            throw new AssertionError(path + ": " + c.getResponseCode());
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** Places an order of one of the variant, cash on delivery, for the customer at the shop; its id. */
    public static String order(String customer, String variant) throws Exception {
        // One line of quantity 1, paid "cod". Answers the order id the server gives.
        return shop("orders", new JSONObject().put("customer_id", customer).put("payment", "cod")
                .put("items", new JSONArray().put(new JSONObject().put("variant_id", variant).put("quantity", 1)))).getString("id");
    }
}
