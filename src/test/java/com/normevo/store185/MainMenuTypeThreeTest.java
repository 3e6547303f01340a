/*
 * Checks the main menu once it has started with the service bound and the config cached. It must
 * build its tabs from that config, show the shop name as the toolbar subtitle, and switch the
 * pager page and title when a tab is clicked.
 */
package com.normevo.store185;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main menu's tabs from the cached config, the shop's name under the title, tab switching. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTypeThreeTest {
    private MainMenuTypeThree menu;

    @Before
    public void setUp() throws Exception {
        // The service binding and cached config must be in place before the activity is built,
        // because setup runs its creation.
        Screens.hostService();
        Screens.behindExpiryCheck(RuntimeEnvironment.getApplication());
        menu = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
    }

    @Test
    public void tabsComeFromTheConfigAndSwitchTheToolbar() {
        Toolbar toolbar = (Toolbar) menu.findViewById(R.id.toolbar);
        // waitFor runs the main looper until the subtitle matches, failing after ten seconds.
        Screens.waitFor(() -> "Store 185".equals(String.valueOf(toolbar.getSubtitle())));
        assertEquals("Home", String.valueOf(toolbar.getTitle()));
        ViewGroup tabs = (ViewGroup) menu.findViewById(R.id.main_menu_tabs);
        assertEquals(6, tabs.getChildCount());
        assertEquals("Cart", ((TextView) tabs.getChildAt(2)).getText().toString());

        // Clicking tab index 2 must select pager item 2, so tab order and page order have to
        // match.
        tabs.getChildAt(2).performClick();
        Screens.waitFor(() -> "Cart".contentEquals(toolbar.getTitle()));
        assertEquals(2, ((ViewPager) menu.findViewById(R.id.main_menu_pager)).getCurrentItem());
    }
}
