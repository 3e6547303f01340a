package com.normevo.store185.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.activities.LoginActivity;
import com.normevo.store185.activities.MainActivityContainer;
import com.normevo.store185.activities.MyAddressesActivity;
import com.normevo.store185.activities.OrderConfirmationActivity;
import com.normevo.store185.activities.ThankYouActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import privaza.android.baselib.model.Address;

/** J16: place order — login, addresses, confirmation, again after coming back, validation (an item sold out meanwhile); then web checkout to the thank-you page. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Test
    public void nativeCheckoutValidatesThenWebCheckoutEndsOnThankYou() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        String customer = Shopper.shop("customers", "{\"email\":\"ravi@example.com\",\"password\":\"secret1\",\"first_name\":\"Ravi\"}").getString("id");
        Shopper.shop("customers/" + customer + "/addresses", "{\"name\":\"Ravi\",\"mobile\":\"9800000000\",\"address\":\"12 MG Road\","
                + "\"city\":\"Bengaluru\",\"state\":\"Karnataka\",\"country\":\"India\",\"pincode\":\"560001\"}");
        Shopper.putInCart("1005", "5043", 1);
        Shopper.putInCart("1010", "5091", 1);
        Shopper.tab(menu, 2);
        Screens.waitFor(() -> Screens.texts(menu).contains("Items (2)"));

        ShadowActivity.IntentForResult toLogin = placeOrder(menu);
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        Shopper.logIn(login, "ravi@example.com");
        shadowOf(menu).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // logged in, the checkout goes on to the address list without a second tap
        ShadowActivity.IntentForResult toAddresses = next(menu);
        assertEquals(MyAddressesActivity.class.getName(), toAddresses.intent.getComponent().getClassName());
        MyAddressesActivity addresses = Robolectric.buildActivity(MyAddressesActivity.class, toAddresses.intent).setup().get();
        ListView list = (ListView) addresses.findViewById(R.id.myaddresses_listview);
        Screens.waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Shopper.tap(addresses, "Deliver here");
        Screens.waitFor(addresses::isFinishing);
        shadowOf(menu).receiveResult(toAddresses.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // the cart is valid: the address list opened the confirmation; back from it, Place order opens it again with the address
        Shopper.tap(Shopper.open(addresses, OrderConfirmationActivity.class), "Back to cart");
        assertEquals("Ravi", ((Address) placeOrder(menu).intent.getSerializableExtra(menu.getString(R.string.add))).getName());

        // meanwhile another shopper buys the last jacket in XL
        Shopper.shop("orders", "{\"items\":[{\"variant_id\":\"5043\",\"quantity\":1}],\"payment\":\"cod\"}");
        Shopper.tap(menu, "Place order");
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup changed = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Shopper.find(changed, "Denim Jacket") != null && Shopper.find(changed, "Out of stock") != null);
        Shopper.tap(changed, "OK");
        RecyclerView items = (RecyclerView) menu.findViewById(R.id.layout_shopping_cart_items);
        Shopper.tap(Shopper.row(items, 0), "Remove");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> Screens.texts(menu).contains("Items (1)"));

        Intent toConfirmation = placeOrder(menu).intent;
        assertEquals(OrderConfirmationActivity.class.getName(), toConfirmation.getComponent().getClassName());
        assertEquals("Ravi", ((Address) toConfirmation.getSerializableExtra(menu.getString(R.string.add))).getName());

        Screens.server().setting("web_checkout", true);
        while (shadowOf(menu).getNextStartedActivity() != null) ;
        Shopper.tap(menu, "Place order");
        Screens.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        MainActivityContainer checkout = Shopper.open(menu, MainActivityContainer.class);
        CheckoutWebViewFragment fragment = (CheckoutWebViewFragment) checkout.getSupportFragmentManager().getFragments().get(0);
        WebView web = (WebView) checkout.findViewById(R.id.webview_1_webview);
        Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && fragment.isSuccessUrl("/shop/thank_you"));
        // the shopper pays on the checkout page; the page then goes on to the shop's thank-you address
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        Matcher payNow = Pattern.compile("href=\"([^\"]*result=paid)\"").matcher(new String(page.getInputStream().readAllBytes(), "UTF-8"));
        assertTrue(payNow.find());
        HttpURLConnection paid = (HttpURLConnection) new URL(payNow.group(1)).openConnection();
        paid.getInputStream().close();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, paid.getURL().toString());
        Intent toThankYou = Shopper.started(checkout, ThankYouActivity.class);
        assertEquals(749.0f, toThankYou.getFloatExtra("payment_amount", 0), 0.001);

        JSONObject order = Shopper.shop("orders?customer_id=" + customer, null).getJSONArray("orders").getJSONObject(0);
        assertEquals("paid", order.getString("status"));
        assertTrue(toThankYou.getStringExtra("url").endsWith("order=" + order.getString("id")));
        assertEquals("5091", order.getJSONArray("items").getJSONObject(0).getString("variant_id"));
    }

    private static ShadowActivity.IntentForResult placeOrder(MainMenuTypeThree menu) {
        // the screens started before (also by other screens, as Robolectric records them) are not this one
        while (shadowOf(menu).getNextStartedActivityForResult() != null) ;
        Shopper.tap(menu, "Place order");
        return next(menu);
    }

    private static ShadowActivity.IntentForResult next(MainMenuTypeThree menu) {
        Screens.waitFor(() -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        return shadowOf(menu).getNextStartedActivityForResult();
    }
}
