package ecommerce.privaza.shopify.common;

import static com.normevo.store185.Shopper.ask;
import static com.normevo.store185.Shopper.bundle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Message;

import com.normevo.store185.R;
import com.normevo.store185.Shopper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.Attribute;
import privaza.android.baselib.model.FilterCategory;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.report.CartManager;

/** The rules the browsing jobs rest on, as the service answers them: paging end flags, sort keys, filter matching. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pagesEndSortKeysOrderAndFiltersMatch() throws Exception {
        Shopper.openShop();

        // Paging: pages of four; the last page says so, and its tag asks for the page after it.
        Bundle first = ask(5, bundle("ID", "101", "TAG", ""));
        // Collection 101 holds six products, answered as a page of four and then a page of two.
        assertEquals(4, list(first).size());
        assertFalse(first.getBoolean("products_end"));
        Bundle last = ask(5, bundle("ID", "101", "TAG", first.getString("TAG")));
        assertEquals(2, list(last).size());
        assertTrue(last.getBoolean("products_end"));
        // The last page's tag is "2", which names the page after it.
        assertEquals("2", last.getString("TAG"));
        // A keyword search asked for that page also reports the end.
        assertTrue(ask(7, bundle(app.getString(R.string.keywords), "a", "TAG", "2")).getBoolean("products_end"));
        // Collections: the custom ones first, then the smart ones, then nothing more.
        ask(34, bundle("TAG", app.getString(R.string.category)));
        // After this request the primary load is done and the secondary is not. Request 40
        // finishes it, and 39 then has nothing left to answer.
        assertTrue(ask(4, null).getBoolean("REQUEST_STATUS"));
        assertTrue(CartManager.getInstance(app).isPrimaryLoadDone() && !CartManager.getInstance(app).isSecondaryLoadDone());
        assertTrue(ask(40, null).getBoolean("REQUEST_STATUS"));
        assertTrue(CartManager.getInstance(app).isSecondaryLoadDone());
        assertFalse(ask(39, null).getBoolean("REQUEST_STATUS"));

        // Sort keys: the chosen option (key+direction) wins over the collection's own order.
        assertEquals("Denim Jacket", list(ask(5, bundle("ID", "101", "TAG", "", "ORDER", "price+desc", "SORT_ORDER", "best-desc"))).get(0).getTitle());
        // With title-asc alone, the list starts alphabetically at Classic Cotton T-Shirt.
        assertEquals("Classic Cotton T-Shirt", list(ask(5, bundle("ID", "101", "TAG", "", "SORT_ORDER", "title-asc"))).get(0).getTitle());
        // A re-sort answers as many products as the list shows, the whole collection in the new order.
        ArrayList<Product> newest = list(ask(13, bundle("CATEGORY_ID", "101", "SORT_ORDER", "created-desc",
                app.getString(R.string.product_list), list(first))));
        // The re-sort is sent the four products shown and answers four, led by Striped Polo and
        // ending with Linen Shirt.
        assertEquals(4, newest.size());
        assertEquals("Striped Polo", newest.get(0).getTitle());
        assertEquals("Linen Shirt", newest.get(3).getTitle());

        // Filters: values of a group are alternatives, groups all apply; none ticked is no filter.
        Message groups = Shopper.ask(5, bundle("ID", "104", "TAG", ""), 1).get(0);
        // For collection 104, the filter groups come in the first extra message, whose what is 33.
        assertEquals(33, groups.what);
        @SuppressWarnings("unchecked")
        ArrayList<FilterCategory> filters = (ArrayList<FilterCategory>) groups.getData().getSerializable(app.getString(R.string.list));
        // filtered() keeps earlier ticks. Carry alone gives two products. Carry or Shade, in the
        // same group, gives three. Adding Under 500, from another group, narrows that to one.
        assertEquals("[Canvas Tote Bag, Wool Scarf]", titles(filtered(filters, "Vendor", "Carry")));
        assertEquals("[Aviator Sunglasses, Canvas Tote Bag, Wool Scarf]", titles(filtered(filters, "Vendor", "Shade")));
        assertEquals("[Canvas Tote Bag]", titles(filtered(filters, "Price", "Under 500")));
        // Unticking every value sends filters with nothing selected. All four products come back,
        // and the reply's filter flag is false.
        for (FilterCategory f : filters) for (Attribute a : f.getAttributes()) a.setSelected(false);
        Bundle none = ask(5, bundle("ID", "104", "TAG", "0", app.getString(R.string.filter), filters));
        assertEquals(4, list(none).size());
        assertFalse(none.getBoolean(app.getString(R.string.filter)));
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Product> list(Bundle reply) {
        return (ArrayList<Product>) reply.getSerializable(app.getString(R.string.product_list));
    }

    /** Ticks one more value and asks for the list. */
    private ArrayList<Product> filtered(ArrayList<FilterCategory> filters, String group, String value) {
        for (FilterCategory f : filters)
            for (Attribute a : f.getAttributes())
                if (f.getTitle().equals(group) && a.getName().equals(value)) a.setSelected(true);
        return list(ask(5, bundle("ID", "104", "TAG", "0", app.getString(R.string.filter), filters)));
    }

    private static String titles(ArrayList<Product> products) {
        List<String> titles = new ArrayList<>();
        for (Product p : products) titles.add(p.getTitle());
        // Sorted, so the comparison does not depend on the order the service answers in.
        titles.sort(null);
        return titles.toString();
    }
}
