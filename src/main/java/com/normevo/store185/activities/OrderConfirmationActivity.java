/*
 * Reads the shipping address once from the intent and shows it. After the service connects, it
 * requests the cart lines and renders one TextView per line plus a total. The list reply also
 * stores paymentOptions for the payment step. Back runs goBack, which returns the address in the
 * result only when one was passed in.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store185.R;
import com.normevo.store185.data.FragmentRouter;

import java.util.ArrayList;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.PaymentMode;
import privaza.android.baselib.model.ProductVariant;

/**
 * Shows the shipping address (extra R.string.add) and the cart lines with their total (request 27),
 * whose reply also brings the payment modes handed on to PaymentOptionsActivity.
 */
public class OrderConfirmationActivity extends BaseActivity {

    /**
     * Stays null until a successful list reply, and also when that reply has no payment_modes.
     */
    ArrayList<PaymentMode> paymentOptions;
    private Address address;
    private LinearLayout itemsLayout;
    private TextView totalView;
    private ProgressBar progressBar;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
        setTitle(getString(R.string.acc_order_confirmation));
        messenger = new Messenger(new ConfirmationHandler(this));
        // Can be null: LoginOptionActivity starts this screen with no extras.
        address = (Address) getIntent().getSerializableExtra(getString(R.string.add));
        TextView addressView = (TextView) findViewById(R.id.confirmation_address_textview);
        if (address != null) {
            // Lines shown: name, street, "city - pincode", "state, country", mobile.
            addressView.setText(address.getName() + "\n" + address.getAddress() + "\n" + address.getCity() + " - "
                    + address.getPincode() + "\n" + address.getState() + ", " + address.getCountry() + "\n"
                    + address.getMobile());
        } else {
            addressView.setText(R.string.acc_no_address);
        }
        itemsLayout = (LinearLayout) findViewById(R.id.confirmation_items_layout);
        totalView = (TextView) findViewById(R.id.confirmation_total_textview);
        progressBar = (ProgressBar) findViewById(R.id.confirmation_progressbar);
        findViewById(R.id.confirmation_change_address_button).setOnClickListener(new ConfirmationAddressesListener(this));
        findViewById(R.id.confirmation_add_address_button).setOnClickListener(new ConfirmationEditAddressListener(this));
        findViewById(R.id.confirmation_back_button).setOnClickListener(new ConfirmationBackListener(this));
        findViewById(R.id.confirmation_payment_button).setOnClickListener(new ConfirmationPaymentListener(this));
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        sendTag(27, getString(R.string.list), messenger);
    }

    void manageListMessage(Message message) {
        // Hidden on every reply, whether it succeeded or failed.
        progressBar.setVisibility(View.GONE);
        Bundle data = message.getData();
        if (!data.getBoolean("REQUEST_STATUS")) {
            showToast(data.getString(getString(R.string.message), getString(R.string.error_msg)));
            return;
        }
        paymentOptions = (ArrayList<PaymentMode>) data.getSerializable("payment_modes");
        ArrayList<CartItem> items = (ArrayList<CartItem>) data.getSerializable(getString(R.string.list));
        FragmentRouter formatter = FragmentRouter.getInstance(this);
        // Clearing first means a repeated reply replaces the lines instead of appending to them.
        itemsLayout.removeAllViews();
        // The locally summed total is used only when the reply has no "total".
        float total = 0;
        for (CartItem item : items) {
            // Precondition: the variant index is within the product's variant list.
            ProductVariant variant = item.getProduct().getVariants().get(item.getVariantIndex());
            // As in the cart, a sale price of zero or less means the regular price applies.
            float price = variant.getSalePrice() > 0 ? variant.getSalePrice() : variant.getPrice();
            // With sale price 8.00, price 10.00 and quantity 3, the line adds 24.00. With a sale
            // price of 0, it adds 30.00.
            total += price * item.getQuantity();
            TextView line = new TextView(this);
            line.setText(item.getQuantity() + " x " + Html.fromHtml(item.getProduct().getTitle()) + "   "
                    + formatter.formatPrice(String.format("%.02f", price * item.getQuantity())));
            itemsLayout.addView(line);
        }
        // The shop's total of the order: the items with shipping and the coupon's discount.
        totalView.setText(formatter.formatPrice(String.format("%.02f", data.getFloat("total", total))));
    }

    /**
     * Returns the address to the cart (request 302) and closes the screen.
     */
    void goBack() {
        // Without an address, no result is set, so the caller gets RESULT_CANCELED and no data.
        if (address != null) {
            Intent result = new Intent();
            result.putExtra(getString(R.string.add), address);
            setResult(RESULT_OK, result);
        }
        finish();
        // This slide is the reverse of the one used when the screen opened.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    public void onBackPressed() {
        // Sends system Back through goBack as well, so the address is returned on that path too.
        goBack();
    }
}
