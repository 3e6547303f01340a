/*
 * Loads the address list into an adapter whose selectedPosition marks the chosen address. Delivery
 * then runs as two chained requests: a pincode check tagged add, then cart validation.
 * manageAddressMessage handles the list and pincode replies, and manageValidateMessage handles the
 * validation reply. The progress dialog spans both steps and is dismissed only when the pincode
 * check fails or when validation answers. The result intent carries cartValid, the validation list
 * and the address.
 */
package com.normevo.store185.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.widget.ListView;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.report.CartManager;

/**
 * The customer's addresses (request 22, TAG list). "Deliver here" checks the pincode of the selected
 * address (22, TAG add), then validates the cart (31) and returns cartValid, validate_list and the
 * address; a valid cart goes on to order confirmation.
 */
public class MyAddressesActivity extends BaseActivity {

    /**
     * Holds the address list and selectedPosition; manageValidateMessage reads both.
     */
    AddressListAdapter addressAdapter;
    ProgressDialog progressDialog;
    boolean editEnabled = true;
    /**
     * The service has no request that deletes an address, so the remove action stays hidden.
     */
    boolean removeEnabled = false;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaddresses);
        setTitle(getString(R.string.acc_my_addresses));
        messenger = new Messenger(new AddressHandler(this));
        progressDialog = new ProgressDialog(this);
        // Back cannot close the dialog, so the customer waits for a reply; only the two reply
        // handlers dismiss it.
        progressDialog.setCancelable(false);
        // Starts empty and is filled from the first list reply.
        addressAdapter = new AddressListAdapter(this, this, new ArrayList<Address>());
        ListView listView = (ListView) findViewById(R.id.myaddresses_listview);
        // The empty view shows while the list is empty, including before the first reply.
        listView.setEmptyView(findViewById(R.id.myaddresses_empty_textview));
        listView.setAdapter(addressAdapter);
        listView.setOnItemClickListener(new AddressItemClickListener(this));
        findViewById(R.id.myaddresses_add_button).setOnClickListener(new AddAddressClickListener(this));
        findViewById(R.id.myaddresses_deliver_button).setOnClickListener(new AddressSelectClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after returning from the edit screen; the first load waits for the service.
        if (serviceMessenger != null) {
            loadAddresses();
        }
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        loadAddresses();
    }

    private void loadAddresses() {
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.list));
        sendMessage(22, bundle);
    }

    /**
     * Every request names messenger as its reply target, so every reply comes back to this
     * screen's handler.
     */
    void sendMessage(int what, Bundle bundle) {
        sendToService(what, bundle, messenger);
    }

    void manageAddressMessage(Message message) {
        Bundle data = message.getData();
        // A reply without a TAG becomes "", which matches neither branch and is ignored.
        String tag = data.getString("TAG", "");
        boolean status = data.getBoolean("REQUEST_STATUS");
        if (tag.equalsIgnoreCase(getString(R.string.list))) {
            if (status) {
                // The selection is reset before the new list goes in, because an old index could
                // point at a different or absent address. A failed list reply keeps the current
                // list and selection.
                addressAdapter.selectedPosition = -1;
                addressAdapter.setAddresses((ArrayList<Address>) data.getSerializable(getString(R.string.list)));
            }
        } else if (tag.equalsIgnoreCase(getString(R.string.add))) {
            if (status) {
                // The address is deliverable: the cart is validated against it next.
                Bundle bundle = new Bundle();
                bundle.putString("TAG", getString(R.string.validate));
                // The progress dialog stays up; it is dismissed when the validation reply arrives.
                sendMessage(31, bundle);
            } else {
                progressDialog.dismiss();
                showToast(data.getString(getString(R.string.message), getString(R.string.error_msg)));
            }
        }
    }

    void manageValidateMessage(Message message) {
        // Dismissed before anything else, so a failure and a success both close it.
        progressDialog.dismiss();
        Bundle data = message.getData();
        if (!data.getBoolean("REQUEST_STATUS")) {
            showToast(data.getString(getString(R.string.message), getString(R.string.error_msg)));
            return;
        }
        // The default "" means a missing value is treated as an invalid cart.
        String cartValid = data.getString(getString(R.string.cartValid), "");
        // Precondition: selectedPosition is a valid index into the adapter's addresses. A list
        // reload resets it to -1.
        Address address = addressAdapter.addresses.get(addressAdapter.selectedPosition);
        // The cart reads this address when order confirmation closes without a result.
        CartManager.setPendingAddress(address);
        Intent result = new Intent();
        result.putExtra(getString(R.string.cartValid), cartValid);
        result.putExtra(getString(R.string.validate_list), data.getSerializable(getString(R.string.list)));
        result.putExtra(getString(R.string.add), address);
        // The result is set in both cases, so the caller gets cartValid and validate_list even
        // when the cart is not valid.
        setResult(RESULT_OK, result);
        if (cartValid.equalsIgnoreCase("true")) {
            Intent intent = new Intent(this, OrderConfirmationActivity.class);
            intent.putExtra(getString(R.string.add), address);
            startActivity(intent);
            overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }
        // Closes in both cases: with a valid cart, confirmation replaces this screen; otherwise
        // the caller receives the result.
        finish();
    }
}
