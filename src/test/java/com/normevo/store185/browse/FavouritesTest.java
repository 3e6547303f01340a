/*
 * Walks a shopper through three ways of hearting a product, then checks the favourites tab and
 * removes one product again. From the main menu it opens the first banner's product list and
 * hearts row 0. It opens row 1's product page and hearts it there, then searches "dress" from the
 * main toolbar and hearts the first result. The menu, the list and the product page all stay
 * alive, so the tab at index 3 is read from the same menu, and the removal is a second tap on the
 * page held in page. Cycling the menu through its lifecycle makes the tab load its list again.
 */
package com.normevo.store185.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.activities.ProductActivity;
import com.normevo.store185.activities.ProductDetailsActivity;
import com.normevo.store185.activities.SearchProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Hearts on a product list, a search result and a product page fill the favourites tab; a second tap takes one out. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void heartsToggleProductsInTheFavouritesTab() throws Exception {
        ActivityController<MainMenuTypeThree> shown = Shopper.mainMenu();
        MainMenuTypeThree menu = shown.get();
        ViewPager banners = (ViewPager) menu.findViewById(R.id.pager);
        // Polls until the pager holds a banner page tagged 0; clicking before then would
        // dereference null.
        Screens.waitFor(() -> banners.findViewWithTag(0) != null);
        banners.findViewWithTag(0).performClick();
        ProductActivity list = Shopper.open(menu, ProductActivity.class);
        RecyclerView products = (RecyclerView) list.findViewById(R.id.product_recyclerview);
        Shopper.row(products, 1);
        Shopper.row(products, 0).findViewById(R.id.imageview_wish_icon).performClick();
        // The toast text tells that this tap added the product rather than removing it.
        assertEquals(list.getString(R.string.adding_to_wishlist), ShadowToast.getTextOfLatestToast());

        Shopper.row(products, 1).performClick();
        ProductDetailsActivity page = Shopper.open(list, ProductDetailsActivity.class);
        // Waiting for this title shows that row 1 is the chinos the later assertion looks for, and
        // that the page has loaded before its heart is tapped.
        Screens.waitFor(() -> Screens.texts(page).contains("Slim Fit Chinos"));
        page.findViewById(R.id.img_wishlist).performClick();

        ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchProductActivity search = Shopper.open(menu, SearchProductActivity.class);
        ((EditText) search.findViewById(R.id.search_product_search_edittext)).setText("dress");
        RecyclerView results = (RecyclerView) search.findViewById(R.id.search_product_productlist_listview);
        Shopper.row(results, 0).findViewById(R.id.imageview_wish_icon).performClick();

        ViewGroup tabs = (ViewGroup) menu.findViewById(R.id.main_menu_tabs);
        tabs.getChildAt(3).performClick();
        RecyclerView favourites = (RecyclerView) menu.findViewById(R.id.recyclelist_layout_favorite);
        // The tab shows the stored list and asks the service to sync it, under an overlay until it answers.
        View syncing = menu.findViewById(R.id.product_details_transparent_view);
        // A count of 3 alone could be met while the overlay is still up, so both conditions must
        // hold.
        Screens.waitFor(() -> favourites.getAdapter().getItemCount() == 3 && !syncing.isShown());
        String texts = Screens.show(menu, "favourites");
        assertTrue(texts, texts.contains("Classic Cotton T-Shirt") && texts.contains("Slim Fit Chinos") && texts.contains("Floral Summer Dress"));

        // The same page's heart, tapped again, takes the chinos out, and the toast confirms a
        // removal.
        page.findViewById(R.id.img_wishlist).performClick();
        assertEquals(page.getString(R.string.remove_from_wishlist), ShadowToast.getTextOfLatestToast());
        // Back on the main menu, the favourites tab shows the list afresh.
        shown.pause().stop().restart().start().resume();
        Screens.waitFor(() -> favourites.getAdapter().getItemCount() == 2 && !syncing.isShown());
        texts = Screens.show(menu, "favourites_after");
        assertTrue(texts, texts.contains("Classic Cotton T-Shirt") && texts.contains("Floral Summer Dress") && !texts.contains("Slim Fit Chinos"));
    }
}
