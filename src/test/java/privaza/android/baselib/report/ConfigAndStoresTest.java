/*
 * Writes an init reply into the preferences AppConfig reads, reloads the config, and checks three
 * replies in turn: full, partial and an error. For each it checks the platform, the colours and
 * FragmentRouter's price format. The router formats with the config's currency format, so each
 * reload changes its output. The last part toggles products in CartManager's wish list by id.
 */
package privaza.android.baselib.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.normevo.store185.R;
import com.normevo.store185.data.FragmentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.Product;

/** The configuration parsed from the cached init reply, prices in its currency format, the wish list store. */
@RunWith(RobolectricTestRunner.class)
public class ConfigAndStoresTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void configCurrencyFormatAndWishListFollowTheirRules() {
        cache("{\"app\":{\"theme_json\":{\"theme_color\":\"#112233\"},\"ecomm_details\":{\"currency_format\":\"Rs. AMOUNT_INT\"},"
                + "\"dependency_json\":{\"ecomm\":{\"platform\":\"shopify\"}}}}");
        AppConfig config = AppConfig.getInstance(app);
        assertEquals("shopify", config.getEcommPlatform());
        assertEquals(Color.parseColor("#112233"), config.getThemeColor());
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimaryDark), config.getPrimaryColor());
        FragmentRouter router = FragmentRouter.getInstance(app);
        // With AMOUNT_INT, 12.5 is shown as a whole number, 13.
        assertEquals("Rs. 13", router.formatPrice("12.5"));

        cache("{\"app\":{\"ecomm_details\":{\"currency_format\":\"AMOUNT INR\"}}}");
        // A changed cache is seen only after reload().
        config.reload();
        // With AMOUNT, 12.50 keeps two decimals, and the marker is replaced in place, giving
        // "12.50 INR".
        assertEquals("12.50 INR", router.formatPrice("12.50"));
        // This reply has no dependency_json, so the platform is empty.
        assertEquals("", config.getEcommPlatform());
        cache("{\"error\":1,\"status\":404,\"message\":\"expired\"}");
        config.reload();
        // An error reply has no currency format, so the price is the currency_unit string joined
        // to the value as given.
        assertEquals(app.getString(R.string.currency_unit) + "12.5", router.formatPrice("12.5"));
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), config.getThemeColor());

        // the wish list matches products by id: the same product from another screen toggles it off
        CartManager store = CartManager.getInstance(app);
        // toggleWishList answers true when it adds the product and false when it removes it.
        assertTrue(store.toggleWishList(product("1001")));
        assertTrue(store.toggleWishList(product("1002")));
        assertTrue(store.isWishListChanged());
        // A new Product with id 1001 removes the first entry, so 1002 moves up to index 0.
        assertFalse(store.toggleWishList(product("1001")));
        assertEquals(-1, store.getWishlistIndex(product("1001")));
        assertEquals(0, store.getWishlistIndex(product("1002")));
    }

    private void cache(String init) {
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.review_client_details), init).commit();
    }

    private static Product product(String id) {
        Product p = new Product();
        p.setId(id);
        return p;
    }
}
