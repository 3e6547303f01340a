package com.normevo.store185;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.normevo.store185.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app under Robolectric against the backend stand-in. The
 * launcher screen gets the stand-in's init answer (the expiry refusal); then the app begins behind
 * that check with the main menu and the home tab. Each screen is printed and saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is brought up before the service is hosted and before the splash is built,
        // because setup() starts the splash at once.
        Screens.server();
        Screens.hostService();
        // setup() runs create, start, postCreate, resume and visible, so the splash begins its
        // init request here.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View expired = splash.findViewById(R.id.ui_expire_textView);
        // The view must be both shown and filled. A label that is shown but still empty would be
        // printed and saved blank.
        Screens.waitFor(() -> expired.isShown() && ((android.widget.TextView) expired).getText().length() > 0);
        System.out.println("== SplashActivity ==\n" + Screens.show(splash, "1-splash"));

        // The splash stops at the expiry refusal, so the main menu is started directly behind the
        // check rather than from the splash.
        Screens.behindExpiryCheck(RuntimeEnvironment.getApplication());
        Activity menu = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
        RecyclerView home = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        // The adapter must be filled before the scroll below; on an empty list, getItemCount() - 1
        // would be -1.
        Screens.waitFor(() -> home.getAdapter().getItemCount() > 2);
        System.out.println("== MainMenuTypeThree, home tab ==\n" + Screens.show(menu, "2-home"));
        // Scrolling to the last position binds the product rows. A "Rs." price marks them loaded
        // before the third screen is saved.
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        Screens.waitFor(() -> Screens.texts(menu).contains("Rs."));
        System.out.println("== MainMenuTypeThree, home tab products ==\n" + Screens.show(menu, "3-home-products"));
    }
}
