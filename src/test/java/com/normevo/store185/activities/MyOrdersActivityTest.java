/*
 * Drives a logged-in customer from the account tab to the orders screen, where two orders have
 * been placed. It then files a return on the newer order and an exchange on the older one. Each
 * request is checked by reading that order's status back from the shop. The details, return and
 * exchange screens are opened from the orders screen or from details. Each status is read only
 * after its request screen is finishing.
 */
package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My orders, an order's details, and return and exchange requests that reach the shop. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersActivityTest {

    @Test
    public void ordersDetailsReturnAndExchange() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        String customer = Shopper.logIn("asha@example.com");
        // The scarf order is placed second, so it is the newer one: the latest-order header must
        // start with its number, and the return below targets it.
        String belt = Shopper.order(customer, "5091"), scarf = Shopper.order(customer, "5131");

        Shopper.tab(menu, 3);
        menu.findViewById(R.id.txtView_My_Account).performClick();
        menu.findViewById(R.id.layout_my_orders).performClick();
        MyOrdersActivity orders = Shopper.open(menu, MyOrdersActivity.class);
        TextView latest = (TextView) orders.findViewById(R.id.myorders_latest_order_text);
        // This polls instead of asserting at once because the orders arrive asynchronously; "#"
        // followed by the scarf's order id marks the newer order as the latest.
        Screens.waitFor(() -> latest.getText().toString().startsWith("#" + scarf));
        orders.findViewById(R.id.myorders_second_tab_text).performClick();
        // The second tab's list holds both orders placed above, hence a count of 2.
        assertEquals(2, ((ListView) orders.findViewById(R.id.myorders_listview)).getAdapter().getCount());

        orders.findViewById(R.id.myorders_details_button).performClick();
        MyOrdersDetailsActivity details = Shopper.open(orders, MyOrdersDetailsActivity.class);
        // The details screen belongs to the latest order, so its line item is the single wool
        // scarf.
        Screens.waitFor(() -> Screens.texts(details).contains("1 x Wool Scarf"));

        // Return the latest order; the shop wants a reason.
        details.findViewById(R.id.orderdetails_return_button).performClick();
        ReturnOrderActivity ret = Shopper.open(details, ReturnOrderActivity.class);
        Spinner choice = (Spinner) ret.findViewById(R.id.orderrequest_order_spinner);
        // Both orders must be in the spinner before submitting; the default row 0 is the scarf
        // order, whose status is checked after this request.
        Screens.waitFor(() -> choice.getCount() == 2);
        ret.findViewById(R.id.orderrequest_submit_button).performClick();
        // A submit with an empty reason is refused with this toast and the screen stays open, so
        // the reason is filled in and submit pressed again.
        Screens.waitFor(() -> "Please give a reason".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) ret.findViewById(R.id.orderrequest_reason_edittext)).setText("Too short");
        ret.findViewById(R.id.orderrequest_submit_button).performClick();
        // The screen finishes only after the request has gone through, so the status read below
        // already sees the change.
        Screens.waitFor(ret::isFinishing);
        // Passes no body to the shop helper and reads the status field of the returned order JSON.
        assertEquals("return_requested", Shopper.shop("orders/" + scarf, null).getString("status"));

        // Exchange the older one.
        orders.findViewById(R.id.myorders_exchange_button).performClick();
        ExchangeOrderActivity exchange = Shopper.open(orders, ExchangeOrderActivity.class);
        Spinner other = (Spinner) exchange.findViewById(R.id.orderrequest_order_spinner);
        Screens.waitFor(() -> other.getCount() == 2);
        // Row 0 is the scarf order, as the return above showed, so row 1 moves the exchange to the
        // belt order checked below.
        other.setSelection(1);
        ((EditText) exchange.findViewById(R.id.orderrequest_reason_edittext)).setText("Other colour");
        exchange.findViewById(R.id.orderrequest_submit_button).performClick();
        Screens.waitFor(exchange::isFinishing);
        // The confirmation toast is already shown by the time the screen is finishing.
        assertEquals("Your exchange request is sent", ShadowToast.getTextOfLatestToast());
        assertEquals("exchange_requested", Shopper.shop("orders/" + belt, null).getString("status"));
    }
}
