/*
 * Drives the More tab (tab 4) of the main menu. Its sections load from the shop settings; a page
 * with a body opens as HTML data, while one with a url opens that address. FAQ opens its own
 * screen, and a page list fed to MoreMessageHandler reaches the web view unchanged. Each page is
 * checked in the MainActivityContainer the menu started for it.
 */
package com.normevo.store185.cart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.activities.FAQActivity;
import com.normevo.store185.activities.MainActivityContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The More tab — its sections as the shop sets them, info and more pages, FAQ (login and logout: LoginActivityTest; rate and share: ShareTest). */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    @Test
    public void moreTabShowsItsSectionsAndOpensPagesAndFaq() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        Shopper.tab(menu, 4);
        // Waits for both policy rows and the Information heading, as the sections arrive in
        // replies after the tab opens.
        Screens.waitFor(() -> Screens.texts(menu).contains("Shipping policy") && Screens.texts(menu).contains("Privacy policy")
                && Screens.texts(menu).contains("Information\n"));
        String texts = Screens.texts(menu);
        assertTrue(texts, texts.contains("Information\n") && texts.contains("Contact us\n") && menu.findViewById(R.id.layout_show_yor_love).isShown());

        Shopper.tap(menu, "Shipping policy");
        // Shipping policy has a body, so its text is loaded into the web view as data.
        MainActivityContainer page = Shopper.open(menu, MainActivityContainer.class);
        WebView web = (WebView) page.findViewById(R.id.more_page_webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Orders ship within 2 days"));
        Shopper.tap(menu, "Size chart");
        page = Shopper.open(menu, MainActivityContainer.class);
        // Size chart has a url, so the web view loads that address instead.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.more_page_webview)).getLastLoadedUrl().endsWith("size-chart.html"));

        menu.findViewById(R.id.layout_faq).performClick();
        FAQActivity faq = Shopper.open(menu, FAQActivity.class);
        Screens.waitFor(() -> Screens.texts(faq).contains("How long does delivery take?"));
    }

    @Test
    public void moreTabRightAfterTheFavouritesTabShowsLogin() throws Exception {
        // The favourites tab keeps the cart page alive; More takes it away before its cart reply (27) comes back.
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        Shopper.tab(menu, 3);
        // Waits until the cart fragment exists, is resumed and shows no progress bar before
        // switching tabs.
        Screens.waitFor(() -> {
            CartFragment cart = Shopper.fragment(menu, CartFragment.class);
            return cart != null && cart.isResumed() && !cart.getView().findViewById(R.id.cart_progressBar).isShown();
        });
        Shopper.tab(menu, 4);
        TextView account = (TextView) menu.findViewById(R.id.txtview_logout);
        // Logged out, the account row must end up reading Login even though the cart page is taken
        // away mid-request.
        Screens.waitFor(() -> "Login".contentEquals(account.getText()));
    }

    @Test
    public void pageTextWithPercentAndHashReachesThePageWhole() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        Shopper.tab(menu, 4);
        Screens.waitFor(() -> Screens.texts(menu).contains("Privacy policy"));
        // A reply for request 38 with a JSON page list under TAG, handed to the handler directly.
        Message reply = Message.obtain(null, 38);
        reply.setData(Shopper.bundle("REQUEST_STATUS", true, "TAG", "[{\"title\":\"Offers\",\"body\":\"Save 10% on #summer picks\"}]"));
        new MoreMessageHandler(Shopper.fragment(menu, MoreFragment.class)).handleMessage(reply);

        // The text goes to the web view as it is, not as a URL where % starts an escape and # ends the page.
        Shopper.tap(menu, "Offers");
        WebView web = (WebView) Shopper.open(menu, MainActivityContainer.class).findViewById(R.id.more_page_webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Save 10% on #summer picks"));
    }
}
