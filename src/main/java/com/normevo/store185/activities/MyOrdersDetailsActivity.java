/*
 * Requests the same order list as MyOrdersActivity (request 50, TAG list) and shows only its first
 * entry. The summary reuses MyOrdersActivity.describe, and each item becomes one text line. The
 * exchange and return buttons are made visible only once an order is shown.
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
import android.widget.TextView;

import com.normevo.store185.R;
import com.normevo.store185.data.FragmentRouter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Details of the customer's latest order (the one MyOrdersActivity shows first): summary and
 * items, with exchange and return.
 */
public class MyOrdersDetailsActivity extends BaseActivity implements Handler.Callback {

    private TextView summaryText;
    private TextView itemsText;
    private View buttons;
    /**
     * Built on the main looper, so handleMessage can set the text views directly.
     */
    private final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper(), this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders_details);
        setTitle(R.string.order_details_title);

        summaryText = (TextView) findViewById(R.id.orderdetails_summary_text);
        itemsText = (TextView) findViewById(R.id.orderdetails_items_text);
        buttons = findViewById(R.id.orderdetails_buttons);
        findViewById(R.id.orderdetails_exchange_button).setOnClickListener(new DetailsExchangeOrderListener(this));
        findViewById(R.id.orderdetails_return_button).setOnClickListener(new DetailsReturnOrderListener(this));
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        sendTag(50, getString(R.string.list), replyMessenger);
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            Bundle data = msg.getData();
            // A failed request is treated like an empty list, so both cases take the branch below.
            JSONArray orders = data.getBoolean("REQUEST_STATUS") ? new JSONArray(data.getString("RESPONSE")) : new JSONArray();
            if (orders.length() == 0) {
                // Shows the reply's message if there is one, otherwise the empty-orders text.
                summaryText.setText(data.getString(getString(R.string.message), getString(R.string.my_orders_empty)));
                return true;
            }
            // Index 0 is the newest order, the same one MyOrdersActivity shows first.
            JSONObject order = orders.getJSONObject(0);
            summaryText.setText(MyOrdersActivity.describe(this, order));
            StringBuilder items = new StringBuilder();
            JSONArray lines = order.optJSONArray("items");
            // An order without an items array gives no lines, and the items text ends up empty.
            for (int i = 0; lines != null && i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                // optInt gives 0 when quantity is missing. For example, quantity 2, title "Mug"
                // and price "4.50" give "2 x Mug   " plus formatPrice("4.50").
                items.append(line.optInt("quantity")).append(" x ").append(line.optString("title")).append("   ")
                        .append(FragmentRouter.getInstance(this).formatPrice(line.optString("price"))).append('\n');
            }
            // trim drops the newline after the last item.
            itemsText.setText(items.toString().trim());
            buttons.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            report(e);
        }
        return true;
    }
}
