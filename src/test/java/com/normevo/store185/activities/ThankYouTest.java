/*
 * Fills the cart, creates a checkout at the shop and completes it with a chosen result. It then
 * opens the thank-you screen with the URL the checkout page ended on. A paid result must confirm
 * the order with its amount, empty the cart, ignore back, and offer Track order and Continue
 * shopping. A failed result shows a failure title and no tracking, and keeps the cart. A last case
 * feeds ThankYouHandler a config reply directly and checks the decoded message, the tracking
 * button and the conversion event recorded by the stub server.
 */
package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.report.CartManager;
import stubserver.StubServer;

/** The thank-you screen — the payment result from the shop, the cart cleared when paid, track order, continue; a failed payment. */
@RunWith(RobolectricTestRunner.class)
public class ThankYouTest {

    @Test
    public void paidOrderClearsTheCartAndCanBeTrackedAFailedOneKeepsIt() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        Shopper.putInCart("1012", "5111", 1);

        Intent paid = checkoutEndedOn("paid");
        // The greedy pattern removes everything through the last "order=", so a URL ending
        // "thank_you?order=12" leaves "12".
        String order = paid.getStringExtra("url").replaceAll(".*order=", "");
        ThankYouActivity thankYou = Robolectric.buildActivity(ThankYouActivity.class, paid).setup().get();
        // 1249 is the 1249f payment_amount extra from checkoutEndedOn, shown without decimals.
        Screens.waitFor(() -> Screens.texts(thankYou).contains("Your order #" + order + " of Rs. 1249 is confirmed."));
        assertEquals("Thank you", thankYou.getTitle().toString());
        Screens.waitFor(() -> CartManager.getInstance(thankYou).getCartItems().isEmpty());
        thankYou.onBackPressed();
        // Back is ignored here, so the screen stays open.
        assertFalse(thankYou.isFinishing());
        Shopper.tap(thankYou, "Track order");
        // peek leaves the intent queued, so started can read it next.
        Screens.waitFor(() -> shadowOf(thankYou).peekNextStartedActivity() != null);
        Intent track = Shopper.started(thankYou, MainActivityContainer.class);
        // The feature details are JSON text with escaped slashes, so each "\\/" in the Java
        // literal matches "\/" in the string.
        assertTrue(track.getStringExtra("feature_details").contains("\\/shop\\/orders\\/" + order + "\\/track\""));
        Shopper.tap(thankYou, "Continue shopping");
        assertTrue(thankYou.isFinishing());
        Shopper.started(thankYou, MainMenuTypeThree.class);

        // The paid order emptied the cart, so the item is added again; the failed payment must
        // leave exactly this one item.
        Shopper.putInCart("1012", "5111", 1);
        ThankYouActivity failed = Robolectric.buildActivity(ThankYouActivity.class, checkoutEndedOn("failed")).setup().get();
        Screens.waitFor(() -> Screens.texts(failed).contains("did not go through"));
        assertEquals("Payment Failure", failed.getTitle().toString());
        assertFalse(Screens.texts(failed).contains("Track order"));
        assertEquals(1, CartManager.getInstance(failed).getCartItems().size());

        // A paid order's reply with no title: its URL-encoded thank-you message counts it as a successful conversion; it can be tracked.
        ThankYouActivity untitled = Robolectric.buildActivity(ThankYouActivity.class, new Intent(menu, ThankYouActivity.class)
                .putExtra("payment_amount", 4321f).putExtra("orderId", "0")).setup().get();
        Message reply = Message.obtain(null, 28);
        // The reply's key is the text of R.string.config, and its message is URL-encoded, so
        // spaces arrive as "+" and the screen must decode them to match the text below.
        reply.setData(Shopper.bundle("REQUEST_STATUS", true, untitled.getString(R.string.config), new JSONObject()
                .put("track_order_status", true).put("message", URLEncoder.encode("Thank you, your order is placed.", "UTF-8")).toString()));
        new ThankYouHandler(untitled).handleMessage(reply);
        Screens.waitFor(() -> Screens.texts(untitled).contains("Thank you, your order is placed."));
        assertTrue(Screens.texts(untitled).contains("Track order"));
        StubServer server = Screens.server();
        // "4321" is the 4321f payment_amount extra written without decimals, recorded as a
        // successful-conversion pageview.
        Screens.waitFor(() -> server.records().contains("\"value\":\"4321\",\"event_name\":\"conversions_successful_pageview\""));
    }

    /** The shopper's cart checked out and paid (or not) on the shop's checkout page: the intent its callback address opens. */
    private static Intent checkoutEndedOn(String result) throws Exception {
        // Creates a one-item checkout at the shop and takes the web address of its checkout page.
        String checkout = Shopper.shop("checkouts", "{\"items\":[{\"variant_id\":\"5111\",\"quantity\":1}]}").getString("web_url");
        HttpURLConnection page = (HttpURLConnection) new URL(checkout + "/complete?result=" + result).openConnection();
        // Reading the stream makes the request run; HttpURLConnection follows same-protocol
        // redirects, so getURL then gives the final callback address.
        page.getInputStream().close();
        return new Intent(RuntimeEnvironment.getApplication(), ThankYouActivity.class).putExtra("url", page.getURL().toString())
                .putExtra("payment_amount", 1249f).putExtra("orderId", "0");
    }
}
