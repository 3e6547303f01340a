package com.normevo.store185.services;

import static com.normevo.store185.services.Requests.bundle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.normevo.store185.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaza.android.baselib.model.Attribute;
import privaza.android.baselib.model.Banners;
import privaza.android.baselib.model.FilterCategory;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.SortTypeModel;
import privaza.android.baselib.report.CartManager;

/** Issue 4: the catalogue codes as the screens send them, with paging end, sort order, filters and an unknown product. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueRequestsTest {

    @Test
    public void catalogueCodesGiveWhatTheScreensRead() throws Exception {
        Requests shop = new Requests();
        CartManager store = CartManager.getInstance(shop.app);
        String list = shop.str(R.string.product_list), config = shop.str(R.string.config);

        // home: banners and collection tiles are in the store before the replies
        assertTrue(shop.send(2, null).getBoolean("REQUEST_STATUS"));
        assertEquals("Men's collection", CartManager.getPopularItems().get(0).getTitle());
        assertTrue(shop.send(3, null).getBoolean("REQUEST_STATUS"));
        assertTrue(store.getCollectionItems().get(1).getImage().getUrl().endsWith(".png"));
        Bundle home = shop.send(18, bundle("TAG", "", "SIZE", 0));
        assertEquals(6, ((List<?>) home.getSerializable(list)).size());
        assertEquals("1", home.getString("TAG"));
        assertFalse(home.getBoolean("products_end"));
        assertEquals("Featured products", home.getString(shop.str(R.string.product_list_title)));
        JSONObject homeConfig = new JSONObject(shop.send(29, null).getString(config));
        assertTrue(homeConfig.getBoolean(shop.str(R.string.product_list_title)));

        // categories: custom collections first, then smart ones; a finished kind has no further page
        assertEquals(4, shop.send(39, null).getInt("collection_size"));
        assertEquals(7, shop.send(40, null).getInt("collection_size"));
        assertEquals("New Arrivals", store.getCategories().get(4).getTitle());
        assertTrue(shop.send(4, null).getBoolean("REQUEST_STATUS"));
        assertEquals(4, store.getCategories().size());
        assertTrue(store.isPrimaryLoadDone() && !store.isSecondaryLoadDone());
        assertFalse(shop.send(39, null).getBoolean("REQUEST_STATUS"));
        assertEquals("On Sale", ((Banners) shop.send(19, null).getSerializable(shop.str(R.string.get_banners))).getTitle());
        assertTrue(shop.send(34, bundle("TAG", shop.str(R.string.category))).getBoolean(shop.str(R.string.is_pagination)));
        assertTrue(shop.send(34, bundle("TAG", shop.str(R.string.product))).getBoolean(shop.str(R.string.filter)));

        // a collection's pages in its sort order (On Sale: price ascending), then the end; filter groups come as 33
        ArrayList<SortTypeModel> sorts = (ArrayList<SortTypeModel>) shop.send(12, new Bundle()).getSerializable(shop.str(R.string.avail_soting_type_list));
        assertEquals("price-asc", sorts.get(1).getValue());
        Bundle first = shop.send(5, bundle("ID", "202", "TAG", "", "ORDER", null, "SORT_ORDER", "price-asc"));
        ArrayList<FilterCategory> filters = (ArrayList<FilterCategory>) shop.reply(33, shop.str(R.string.list)).getSerializable(shop.str(R.string.list));
        assertEquals("[Kids Graphic Tee, Classic Cotton T-Shirt, Canvas Tote Bag, Aviator Sunglasses]",
                titles(first.getSerializable(list)));
        assertFalse(first.getBoolean("products_end"));
        Bundle last = shop.send(5, bundle("ID", "202", "TAG", first.getString("TAG"), "ORDER", "price+asc", "SORT_ORDER", "price-asc",
                list, ((List<?>) first.getSerializable(list)).get(3)));
        assertEquals("[Slim Fit Chinos, Floral Summer Dress, Denim Jacket, Party Dress]", titles(last.getSerializable(list)));
        assertTrue(last.getBoolean("products_end"));
        assertEquals("[Aviator Sunglasses, Canvas Tote Bag, Classic Cotton T-Shirt, Denim Jacket]",
                titles(shop.send(13, bundle("ID", sorts.get(3).getValue(), "CATEGORY_ID", "202", list, first.getSerializable(list),
                        "LAST_SORT_ORDER", "", "SORT_ORDER", sorts.get(3).getValue())).getSerializable(list)));

        // filters: the collection's products in size S only
        FilterCategory size = filters.get(0);
        assertEquals("Size", size.getTitle());
        for (Attribute a : size.getAttributes()) a.setSelected(a.getName().equals("S"));
        Bundle filtered = shop.send(5, bundle("ID", "202", "TAG", "0", shop.str(R.string.filter), filters));
        assertEquals("[Classic Cotton T-Shirt, Floral Summer Dress, Party Dress]", titles(filtered.getSerializable(list)));
        assertTrue(filtered.getBoolean(shop.str(R.string.filter)));

        // product details (fresh stock), an unknown product, search, the details page's config
        Product asked = new Product();
        asked.setId("1001");
        Product full = (Product) shop.send(6, bundle(shop.str(R.string.list), asked)).getSerializable(shop.str(R.string.list));
        assertTrue(full.isDetailsLoaded());
        assertEquals(0, full.getVariants().get(1).getInventoryQuantity());
        asked.setId("9999");
        Bundle unknown = shop.send(6, bundle(shop.str(R.string.list), asked));
        assertFalse(unknown.getBoolean("REQUEST_STATUS"));
        assertEquals("No product 9999", unknown.getString(shop.str(R.string.message)));
        Bundle found = shop.send(7, bundle(shop.str(R.string.keywords), "party dress", "TAG", "0"));
        assertEquals("party dress", found.getString(shop.str(R.string.keywords)));
        assertEquals("[Party Dress]", titles(found.getSerializable(list)));
        assertTrue(found.getBoolean("products_end"));
        JSONObject pdp = new JSONObject(shop.send(32, bundle(config, config)).getString(config));
        assertTrue(pdp.getBoolean(shop.str(R.string.shipping_charge)) && pdp.getBoolean(shop.str(R.string.is_more_section)));

        JSONArray info = new JSONArray(shop.send(38, null).getString("TAG"));
        assertEquals("Privacy policy", info.getJSONObject(0).getString("title"));
        assertTrue(info.getJSONObject(0).has("body"));
    }

    private static String titles(Object products) {
        List<String> titles = new ArrayList<>();
        for (Object p : (List<?>) products) titles.add(((Product) p).getTitle());
        return titles.toString();
    }
}
