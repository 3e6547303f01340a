/*
 * Fetches the signed-in customer's orders once the service is bound, shows them in a spinner, and
 * sends the picked order with the typed reason back as a request. The order ids sit in a list kept
 * in step with the spinner labels, so a spinner position picks its id. Every reply comes back on
 * the main thread through handleMessage. A list reply refills the spinner. Any other reply shows
 * its message, and a successful one closes the screen.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.normevo.store185.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the store to take an order back: the customer picks one of the orders (request 50, TAG
 * list) and gives a reason; the request goes to the service as request 50 with TAG "return".
 */
public class ReturnOrderActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    private Spinner orderSpinner;
    private EditText reasonEdit;
    /**
     * Same order and length as the spinner labels; the spinner position is the index into this
     * list.
     */
    private final ArrayList<String> orderIds = new ArrayList<>();
    private final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper(), this));

    /** Sub-operation of request 50 this screen sends. */
    String requestTag() {
        return "return";
    }

    int titleId() {
        return R.string.return_order_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_request);
        setTitle(titleId());

        orderSpinner = (Spinner) findViewById(R.id.orderrequest_order_spinner);
        reasonEdit = (EditText) findViewById(R.id.orderrequest_reason_edittext);
        findViewById(R.id.orderrequest_submit_button).setOnClickListener(this);
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        // Until this reply arrives, orderIds stays empty and submit only shows the empty-orders
        // toast.
        sendTag(50, getString(R.string.list), replyMessenger);
    }

    @Override
    public void onClick(View v) {
        // Covers both a list that has not arrived yet and a customer with no orders.
        if (orderIds.isEmpty()) {
            showToast(getString(R.string.my_orders_empty));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("TAG", requestTag());
        bundle.putString("order_id", orderIds.get(orderSpinner.getSelectedItemPosition()));
        bundle.putString("reason", reasonEdit.getText().toString());
        sendToService(50, bundle, replyMessenger);
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            // List replies are told apart by their TAG, which the service echoes from the request.
            if (status && getString(R.string.list).equals(data.getString("TAG"))) {
                JSONArray orders = new JSONArray(data.getString("RESPONSE"));
                ArrayList<String> labels = new ArrayList<>();
                // Cleared before the refill so ids and labels stay the same length.
                orderIds.clear();
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject order = orders.getJSONObject(i);
                    orderIds.add(order.optString("id"));
                    labels.add(order.optString("name") + "   " + order.optString("created_at"));
                }
                orderSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
            } else {
                // A failed list request only shows the toast and keeps the screen open. A
                // successful return shows the service's confirmation and then finishes.
                showToast(data.getString(getString(R.string.message), getString(R.string.error_msg)));
                if (status) {
                    finish();
                }
            }
        } catch (Exception e) {
            // JSON parse errors are reported here, not thrown. Returning true marks the message as
            // handled.
            report(e);
        }
        return true;
    }
}
