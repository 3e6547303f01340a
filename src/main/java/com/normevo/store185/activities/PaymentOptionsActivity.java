/*
 * Lists payment modes in paymentMethodAdapter and shows sub-options from selectedItems in a second
 * list, visible only when that list is non-empty. Every request goes through sendMessage, which
 * adds the shipping address. Replies arrive in handleCheckoutUrlResult, which splits them by TAG
 * into loading the mode list and placing the order. The progress dialog is shown for the list load
 * and dismissed on every reply before the tag is read.
 */
package com.normevo.store185.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.normevo.store185.R;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.PaymentMode;
import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.session.NetworkChecker;

/**
 * Lists the payment modes (passed in as extra R.string.list, else loaded with request 26, TAG list).
 * Paying with a mode (26, TAG get_view_type) places the order; the reply opens the bank deposit
 * details or the payment page in the checkout container.
 */
public class PaymentOptionsActivity extends BaseActivity {

    ProgressDialog progressDialog;
    NetworkChecker connectionChecker;
    PaymentOptionsAdapter paymentMethodAdapter;
    /**
     * A single final list behind subOptionsAdapter. It is cleared when a new mode list arrives,
     * and refreshOptions must run after any change.
     */
    final ArrayList selectedItems = new ArrayList();
    private PaymentOptionsAdapter subOptionsAdapter;
    private ListView subOptionsList;
    private Address address;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);
        setTitle(getString(R.string.acc_payment_title));
        messenger = new Messenger(new PaymentOptionsHandler(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        connectionChecker = session;
        address = (Address) getIntent().getSerializableExtra(getString(R.string.add));
        ArrayList modes = (ArrayList) getIntent().getSerializableExtra(getString(R.string.list));
        // A missing extra becomes an empty list, which makes onServiceConnected load the modes.
        paymentMethodAdapter = new PaymentOptionsAdapter(this, this, modes != null ? modes : new ArrayList());
        ListView methodsList = (ListView) findViewById(R.id.payment_modes_listview);
        methodsList.setAdapter(paymentMethodAdapter);
        methodsList.setOnItemClickListener(new PaymentMethodItemClickListener(this));
        subOptionsAdapter = new PaymentOptionsAdapter(this, this, selectedItems);
        subOptionsList = (ListView) findViewById(R.id.payment_sub_options_listview);
        subOptionsList.setAdapter(subOptionsAdapter);
        findViewById(R.id.payment_pay_button).setOnClickListener(new PaymentSubmitListener(this));
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        // Loads only when the intent brought no modes; a passed-in list of three modes skips this
        // request.
        if (paymentMethodAdapter.getCount() == 0) {
            progressDialog.setTitle(getString(R.string.loading_payment_options));
            progressDialog.setMessage(getString(R.string.please_wait_msg));
            progressDialog.show();
            Bundle bundle = new Bundle();
            bundle.putString("TAG", getString(R.string.list));
            sendMessage(26, bundle);
        }
    }

    void sendMessage(int what, Bundle bundle) {
        // The order is placed for the shipping address this screen was opened with.
        if (address != null) {
            // Every request carries the address when one was given, including the mode list load.
            bundle.putSerializable(getString(R.string.add), address);
        }
        sendToService(what, bundle, messenger);
    }

    void showMessage(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, new PaymentNoOpDialogListener(this)).show();
    }

    void refreshOptions() {
        subOptionsAdapter.notifyDataSetChanged();
        // The sub-option list is hidden whenever selectedItems is empty.
        subOptionsList.setVisibility(selectedItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    void previewConfirmation(PaymentMode mode) {
        // Nothing is sent until Proceed; its listener receives the chosen mode.
        new AlertDialog.Builder(this).setMessage(getString(R.string.acc_pay_with, mode.getName()))
                .setPositiveButton(R.string.proceed, new PaymentConfirmDialogListener(this, mode))
                .setNegativeButton(R.string.cancel, new PaymentNoOpDialogListener(this)).show();
    }

    void handleCheckoutUrlResult(Message msg) {
        // Dismissed for every reply, even one whose tag matches neither branch.
        progressDialog.dismiss();
        Bundle data = msg.getData();
        // A reply without a TAG becomes "" and is ignored after the dismiss.
        String tag = data.getString("TAG", "");
        String message = data.getString(getString(R.string.message), getString(R.string.error_msg));
        try {
            if (tag.equalsIgnoreCase(getString(R.string.list))) {
                if (data.getBoolean("REQUEST_STATUS")) {
                    // The old selection and sub-options are dropped, because an index into the
                    // previous list may not fit the new one.
                    paymentMethodAdapter.selectedPosition = -1;
                    paymentMethodAdapter.setItems((ArrayList) data.getSerializable(getString(R.string.list)));
                    selectedItems.clear();
                    refreshOptions();
                } else {
                    // The dialog cannot be dismissed, so the customer must retry or cancel.
                    new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                            .setPositiveButton(R.string.acc_try_again, new PaymentLoadOptionsListener(this))
                            .setNegativeButton(R.string.cancel, new PaymentCancelListener(this)).show();
                }
            } else if (tag.equalsIgnoreCase(getString(R.string.get_view_type))) {
                if (data.getBoolean("REQUEST_STATUS")) {
                    openPayment(data);
                } else {
                    showMessage(message);
                }
            }
        } catch (Exception e) {
            // Errors from the casts or from openPayment's JSON building are reported instead of
            // escaping the reply handler.
            new ExceptionReporter(this, e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * The order is placed: bank deposit shows its details, a mode paid on a web page opens that page in
     * the checkout container, which goes on to the thank-you screen; one with nothing to pay now
     * (cash on delivery) goes to the thank-you screen at once.
     */
    private void openPayment(Bundle data) throws Exception {
        Intent intent;
        // The order of checks matters: bank_deposit_detail wins over url, and a reply with neither
        // opens the checkout container.
        if (data.containsKey("bank_deposit_detail")) {
            intent = new Intent(this, BankDepositActivity.class);
            intent.putExtra("bank_deposit_detail", data.getString("bank_deposit_detail"));
        } else if (data.containsKey("url")) {
            // A reply carrying url opens ThankYouActivity with that url.
            intent = new Intent(this, ThankYouActivity.class);
            intent.putExtra("url", data.getString("url"));
        } else {
            JSONObject elements = new JSONObject();
            // Builds the feature_details that MainActivityContainer reads. Container_id "1"
            // selects CheckoutWebViewFragment, and elements_json carries the page address under
            // webview_url.
            elements.put("webview_url", data.getString(getString(R.string.get_url)));
            JSONObject featureDetails = new JSONObject();
            featureDetails.put("feature_name", "Checkout");
            featureDetails.put("container_id", "1");
            featureDetails.put("elements_json", elements);
            intent = new Intent(this, MainActivityContainer.class);
            intent.putExtra("feature_details", featureDetails.toString());
        }
        // Added in every branch; MainActivityContainer passes all extras on as fragment arguments.
        // A missing payment_amount becomes 0.
        intent.putExtra("payment_amount", data.getFloat("payment_amount"));
        intent.putExtra("orderId", data.getString("orderId"));
        startActivity(intent);
        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        // Removes this screen from the back stack once the order is placed.
        finish();
    }
}
