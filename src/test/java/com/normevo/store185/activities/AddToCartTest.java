/*
 * Runs one long add-to-cart flow through three routes and checks the cart's variant ids after
 * each. First, on the product page, a size is picked, the confirmation dialog is accepted and "go
 * to cart" opens the cart container. Then the product is wishlisted from that page and added again
 * from the favourites tab through an options dialog. Finally the option filter is turned off and
 * the favourites route is repeated with another value. The cart keeps its items across all steps,
 * so entries are checked in order by index 0, 1 and 2.
 */
package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.cart.ProfilePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.report.CartManager;

/** Add to cart from the product page (option choice, then "go to cart") and from the favourites tab. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {

    @Test
    public void addFromTheProductPageWithAnOptionThenFromFavouritesThroughTheOptionsDialog() throws Exception {
        ActivityController<MainMenuTypeThree> shown = Shopper.mainMenu();
        MainMenuTypeThree menu = shown.get();
        RecyclerView home = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        // Waits for more than two products and then scrolls to the last one, so the jacket's row
        // exists and can be found by its text.
        Screens.waitFor(() -> home.getAdapter().getItemCount() > 2);
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        Screens.waitFor(() -> Screens.texts(menu).contains("Denim Jacket"));
        Shopper.tap(menu, "Denim Jacket");
        // The product page is built by hand from the intent the home screen started, because
        // Robolectric only records that start.
        Intent open = shadowOf(menu).getNextStartedActivity();
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, open).setup().get();
        Screens.waitFor(() -> Screens.texts(page).contains("Select Size"));

        Shopper.tap(page, "XL");
        Shopper.tap(page, "ADD TO CART");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message must name the chosen size before the dialog is accepted.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Size : XL"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> Screens.texts(page).contains("GO TO CART"));
        // Choosing XL must give variant "5043" as the first cart item.
        assertEquals("5043", cart().get(0).getVariantId());
        Shopper.tap(page, "GO TO CART");
        Intent cartScreen = Shopper.started(page, MainActivityContainer.class);
        // The cart is reached through MainActivityContainer, whose JSON extra must carry
        // container_id "2".
        assertTrue(cartScreen.getStringExtra("feature_details").contains("\"container_id\":\"2\""));

        page.findViewById(R.id.img_wishlist).performClick();
        Screens.waitFor(() -> CartManager.getInstance(page).getWishList().size() == 1);
        Shopper.tab(menu, 3);
        RecyclerView favourites = (RecyclerView) menu.findViewById(R.id.recyclelist_layout_favorite);
        // The favourites row is tapped only after the product is listed and this fragment's
        // transparent overlay is no longer shown. Otherwise the tap could land on the overlay.
        View overlay = Shopper.fragment(menu, ProfilePageFragment.class).getView().findViewById(R.id.product_details_transparent_view);
        Screens.waitFor(() -> Shopper.find(favourites, "Denim Jacket") != null && !overlay.isShown());
        Shopper.tap(favourites, "ADD TO CART");
        Dialog options = ShadowDialog.getLatestDialog();
        Shopper.tap(options.getWindow().getDecorView(), "L");
        Shopper.tap(options.getWindow().getDecorView(), "Add to cart");
        // Adding from favourites must both grow the cart to two items and empty the favourites
        // list.
        Screens.waitFor(() -> cart().size() == 2 && Screens.texts(menu).contains("No favourites yet"));
        // Size L from the dialog maps to variant "5042".
        assertEquals("5042", cart().get(1).getVariantId());

        // with the option filter off the dialog offers every value, and the one tapped is added
        Shopper.optionFilterOff(page);
        page.findViewById(R.id.img_wishlist).performClick();
        Screens.waitFor(() -> CartManager.getInstance(page).getWishList().size() == 1);
        // The menu is paused and resumed after the new wishlist entry, so that its favourites tab
        // shows the product again before the next wait.
        shown.pause().resume();
        Screens.waitFor(() -> Shopper.find(favourites, "Denim Jacket") != null && !overlay.isShown());
        Shopper.tap(favourites, "ADD TO CART");
        Dialog again = ShadowDialog.getLatestDialog();
        Shopper.tap(again.getWindow().getDecorView(), "M");
        Shopper.tap(again.getWindow().getDecorView(), "Add to cart");
        Screens.waitFor(() -> cart().size() == 3);
        // Size M, picked with the filter off, maps to variant "5041" as the third item.
        assertEquals("5041", cart().get(2).getVariantId());
    }

    /**
     * Reads the cart items through CartManager.getInstance with the application context, so the
     * list holds what the screens added.
     */
    private static java.util.ArrayList<CartItem> cart() {
        return CartManager.getInstance(RuntimeEnvironment.getApplication()).getCartItems();
    }
}
