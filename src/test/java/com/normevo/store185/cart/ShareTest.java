/*
 * Reads the share and rate intents the main menu starts, from a product row's share icon and from
 * the More tab's share and rate rows. Each share goes out as a chooser wrapping an ACTION_SEND
 * intent, and sharedText pulls that inner intent's text.
 */
package com.normevo.store185.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing a product sends its address; the More tab shares the app and opens its store page to rate it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void productAndAppAreSharedAndTheAppRated() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        RecyclerView home = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        Screens.waitFor(() -> home.getAdapter().getItemCount() > 2);
        // Row 1 is product 1001; its share text ends with the product title and its page address
        // on the local shop server.
        Shopper.row(home, 1).findViewById(R.id.imageview_share_icon).performClick();
        assertTrue(sharedText(menu).endsWith("the Classic Cotton T-Shirt.\n\nhttp://127.0.0.1:8185/shop/products/1001.html"));

        Shopper.tab(menu, 4);
        // The share text comes with the shop's settings.
        Screens.waitFor(() -> Shopper.fragment(menu, MoreFragment.class) != null && Shopper.fragment(menu, MoreFragment.class).shareApp != null);
        menu.findViewById(R.id.layout_share_app).performClick();
        assertEquals("Shop with Store 185\n\nhttps://play.google.com/store/apps/details?id=com.normevo.store185", sharedText(menu));
        menu.findViewById(R.id.layout_rate_us).performClick();
        // Rate opens the store page by ACTION_VIEW, at the same address the app share text ends
        // with.
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.normevo.store185", rate.getDataString());
    }

    /**
     * Takes the next started activity off the queue, so each call reads one share; the send intent
     * is the chooser's EXTRA_INTENT.
     */
    private static String sharedText(MainMenuTypeThree menu) {
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
