/*
 * Logs in, places an order and adds two products to the wishlist from their detail screens. It
 * then checks that the favourites tab (tab 3) opens and removes them, and that My account's
 * cashback row opens a screen listing an order. The controller is kept for pause and resume, which
 * make the tab reload the wishlist.
 */
package com.normevo.store185.cart;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.activities.CashbackActivity;
import com.normevo.store185.activities.ProductDetailsActivity;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.report.CartManager;

/** The favourites tab (open, remove after a confirmation) and My account's rows: the cashback (the other rows open in their screens' tests). */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageFragmentTest {

    @Test
    public void favouritesOpenAndRemoveThenMyAccountRows() throws Exception {
        ActivityController<MainMenuTypeThree> shown = Shopper.mainMenu();
        MainMenuTypeThree menu = shown.get();
        // An order for variant 5091 under this login gives the cashback screen at the end an order
        // to list.
        Shopper.order(Shopper.logIn("asha@example.com"), "5091");
        for (String id : new String[] {"1010", "1014"}) {
            Product product = new Product();
            product.setId(id);
            ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class,
                    new Intent(menu, ProductDetailsActivity.class).putExtra("TAG", product)).setup().get();
            // The button listens once the product is bound (after the config reply); it shows before that.
            Screens.waitFor(() -> page.findViewById(R.id.img_wishlist).hasOnClickListeners());
            // Adding to the wishlist does not finish on the click, so the test waits for the list
            // to grow past its earlier size.
            int before = CartManager.getInstance(page).getWishList().size();
            page.findViewById(R.id.img_wishlist).performClick();
            Screens.waitFor(() -> CartManager.getInstance(page).getWishList().size() > before);
        }

        Shopper.tab(menu, 3);
        // Pause and resume make the favourites tab read the wishlist just filled from the detail
        // screens.
        shown.pause().resume();
        RecyclerView favourites = (RecyclerView) menu.findViewById(R.id.recyclelist_layout_favorite);
        Screens.waitFor(() -> Screens.texts(menu).contains("Wool Scarf") && Screens.texts(menu).contains("Leather Belt"));
        favourites.getChildAt(0).findViewById(R.id.layout_favorite_item).performClick();
        // Row 0 is product 1010, the first one added.
        assertEquals("1010", ((Product) Shopper.started(menu, ProductDetailsActivity.class).getSerializableExtra("TAG")).getId());

        favourites.getChildAt(0).findViewById(R.id.imgView_remove_product).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removing row 0 takes Leather Belt away, so product 1010 is the belt here; one row is
        // left.
        Screens.waitFor(() -> !Screens.texts(menu).contains("Leather Belt"));
        assertEquals(1, favourites.getAdapter().getItemCount());

        // My account as rows (orders, addresses and settings: their own tests); the cashback row.
        menu.findViewById(R.id.txtView_My_Account).performClick();
        // The My account rows were opened just above, so the cashback row can now be clicked.
        menu.findViewById(R.id.layout_my_cashback).performClick();
        CashbackActivity cashback = Shopper.open(menu, CashbackActivity.class);
        Screens.waitFor(() -> Screens.texts(cashback).contains("Order #"));
    }
}
