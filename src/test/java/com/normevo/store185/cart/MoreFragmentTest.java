package com.normevo.store185.cart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.activities.FAQActivity;
import com.normevo.store185.activities.MainActivityContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J24: the More tab — its sections as the shop sets them, info and more pages, FAQ (login and logout: LoginActivityTest; rate and share: ShareTest). */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    @Test
    public void moreTabShowsItsSectionsAndOpensPagesAndFaq() throws Exception {
        Screens.hostService();
        Screens.behindExpiryCheck(RuntimeEnvironment.getApplication());
        ActivityController<MainMenuTypeThree> controller = Robolectric.buildActivity(MainMenuTypeThree.class).setup();
        MainMenuTypeThree menu = controller.get();
        ((ViewGroup) menu.findViewById(R.id.main_menu_tabs)).getChildAt(4).performClick();
        Screens.waitFor(() -> Screens.texts(menu).contains("Shipping policy") && Screens.texts(menu).contains("Privacy policy"));
        String texts = Screens.texts(menu);
        assertTrue(texts, texts.contains("Information\n") && texts.contains("Contact us\n") && menu.findViewById(R.id.layout_show_yor_love).isShown());

        Shopper.tap(menu, "Shipping policy");
        MainActivityContainer page = Robolectric.buildActivity(MainActivityContainer.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.more_page_webview);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Orders ship within 2 days"));
        Shopper.tap(menu, "Size chart");
        page = Robolectric.buildActivity(MainActivityContainer.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.more_page_webview)).getLastLoadedUrl().endsWith("size-chart.html"));

        menu.findViewById(R.id.layout_faq).performClick();
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        Screens.waitFor(() -> Screens.texts(faq).contains("How long does delivery take?"));
    }
}
