package com.normevo.store185.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.activities.ProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J8: a home banner's category lists its products page by page to the end, as grid or list, re-sorted. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    @Test
    public void categoryPagesToItsEndTogglesAndSorts() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        ViewPager banners = (ViewPager) menu.findViewById(R.id.pager);
        Screens.waitFor(() -> banners.findViewWithTag(0) != null);
        banners.findViewWithTag(0).performClick();
        ProductActivity list = Shopper.open(menu, ProductActivity.class);
        RecyclerView products = (RecyclerView) list.findViewById(R.id.product_recyclerview);
        // Pages of four in the collection's own order (best selling); the end of the first page asks for the next.
        Screens.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 5);
        products.scrollToPosition(4);
        Screens.waitFor(() -> products.getAdapter().getItemCount() == 7);
        products.scrollToPosition(6);
        Screens.waitFor(() -> true);
        assertEquals(View.GONE, list.findViewById(R.id.home_screen_collections_popular_product_progress).getVisibility());
        String texts = Screens.show(list, "product_list");
        assertTrue(texts, texts.startsWith("Men's collection") && texts.indexOf("Linen Shirt") < texts.indexOf("Leather Belt"));

        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_product_grid_list_view, 0);
        assertEquals(1, ((GridLayoutManager) products.getLayoutManager()).getSpanCount());

        list.findViewById(R.id.linear_layout_sort).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.waitFor(products::isShown);
        texts = Screens.show(list, "product_list_sorted");
        assertTrue(texts, texts.indexOf("Leather Belt") < texts.indexOf("Linen Shirt"));
    }
}
