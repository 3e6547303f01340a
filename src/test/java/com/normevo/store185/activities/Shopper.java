package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.normevo.store185.R;
import com.normevo.store185.Screens;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** A customer with an account at the stand-in, logged in through the app's login screen. */
public final class Shopper {
    private Shopper() {
    }

    /** Opens an account at the shop, logs in with it on LoginActivity and answers the customer's id. */
    public static String logIn(String email) throws Exception {
        String id = new JSONObject(shop("customers", new JSONObject().put("email", email).put("password", "secret1")
                .put("first_name", "Asha").put("last_name", "Rao"))).getString("id");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_edittext)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        Screens.waitFor(login::isFinishing);
        return id;
    }

    /** Opens the screen the last one started (it must be of this class). */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Types the values into the form's fields, one each in order. */
    static void fill(ViewGroup form, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i)).setText(values[i]);
        }
    }

    /** Places an order of one of the variant, cash on delivery, for the customer at the shop; its id. */
    public static String order(String customer, String variant) throws Exception {
        JSONObject body = new JSONObject().put("customer_id", customer).put("payment", "cod")
                .put("items", new JSONArray().put(new JSONObject().put("variant_id", variant).put("quantity", 1)));
        return new JSONObject(shop("orders", body)).getString("id");
    }

    /** What the stand-in's shop API answers to a GET of the path, or to a POST of the body. */
    public static String shop(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Screens.server().port() + "/shop/" + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(answer);
        }
        return answer.toString("UTF-8");
    }
}
