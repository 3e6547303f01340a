/*
 * Opens the third home banner, a web page, and checks that the container screen it starts loads
 * that page's address in its frame and takes its title.
 */
package com.normevo.store185.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.activities.MainActivityContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A home banner of type web page opens the container screen "4" on its address. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void webPageBannerOpensItsPage() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        ViewPager banners = (ViewPager) menu.findViewById(R.id.pager);
        Screens.waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        // A ViewPager creates pages only near the current one, so it moves to item 2 before
        // waiting for that page to exist.
        banners.setCurrentItem(2);
        Screens.waitFor(() -> banners.findViewWithTag(2) != null);
        banners.findViewWithTag(2).performClick();
        MainActivityContainer container = Shopper.open(menu, MainActivityContainer.class);
        // The web view is the frame's first child, and the loaded address is read from it.
        WebView page = (WebView) ((ViewGroup) container.findViewById(R.id.main_container_frame)).getChildAt(0);
        assertEquals("http://127.0.0.1:8185/shop/pages/news.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("Store news", container.getTitle().toString());
    }
}
