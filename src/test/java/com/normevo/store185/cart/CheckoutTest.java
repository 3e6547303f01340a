/*
 * Runs the cart's Place order path against the local shop server. It covers login, address choice
 * and confirmation, then a cart made invalid by a sale elsewhere and mended by removing that item.
 * With web checkout switched on, it then goes through the checkout page, the payment and the
 * thank-you screen, and checks the stored order. The other two tests pin the form body the
 * checkout page posts and the certificate-error dialog's positive button. Robolectric queues every
 * started activity, so the helpers at the bottom empty that queue before each tap and then take
 * the start the tap caused.
 */
package com.normevo.store185.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import privaza.android.baselib.model.Address;

/** Place order — login, addresses, confirmation, again after coming back, validation (an item sold out meanwhile); then web checkout to the thank-you page. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Test
    public void nativeCheckoutValidatesThenWebCheckoutEndsOnThankYou() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        // The customer id is kept to find this customer's order at the end; the single address
        // added here is why the address list waits for exactly one row.
        String customer = Shopper.shop("customers", "{\"email\":\"ravi@example.com\",\"password\":\"secret1\",\"first_name\":\"Ravi\"}").getString("id");
        Shopper.shop("customers/" + customer + "/addresses", "{\"name\":\"Ravi\",\"mobile\":\"9800000000\",\"address\":\"12 MG Road\","
                + "\"city\":\"Bengaluru\",\"state\":\"Karnataka\",\"country\":\"India\",\"pincode\":\"560001\"}");
        // Two lines of one unit each show as "Items (2)"; variant 5043 is the one sold out further
        // down.
        Shopper.putInCart("1005", "5043", 1);
        Shopper.putInCart("1010", "5091", 1);
        Shopper.tab(menu, 2);
        Screens.waitFor(() -> Screens.texts(menu).contains("Items (2)"));

        ShadowActivity.IntentForResult toLogin = placeOrder(menu);
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        Shopper.logIn(login, "ravi@example.com");
        // Robolectric does not pass results between activities built separately, so each result is
        // handed back to the menu by hand.
        shadowOf(menu).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // logged in, the checkout goes on to the address list without a second tap
        ShadowActivity.IntentForResult toAddresses = next(menu);
        assertEquals(MyAddressesActivity.class.getName(), toAddresses.intent.getComponent().getClassName());
        MyAddressesActivity addresses = Robolectric.buildActivity(MyAddressesActivity.class, toAddresses.intent).setup().get();
        ListView list = (ListView) addresses.findViewById(R.id.myaddresses_listview);
        Screens.waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Shopper.tap(addresses, "Deliver here");
        // Waiting for isFinishing makes sure the result code and intent are set before they are
        // passed back to the menu.
        Screens.waitFor(addresses::isFinishing);
        shadowOf(menu).receiveResult(toAddresses.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // the cart is valid: the address list opened the confirmation; back from it, Place order opens it again with the address
        Shopper.tap(Shopper.open(addresses, OrderConfirmationActivity.class), "Back to cart");
        assertEquals("Ravi", ((Address) placeOrder(menu).intent.getSerializableExtra(menu.getString(R.string.add))).getName());

        // meanwhile another shopper buys the last jacket in XL
        Shopper.shop("orders", "{\"items\":[{\"variant_id\":\"5043\",\"quantity\":1}],\"payment\":\"cod\"}");
        // Tapped directly instead of through placeOrder, because this time a dialog is expected
        // rather than a started activity.
        Shopper.tap(menu, "Place order");
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup changed = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Shopper.find(changed, "Denim Jacket") != null && Shopper.find(changed, "Out of stock") != null);
        Shopper.tap(changed, "OK");
        RecyclerView items = (RecyclerView) menu.findViewById(R.id.layout_shopping_cart_items);
        // Row 0 is the first item put in, the sold-out 5043; the order checked at the end holds
        // only 5091.
        Shopper.tap(Shopper.row(items, 0), "Remove");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> Screens.texts(menu).contains("Items (1)"));

        // With the address already chosen and the cart valid again, Place order now goes straight
        // to the confirmation screen.
        Intent toConfirmation = placeOrder(menu).intent;
        assertEquals(OrderConfirmationActivity.class.getName(), toConfirmation.getComponent().getClassName());
        assertEquals("Ravi", ((Address) toConfirmation.getSerializableExtra(menu.getString(R.string.add))).getName());

        Screens.server().setting("web_checkout", true);
        while (shadowOf(menu).getNextStartedActivity() != null) ;
        // The queue of plain starts was emptied just above, so the wait below ends only on the
        // start this tap causes.
        Shopper.tap(menu, "Place order");
        Screens.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        MainActivityContainer checkout = Shopper.open(menu, MainActivityContainer.class);
        CheckoutWebViewFragment fragment = (CheckoutWebViewFragment) checkout.getSupportFragmentManager().getFragments().get(0);
        WebView web = (WebView) checkout.findViewById(R.id.webview_1_webview);
        Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && fragment.isSuccessUrl("/shop/thank_you"));
        // the shopper pays on the checkout page; the page then goes on to the shop's thank-you address
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Group 1 is the address of the first link on the page that ends in result=paid, without
        // its quotes.
        Matcher payNow = Pattern.compile("href=\"([^\"]*result=paid)\"").matcher(new String(page.getInputStream().readAllBytes(), "UTF-8"));
        assertTrue(payNow.find());
        // Following the link is the payment that the order check at the end sees; getURL then
        // gives the address the connection ended on, which the web view client is offered as a
        // navigation below.
        HttpURLConnection paid = (HttpURLConnection) new URL(payNow.group(1)).openConnection();
        paid.getInputStream().close();
        // a telephone link on the page opens the dialer and leaves the page as it is
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:+919800000000"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(checkout).getNextStartedActivity().getAction());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, paid.getURL().toString());
        Intent toThankYou = Shopper.started(checkout, ThankYouActivity.class);
        // 749.0 is the price of the remaining variant 5091, the same total CouponTest shows for
        // that item alone; the float is compared within 0.001.
        assertEquals(749.0f, toThankYou.getFloatExtra("payment_amount", 0), 0.001);

        // The order placed at the sold-out step is sent without a customer id, so this customer's
        // only order, at index 0, is the web checkout one.
        JSONObject order = Shopper.shop("orders?customer_id=" + customer, null).getJSONArray("orders").getJSONObject(0);
        assertEquals("paid", order.getString("status"));
        assertTrue(toThankYou.getStringExtra("url").endsWith("order=" + order.getString("id")));
        assertEquals("5091", order.getJSONArray("items").getJSONObject(0).getString("variant_id"));
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void aCheckoutPageWithFormValuesGetsThemEncoded() throws Exception {
        Screens.hostService();
        Screens.behindExpiryCheck(RuntimeEnvironment.getApplication());
        // param is a JSON object passed as a string, with values holding a space, &, = and a
        // non-ASCII letter.
        JSONObject elements = new JSONObject().put("webview_url", "http://127.0.0.1:" + Screens.server().port() + "/shop/checkout")
                .put("param", new JSONObject().put("note", "Gift & wrap = yes").put("name", "Zoë").toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("feature_name", "Checkout").put("container_id", "1").put("elements_json", elements).toString());
        Robolectric.buildActivity(MainActivityContainer.class, intent).setup();
        // A JSONObject's key order is not fixed, so the fields are sorted first; form encoding
        // turns "Gift & wrap = yes" into Gift+%26+wrap+%3D+yes and ë into its UTF-8 bytes %C3%AB.
        String[] fields = new String(PostingWebView.posted, "UTF-8").split("&");
        java.util.Arrays.sort(fields);
        assertEquals("[name=Zo%C3%AB, note=Gift+%26+wrap+%3D+yes]", java.util.Arrays.toString(fields));
    }

    @Test
    public void certificateErrorsAreNotProceededPast() {
        // A one-element array lets the anonymous handler set the flag, as captured locals must be
        // effectively final.
        boolean[] proceeded = {false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
            }
        };
        // Each listener gets a null dialog and the positive button; the test passes only if
        // neither of them calls proceed.
        new CheckoutSslProceedClickListener(null, handler).onClick(null, DialogInterface.BUTTON_POSITIVE);
        new SslProceedClickListener(null, handler).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertFalse(proceeded[0]);
    }

    /** A web view that keeps the form body of the page it was asked to post to. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static because Robolectric makes the shadow itself, leaving the test no handle on it;
         * each post replaces the last body.
         */
        static byte[] posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Only records the body; nothing is loaded.
            posted = postData;
        }
    }

    private static ShadowActivity.IntentForResult placeOrder(MainMenuTypeThree menu) {
        // the screens started before (also by other screens, as Robolectric records them) are not this one
        while (shadowOf(menu).getNextStartedActivityForResult() != null) ;
        Shopper.tap(menu, "Place order");
        return next(menu);
    }

    /**
     * Blocks until the menu has started an activity for a result, then takes that entry off the
     * queue, so each start is returned once.
     */
    private static ShadowActivity.IntentForResult next(MainMenuTypeThree menu) {
        Screens.waitFor(() -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        return shadowOf(menu).getNextStartedActivityForResult();
    }
}
