package com.normevo.store185.cart;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: the home tab shows banners, collections and a page of products from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void homeTabShowsBannersCollectionsAndAPageOfProducts() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        RecyclerView home = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        Screens.waitFor(() -> home.getAdapter().getItemCount() > 2 && Screens.texts(menu).contains("Men"));
        String texts = Screens.texts(menu);
        assertTrue(texts, texts.contains("Featured products") && texts.contains("Men"));
        assertTrue(((ViewPager) menu.findViewById(R.id.pager)).getAdapter().getCount() > 0);

        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        Screens.waitFor(() -> Screens.texts(menu).contains("Rs. "));
    }
}
