package com.normevo.store185.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.activities.ProductActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import privaza.android.baselib.model.Product;

/** A home banner's category lists its products page by page to the end, as grid or list, re-sorted. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    @Test
    public void categoryPagesToItsEndTogglesAndSorts() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        // Pages of four in the collection's own order (best selling); the end of the first page asks for the next.
        ProductActivity list = bannerList(menu);
        RecyclerView products = (RecyclerView) list.findViewById(R.id.product_recyclerview);
        // Row 4 is the loading row after the first page of four; reaching it asks for the rest, 4
        // + 3 = 7 rows.
        products.scrollToPosition(4);
        Screens.waitFor(() -> products.getAdapter().getItemCount() == 7);
        // With all seven shown, reaching the end must ask for nothing more and leave the progress
        // view hidden.
        products.scrollToPosition(6);
        // An always-true wait only lets queued work run.
        Screens.waitFor(() -> true);
        assertEquals(View.GONE, list.findViewById(R.id.home_screen_collections_popular_product_progress).getVisibility());
        String texts = Screens.show(list, "product_list");
        assertTrue(texts, texts.startsWith("Men's collection") && texts.indexOf("Linen Shirt") < texts.indexOf("Leather Belt"));

        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_product_grid_list_view, 0);
        // The toggle from grid to list leaves one column.
        assertEquals(1, ((GridLayoutManager) products.getLayoutManager()).getSpanCount());

        list.findViewById(R.id.linear_layout_sort).performClick();
        // Sort option 1 reverses the best-selling order of the two products checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.waitFor(products::isShown);
        texts = Screens.show(list, "product_list_sorted");
        assertTrue(texts, texts.indexOf("Leather Belt") < texts.indexOf("Linen Shirt"));

        // Opened with the category's id and title but not its model (the category page's header banner may have none).
        ProductActivity bare = Robolectric.buildActivity(ProductActivity.class, new Intent(menu, ProductActivity.class)
                .putExtra("ID", "101").putExtra(menu.getString(R.string.title), "Men")).setup().get();
        RecyclerView bareProducts = (RecyclerView) bare.findViewById(R.id.product_recyclerview);
        Screens.waitFor(() -> bareProducts.getAdapter() != null && bareProducts.getAdapter().getItemCount() >= 5);
    }

    /** A cell that showed a priced product, bound again to a product without variants (as a recycled cell is), shows no price, as grid and as list. */
    @Test
    public void recycledCellOfAProductWithoutVariantsShowsNoOldPrice() throws Exception {
        ProductActivity list = bannerList(Shopper.mainMenu().get());
        RecyclerView products = (RecyclerView) list.findViewById(R.id.product_recyclerview);
        Product giftCard = new Product();
        giftCard.setId("1099");
        giftCard.setTitle("Gift Card");
        // Swaps row 1 for a product with no variants, through the screen's own list, so the
        // adapter sees it.
        shown(list).set(1, giftCard);

        for (String layout : new String[] {"grid", "list"}) {
            @SuppressWarnings("unchecked")
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) products.getAdapter();
            RecyclerView.ViewHolder cell = adapter.createViewHolder(products, 1);
            TextView price = (TextView) cell.itemView.findViewById(R.id.txt_price_discounted);
            View mrp = cell.itemView.findViewById(R.id.txt_price_mrp);
            View discount = cell.itemView.findViewById(R.id.txt_discount_percent);
            // Bound first to a priced product so the cell carries a price; 399 against 499 is 100
            // / 499, about 20%, shown as "20% off".
            adapter.bindViewHolder(cell, 0);
            assertEquals(layout, "Rs. 399.0 Rs. 499.0 20% off", price.getText() + " " + ((TextView) mrp).getText() + " " + ((TextView) discount).getText());
            assertTrue(layout, mrp.getVisibility() == View.VISIBLE && discount.getVisibility() == View.VISIBLE);
            // Rebound to the gift card, the cell must clear the old price and hide the MRP and
            // discount views.
            adapter.bindViewHolder(cell, 1);
            assertEquals(layout, "", price.getText().toString());
            assertTrue(layout, mrp.getVisibility() != View.VISIBLE && discount.getVisibility() != View.VISIBLE);
            ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_product_grid_list_view, 0);
        }
    }

    /** The product list the first home banner opens, its first page (four and the loading row) shown; the next page can follow at once, the list's end being in view. */
    private static ProductActivity bannerList(MainMenuTypeThree menu) {
        ViewPager banners = (ViewPager) menu.findViewById(R.id.pager);
        Screens.waitFor(() -> banners.findViewWithTag(0) != null);
        banners.findViewWithTag(0).performClick();
        ProductActivity list = Shopper.open(menu, ProductActivity.class);
        RecyclerView products = (RecyclerView) list.findViewById(R.id.product_recyclerview);
        // Four products plus the loading row.
        Screens.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() >= 5);
        return list;
    }

    /** The products the list screen holds (no product the shop serves lacks variants). */
    @SuppressWarnings("unchecked")
    private static List<Product> shown(ProductActivity list) throws Exception {
        // Reads the private field "products", so renaming it breaks this test.
        Field products = ProductActivity.class.getDeclaredField("products");
        products.setAccessible(true);
        return (List<Product>) products.get(list);
    }
}
