package ecommerce.privaza.shopify.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.data.FragmentRouter;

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
    private final List<Message> replies = new ArrayList<>();

    @Test
    public void pagesEndSortKeysOrderAndFiltersMatch() throws Exception {
        Screens.behindExpiryCheck(app);
        FragmentRouter.getInstance(app).loadEcommerceConfig();

        // Paging: pages of four; the last page says so, and its tag asks for the page after it.
        Bundle first = ask(5, products("101", ""));
        assertEquals(4, list(first).size());
        assertFalse(first.getBoolean("products_end"));
        Bundle last = ask(5, products("101", first.getString("TAG")));
        assertEquals(2, list(last).size());
        assertTrue(last.getBoolean("products_end"));
        assertEquals("2", last.getString("TAG"));
        Bundle search = new Bundle();
        search.putSerializable(app.getString(R.string.keywords), "a");
        search.putString("TAG", "2");
        assertTrue(ask(7, search).getBoolean("products_end"));
        // Collections: the custom ones first, then the smart ones, then nothing more.
        ask(34, tag(app.getString(R.string.category)));
        assertTrue(ask(4, null).getBoolean("REQUEST_STATUS"));
        assertTrue(CartManager.getInstance(app).isPrimaryLoadDone() && !CartManager.getInstance(app).isSecondaryLoadDone());
        assertTrue(ask(40, null).getBoolean("REQUEST_STATUS"));
        assertTrue(CartManager.getInstance(app).isSecondaryLoadDone());
        assertFalse(ask(39, null).getBoolean("REQUEST_STATUS"));

        // Sort keys: the chosen option (key+direction) wins over the collection's own order.
        Bundle byPrice = products("101", "");
        byPrice.putString("ORDER", "price+desc");
        byPrice.putString("SORT_ORDER", "best-desc");
        assertEquals("Denim Jacket", list(ask(5, byPrice)).get(0).getTitle());
        Bundle byTitle = products("101", "");
        byTitle.putString("SORT_ORDER", "title-asc");
        assertEquals("Classic Cotton T-Shirt", list(ask(5, byTitle)).get(0).getTitle());
        Bundle resort = new Bundle();
        resort.putString("CATEGORY_ID", "101");
        resort.putString("SORT_ORDER", "created-desc");
        resort.putSerializable(app.getString(R.string.product_list), list(first));
        // A re-sort answers as many products as the list shows, the whole collection in the new order.
        ArrayList<Product> newest = list(ask(13, resort));
        assertEquals(4, newest.size());
        assertEquals("Striped Polo", newest.get(0).getTitle());
        assertEquals("Linen Shirt", newest.get(3).getTitle());

        // Filters: values of a group are alternatives, groups all apply; none ticked is no filter.
        ArrayList<FilterCategory> filters = filters("104");
        assertEquals("[Canvas Tote Bag, Wool Scarf]", titles(filtered(filters, "Vendor", "Carry")));
        assertEquals("[Aviator Sunglasses, Canvas Tote Bag, Wool Scarf]", titles(filtered(filters, "Vendor", "Shade")));
        assertEquals("[Canvas Tote Bag]", titles(filtered(filters, "Price", "Under 500")));
        for (FilterCategory f : filters) for (Attribute a : f.getAttributes()) a.setSelected(false);
        Bundle none = ask(5, filter(filters));
        assertEquals(4, list(none).size());
        assertFalse(none.getBoolean(app.getString(R.string.filter)));
    }

    private Bundle ask(int what, Bundle data) {
        Message msg = Message.obtain(null, what);
        if (data != null) msg.setData(data);
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message reply) {
                replies.add(Message.obtain(reply));
            }
        });
        replies.clear();
        new RequestHandler(app).sendRequest(msg);
        Screens.waitFor(() -> replies.stream().anyMatch(r -> r.what == what));
        return replies.stream().filter(r -> r.what == what).findFirst().get().getData();
    }

    private static Bundle tag(String tag) {
        Bundle b = new Bundle();
        b.putString("TAG", tag);
        return b;
    }

    private static Bundle products(String collection, String tag) {
        Bundle b = tag(tag);
        b.putString("ID", collection);
        return b;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Product> list(Bundle reply) {
        return (ArrayList<Product>) reply.getSerializable(app.getString(R.string.product_list));
    }

    /** The filter groups pushed (reply 33) with a collection's first page. */
    @SuppressWarnings("unchecked")
    private ArrayList<FilterCategory> filters(String collection) {
        ask(5, products(collection, ""));
        Screens.waitFor(() -> replies.stream().anyMatch(r -> r.what == 33));
        return (ArrayList<FilterCategory>) replies.stream().filter(r -> r.what == 33).findFirst().get()
                .getData().getSerializable(app.getString(R.string.list));
    }

    private Bundle filter(ArrayList<FilterCategory> filters) {
        Bundle b = products("104", "0");
        b.putSerializable(app.getString(R.string.filter), filters);
        return b;
    }

    /** Ticks one more value and asks for the list. */
    private ArrayList<Product> filtered(ArrayList<FilterCategory> filters, String group, String value) {
        for (FilterCategory f : filters)
            for (Attribute a : f.getAttributes())
                if (f.getTitle().equals(group) && a.getName().equals(value)) a.setSelected(true);
        return list(ask(5, filter(filters)));
    }

    private static String titles(ArrayList<Product> products) {
        List<String> titles = new ArrayList<>();
        for (Product p : products) titles.add(p.getTitle());
        titles.sort(null);
        return titles.toString();
    }
}
