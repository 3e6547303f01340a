/*
 * Checks the home tab's grid: banners, collections and products load, a product row shows a price,
 * and a page fed straight to HomeMessageHandler changes what the grid binds. The second test
 * starts the menu offline, then feeds an empty last page and expects the load-more spinner hidden.
 */
package com.normevo.store185.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.Product;

/** The home tab shows banners, collections and a page of products from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void homeTabShowsBannersCollectionsAndAPageOfProducts() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        RecyclerView home = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        // Nothing is checked until the grid has more than two rows and the Men collection shows.
        Screens.waitFor(() -> home.getAdapter().getItemCount() > 2 && Screens.texts(menu).contains("Men"));
        String texts = Screens.texts(menu);
        assertTrue(texts, texts.contains("Featured products") && texts.contains("Men"));
        assertTrue(((ViewPager) menu.findViewById(R.id.pager)).getAdapter().getCount() > 0);

        // Scrolling to the last row makes the grid bind product rows, whose prices start with "Rs.
        // ".
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        Screens.waitFor(() -> Screens.texts(menu).contains("Rs. "));

        // A row the grid binds again to a product sold without variants (the shop's last page) shows no price.
        Product plain = new Product();
        plain.setId("2001");
        plain.setTitle("Gift wrap");
        ArrayList<Product> last = new ArrayList<>();
        last.add(plain);
        // The handler gets a one-product page marked as the last, with no variants set on the
        // product.
        new HomeMessageHandler(Shopper.fragment(menu, HomeFragment.class)).handleMessage(page(last));
        // A holder made by hand for the item view type lets the test bind chosen positions and
        // read the price views directly.
        RecyclerView.ViewHolder row = home.getAdapter().createViewHolder(home, ProductGridAdapter.VIEW_TYPE_ITEM);
        TextView price = (TextView) row.itemView.findViewById(R.id.txt_price_discounted);
        home.getAdapter().bindViewHolder(row, 1);
        assertTrue(price.getText().toString().startsWith("Rs. "));
        // Position products.size() is expected to hold the product just added at the end; with no
        // price to show, the price text is empty and the MRP view is gone.
        home.getAdapter().bindViewHolder(row, HomeFragment.products.size());
        assertEquals("", price.getText().toString());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.txt_price_mrp).getVisibility());
    }

    @Test
    public void anEmptyLastFirstPageStopsLoading() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the menu starts without fetching its first product page; the
        // connection is restored before the empty reply is fed in.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        HomeFragment home = Shopper.fragment(menu, HomeFragment.class);
        shadowOf(cm).setActiveNetworkInfo(online);

        // Back online, a shop with no products answers the first page empty, and the last one.
        new HomeMessageHandler(home).handleMessage(page(new ArrayList<Product>()));
        assertEquals(View.GONE, home.loadMoreProgress.getVisibility());
    }

    /** A successful reply to request 18 with these products, the last page. */
    private static Message page(ArrayList<Product> products) {
        Message msg = Message.obtain(null, 18);
        // Shopper.bundle takes keys and values in pairs; the products list goes under the key read
        // from R.string.product_list.
        msg.setData(Shopper.bundle("REQUEST_STATUS", true, "products_end", true, "TAG", "9",
                RuntimeEnvironment.getApplication().getString(R.string.product_list), products));
        return msg;
    }
}
