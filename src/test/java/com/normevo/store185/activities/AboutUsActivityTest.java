/*
 * Checks that the about-us text appears in two places: the standalone AboutUsActivity and one tab
 * of MainMenuTypeThree. Both Screens setup calls run before either screen is built.
 */
package com.normevo.store185.activities;

import static org.junit.Assert.assertTrue;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about-us screen, and the about-us tab with the stand-in's entries. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutScreenAndAboutTabShowTheStore() throws Exception {
        Screens.hostService();
        Screens.behindExpiryCheck(RuntimeEnvironment.getApplication());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The about screen is read straight after setup. It is not waited on the way the menu tab
        // is.
        assertTrue(Screens.texts(about).contains("We are an online store."));

        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
        Shopper.tab(menu, 5);
        // Each expected text joins a heading and its body with a newline, so both halves must
        // match as one string.
        Screens.waitFor(() -> Screens.texts(menu).contains("About Store 185\nEveryday clothing and accessories since 2012."));
        assertTrue(Screens.texts(menu).contains("Our promise\nFair prices, easy returns, quick delivery."));
    }
}
