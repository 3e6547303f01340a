/*
 * Fills a one-item cart and opens the confirmation screen directly with a hand-built address
 * extra. It checks the item line, the address block and the shop's total, then pays twice from
 * that same confirmation: first the mode whose order is named cod, then bank deposit. The helpers
 * share the payment-mode list. choose proceeds to payment and taps a mode row. pay taps a row,
 * presses Pay now, confirms the dialog and returns the intent the finished payment screen started.
 * Each payment is verified by reading the created order back from the shop through the orderId
 * extra.
 */
package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import privaza.android.baselib.model.Address;

/** Order confirmation with the shop's total, payment options (a mode's sub-options), cash on delivery, bank deposit details. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void confirmThenPayCashOnDeliveryThenByBankDeposit() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        Shopper.putInCart("1004", "5031", 1);
        Address address = new Address();
        address.setName("Meera");
        address.setAddress("4 Lake Road");
        address.setCity("Pune");
        address.setState("Maharashtra");
        address.setCountry("India");
        address.setPincode("411001");
        // The address travels under a key taken from the text of R.string.add, not from a literal.
        Intent toConfirmation = new Intent(menu, OrderConfirmationActivity.class).putExtra(menu.getString(R.string.add), address);
        OrderConfirmationActivity confirmation = Robolectric.buildActivity(OrderConfirmationActivity.class, toConfirmation).setup().get();
        // This polls because the cart line appears asynchronously; name and price are separated by
        // three spaces in the rendered text.
        Screens.waitFor(() -> Screens.texts(confirmation).contains("1 x Linen Shirt   Rs. 999.00"));
        // The address block is name, street, then "city - pincode", each ending in a newline;
        // state and country are not part of it.
        assertTrue(Screens.texts(confirmation).contains("Meera\n4 Lake Road\nPune - 411001\n"));
        // the shop's total: the shirt and the shipping charge
        assertTrue(Screens.texts(confirmation).contains("Total\nRs. 1049.00\n"));

        // Row 2 is the mode whose sub-options are credit card, debit card and net banking.
        PaymentOptionsActivity payment = choose(confirmation, 2);
        Screens.waitFor(() -> Screens.texts(payment).contains("Credit card\nDebit card\nNet banking\n"));
        ListView modes = (ListView) payment.findViewById(R.id.payment_modes_listview);
        // The first row's selection image is tinted with the grid background colour using
        // SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(payment.getResources().getColor(R.color.grid_background_color), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) modes.getChildAt(0).findViewById(R.id.selected_paymentmode_imageview)).getColorFilter());
        // Taps row 0 of the same modes list, replacing the row 2 choice; the order this creates is
        // the one read as cod.
        Intent toThankYou = pay(payment, 0);
        assertEquals(ThankYouActivity.class.getName(), toThankYou.getComponent().getClassName());
        JSONObject cod = Shopper.shop("orders/" + toThankYou.getStringExtra("orderId"), null);
        // The thank-you URL ends with the created order's own id taken from the shop.
        assertTrue(toThankYou.getStringExtra("url").endsWith("thank_you?order=" + cod.getString("id")));
        assertEquals("placed", cod.getString("status"));

        // A second trip from the same confirmation screen: choose taps row 1, and pay taps row 1
        // again before paying.
        Intent toBank = pay(choose(confirmation, 1), 1);
        // Worked example: the shirt line is 999.00 and the total is 1049.00, so the shop adds
        // 50.00 shipping; the float amount is compared within 0.001.
        assertEquals(1049.0f, toBank.getFloatExtra("payment_amount", 0), 0.001);
        BankDepositActivity bank = Robolectric.buildActivity(BankDepositActivity.class, toBank).setup().get();
        assertTrue(Screens.texts(bank).contains("IFSC\nSBIN0001234\n"));
        // Confirm opens an alert, and the deposit is committed only through its positive button,
        // after which the screen finishes.
        Shopper.tap(bank, "Confirm");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(bank::isFinishing);
        toThankYou = shadowOf(bank).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), toThankYou.getComponent().getClassName());
        JSONObject deposit = Shopper.shop("orders/" + toThankYou.getStringExtra("orderId"), null);
        assertEquals("awaiting_deposit", deposit.getString("status"));
        assertEquals("bank_deposit", deposit.getString("payment"));
    }

    /** Proceeds to payment and picks the mode at this row. */
    private static PaymentOptionsActivity choose(OrderConfirmationActivity confirmation, int mode) {
        Shopper.tap(confirmation, "Proceed to payment");
        PaymentOptionsActivity payment = Shopper.open(confirmation, PaymentOptionsActivity.class);
        ListView modes = (ListView) payment.findViewById(R.id.payment_modes_listview);
        // getChildAt returns null for rows not yet laid out, so this waits until all three mode
        // rows exist.
        Screens.waitFor(() -> modes.getChildCount() == 3);
        // Passes the row's view and its position, so the list's item-click listener sees the same
        // row a real tap would.
        modes.performItemClick(modes.getChildAt(mode), mode, 0);
        return payment;
    }

    /** Picks the mode at this row, pays and confirms; the screen that follows. */
    private static Intent pay(PaymentOptionsActivity payment, int mode) {
        ListView modes = (ListView) payment.findViewById(R.id.payment_modes_listview);
        modes.performItemClick(modes.getChildAt(mode), mode, 0);
        Shopper.tap(payment, "Pay now");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(payment::isFinishing);
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        return shadowOf(payment).getNextStartedActivity();
    }
}
