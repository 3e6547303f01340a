package com.normevo.store185;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ecommerce.privaza.shopify.common.RequestHandler;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;

/** Shopper as a user does: on the shown view with a text, or on the row around it that takes the tap. */
public final class Shopper {
    private Shopper() {
    }

    /** The first shown view whose text is this, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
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
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Adds a quantity of a product's variant to the cart, as its product page does, and waits for the answer (once the app has started). */
    public static void putInCart(String productId, String variantId, int quantity) {
        Bundle reply = ask(9, cartItem(R.string.add, productId, variantId, quantity), 1).get(0).getData();
        if (!reply.getBoolean("REQUEST_STATUS")) {
            throw new AssertionError(reply.getString(RuntimeEnvironment.getApplication().getString(R.string.add)));
        }
    }

    /** A cart request (TAG add, update, delete) for a quantity of a product's variant, as the screens send it. */
    public static Bundle cartItem(int tag, String productId, String variantId, int quantity) {
        Context app = RuntimeEnvironment.getApplication();
        CartItem item = new CartItem();
        item.setProduct(new Product());
        item.getProduct().setId(productId);
        item.setVariantId(variantId);
        item.setQuantity(quantity);
        Bundle data = new Bundle();
        data.putString("TAG", app.getString(tag));
        data.putSerializable(app.getString(R.string.cart_item), item);
        return data;
    }

    /** Sends a request to the shop's request handler as a screen does, and waits for its first replies. */
    public static List<Message> ask(int what, Bundle data, int replies) {
        Message request = Message.obtain(null, what);
        request.setData(data);
        List<Message> got = new ArrayList<>();
        request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        });
        new RequestHandler(RuntimeEnvironment.getApplication()).sendRequest(request);
        Screens.waitFor(() -> got.size() >= replies);
        return got;
    }

    /** Asks the shop stand-in directly (GET, or POST of a JSON body) for what a shopper did elsewhere, or to look at its orders. */
    public static JSONObject shop(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Screens.server().port() + "/shop/" + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        if (c.getResponseCode() != 200) {
            throw new AssertionError(path + ": " + c.getResponseCode());
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }
}
