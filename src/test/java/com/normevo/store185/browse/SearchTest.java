/*
 * Exercises the search screen, which each test opens from the main menu's toolbar through
 * openSearch. The first test checks the category list shown before typing. It then types into the
 * box: "a" pages through results as the list is scrolled to its last row, "zzz" gives the
 * no-results title, the close icon brings the categories back, and the back arrow finishes the
 * screen. It ends by sending a search straight to the service from a screen that is only created.
 * The second test swaps a product in the private searchResults list for one without variants and
 * binds one row twice.
 */
package com.normevo.store185.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.activities.SearchProductActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Product;

/** The toolbar search lists categories, finds products page by page, says so when none match, clears and closes. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void typedWordsFindProductsPageByPage() throws Exception {
        SearchProductActivity search = openSearch();
        ExpandableListView categories = (ExpandableListView) search.findViewById(R.id.search_categories_ExpandableListView);
        // More than four rows means the category data has arrived, so position 2 exists for the
        // click below.
        Screens.waitFor(() -> categories.getExpandableListAdapter() != null && categories.getCount() > 4);
        TextView title = (TextView) search.findViewById(R.id.search_top_title_TextView);
        assertEquals(search.getString(R.string.select_from_category), title.getText().toString());
        assertEquals(new PorterDuffColorFilter(search.getResources().getColor(R.color.button_search_back), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) search.findViewById(R.id.search_product_backarrow_imageview)).getColorFilter());
        categories.performItemClick(null, 2, 0);
        // Clicking a category starts a screen carrying that category's id as the string extra ID.
        assertEquals("103", shadowOf(search).getNextStartedActivity().getStringExtra("ID"));
        assertEquals("Kids", ((Category) categories.getItemAtPosition(2)).getTitle());

        // "a" is in 13 products: pages of six, asked for as the end of the list comes into view.
        EditText box = (EditText) search.findViewById(R.id.search_product_search_edittext);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.search_product_productlist_listview);
        box.setText("a");
        // Counts run one above the products loaded so far: 6 plus one is 7, 12 plus one is 13, and
        // all 13 plus one is 14.
        Screens.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() >= 7);
        assertEquals("Search results for \"a\"", title.getText().toString());
        // Row 6, one past the first page's six products, brings the end into view and asks for the
        // second page.
        results.scrollToPosition(6);
        Screens.waitFor(() -> results.getAdapter().getItemCount() == 13);
        // Row 12 is the end again; the third page holds the one remaining product.
        results.scrollToPosition(12);
        Screens.waitFor(() -> results.getAdapter().getItemCount() == 14);
        assertTrue(Screens.show(search, "search_results").contains("Wool Scarf"));

        box.setText("zzz");
        // Waits on the title because the answer for "zzz" arrives asynchronously.
        Screens.waitFor(() -> title.getText().toString().equals("No results for \"zzz\""));
        // Closing clears the search, restoring the category prompt and list.
        search.findViewById(R.id.search_product_closeicon_imageview).performClick();
        assertEquals(search.getString(R.string.select_from_category), title.getText().toString());
        assertTrue(categories.isShown());
        search.findViewById(R.id.search_product_backarrow_imageview).performClick();
        assertTrue(search.isFinishing());

        // A search sent right after the screen is created, before the service has connected, is answered.
        SearchProductActivity early = Robolectric.buildActivity(SearchProductActivity.class).create().get();
        // Each reply is copied with Message.obtain(m) because the looper recycles a message once
        // its handler returns.
        List<Message> replies = new ArrayList<>();
        early.sendToService(7, Shopper.bundle(early.getString(R.string.keywords), "a", "TAG", "1"),
                new Messenger(new Handler(Looper.getMainLooper(), m -> replies.add(Message.obtain(m)))));
        // Any reply whose what is 7 answers the request, however long the service takes to
        // connect.
        Screens.waitFor(() -> replies.stream().anyMatch(m -> m.what == 7));
    }

    /** A result row that showed a priced product, bound again to a product without variants (as a recycled row is), shows no price. */
    @Test
    public void recycledRowOfAProductWithoutVariantsShowsNoOldPrice() throws Exception {
        SearchProductActivity search = openSearch();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.search_product_productlist_listview);
        ((EditText) search.findViewById(R.id.search_product_search_edittext)).setText("shirt");
        Screens.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 2);
        // searchResults is private, so reflection reaches the list holding the results.
        Field found = SearchProductActivity.class.getDeclaredField("searchResults");
        found.setAccessible(true);
        Product giftCard = new Product();
        giftCard.setId("1099");
        giftCard.setTitle("Gift Card");
        @SuppressWarnings("unchecked")
        List<Product> shown = (List<Product>) found.get(search);
        // Row 1 now holds a product with only an id and a title, so it has no variants and no
        // price to show.
        shown.set(1, giftCard);

        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) results.getAdapter();
        // A single holder is bound to row 0 and then to row 1, as a recycled row is, so texts left
        // over from the first bind would show up.
        RecyclerView.ViewHolder row = adapter.createViewHolder(results, 1);
        TextView price = (TextView) row.itemView.findViewById(R.id.txt_price_discounted);
        View mrp = row.itemView.findViewById(R.id.txt_price_mrp);
        View discount = row.itemView.findViewById(R.id.txt_discount_percent);
        adapter.bindViewHolder(row, 0);
        assertTrue(price.getText().toString(), price.getText().toString().startsWith("Rs. "));
        adapter.bindViewHolder(row, 1);
        // The second bind must clear the price and hide the old price and the discount.
        assertEquals("", price.getText().toString());
        assertTrue(mrp.getVisibility() != View.VISIBLE && discount.getVisibility() != View.VISIBLE);
    }

    /** The search screen, opened from the main menu's toolbar. */
    private static SearchProductActivity openSearch() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        return Shopper.open(menu, SearchProductActivity.class);
    }
}
