/*
 * Puts two lines in the cart, opens the cart tab, then edits the lines, removes them and checks
 * the totals along the way. The numbers tie together. Quantity 3 of the 299 tee plus the other
 * line gives 1596, so that line costs 699. The two lines first add to 998, and the shown 1048 is
 * 50 more; likewise, 947 after removing the other line is 897 plus 50.
 */
package com.normevo.store185.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import privaza.android.baselib.model.CartItem;

/** The cart tab — items with options and prices, change a quantity, remove with confirmation, the summary, the empty cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTabTest {

    @Test
    public void showEditAndEmptyTheCart() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        Shopper.putInCart("1008", "5071", 1);
        Shopper.putInCart("1010", "5091", 1);
        Shopper.tab(menu, 2);
        // Items (2) appears once the tab has read both lines.
        Screens.waitFor(() -> Screens.texts(menu).contains("Items (2)"));
        String texts = Screens.texts(menu);
        assertTrue(texts, texts.contains("Kids Graphic Tee\n4-5\nQty: 1\n") && texts.contains("Rs. 299.0") && texts.contains("Total: Rs. 1048.00"));
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.layout_shopping_cart_items);

        Shopper.tap(Shopper.row(list, 0), "Edit");
        View edit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Spinner quantity = (Spinner) edit.findViewById(R.id.spinner_product_quantity);
        // the choice goes up to the 20 in stock
        assertEquals(20, quantity.getAdapter().getCount());
        // Selection 2 is quantity 3: with the other line's 1, the count becomes Items (4).
        quantity.setSelection(2);
        Shopper.tap(edit, "Update");
        Screens.waitFor(() -> Screens.texts(menu).contains("Items (4)"));
        Shopper.row(list, 2);
        assertTrue(Screens.texts(menu).contains("Total: Rs. 1596.00\n"));
        assertTrue(Screens.texts(menu).contains("Sub Total\nRs. 1596.00\nShipping Charges\nFREE\n"));

        // the tee sells out: its quantity list is empty, and Update leaves the line as it is
        CartItem tee = Shopper.fragment(menu, CartFragment.class).cartItems.get(0);
        // Emptying the stock of the tee's own variant, inside the fragment's cart list, makes the
        // next Edit offer no quantities.
        tee.getProduct().getVariants().get(tee.getVariantIndex()).setInventoryQuantity(0);
        Shopper.tap(Shopper.row(list, 0), "Edit");
        View soldOut = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(0, ((Spinner) soldOut.findViewById(R.id.spinner_product_quantity)).getAdapter().getCount());
        Shopper.tap(soldOut, "Update");

        // Row 1 is the second line, and its removal goes through the dialog's positive button.
        Shopper.tap(Shopper.row(list, 1), "Remove");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> Screens.texts(menu).contains("Items (3)"));
        assertTrue(Screens.texts(menu).contains("Total: Rs. 947.00"));

        // Removing the last line leaves the empty-cart text.
        Shopper.tap(Shopper.row(list, 0), "Remove");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> Screens.texts(menu).contains("Your cart is empty"));
    }
}
