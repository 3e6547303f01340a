/*
 * Builds a two-tab order screen whose tab state lives in package-visible fields, and starts with
 * the first tab selected. Once the service connects, it asks for the order list. Replies go
 * through a Handler on the main looper with this activity as callback, so handleMessage can update
 * views directly. describe turns each order JSON object into one text row; MyOrdersDetailsActivity
 * also uses it. The rows fill the list, and the first row fills the latest-order panel.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normevo.store185.R;
import com.normevo.store185.data.FragmentRouter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Order history of the customer: the first tab shows the latest order with details, exchange and
 * return; the second lists every order. The orders come from the service (request 50, TAG list).
 */
public class MyOrdersActivity extends BaseActivity implements Handler.Callback {

    View firstTabLayout;
    View secondTabLayout;
    TextView firstTabText;
    TextView secondTabText;
    int defaultTextColor;

    private TextView latestOrderText;
    private View latestOrderButtons;
    private ListView ordersListView;
    /**
     * Created with the activity, so it already exists when onServiceConnected sends the request.
     */
    private final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper(), this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        setTitle(R.string.my_orders_title);

        firstTabLayout = findViewById(R.id.myorders_first_tab_layout);
        secondTabLayout = findViewById(R.id.myorders_second_tab_layout);
        firstTabText = (TextView) findViewById(R.id.myorders_first_tab_text);
        secondTabText = (TextView) findViewById(R.id.myorders_second_tab_text);
        // The layout draws both tab titles in the unselected colour.
        defaultTextColor = secondTabText.getCurrentTextColor();
        latestOrderText = (TextView) findViewById(R.id.myorders_latest_order_text);
        latestOrderButtons = findViewById(R.id.myorders_latest_order_buttons);
        ordersListView = (ListView) findViewById(R.id.myorders_listview);

        firstTabText.setOnClickListener(new OrdersFirstTabListener(this));
        secondTabText.setOnClickListener(new OrdersSecondTabListener(this));
        findViewById(R.id.myorders_details_button).setOnClickListener(new OrderDetailsClickListener(this));
        findViewById(R.id.myorders_exchange_button).setOnClickListener(new OrdersExchangeOrderListener(this));
        findViewById(R.id.myorders_return_button).setOnClickListener(new OrdersReturnOrderListener(this));
        findViewById(R.id.myorders_return_two_button).setOnClickListener(new OrdersReturnOrderTwoListener(this));
        // Runs the first tab's own listener, so the initial selection goes through the same code
        // as a tap.
        firstTabText.performClick();
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        sendTag(50, getString(R.string.list), replyMessenger);
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            Bundle data = msg.getData();
            // On failure, the message takes the place of the latest order. The list and the
            // buttons keep their current state.
            if (!data.getBoolean("REQUEST_STATUS")) {
                latestOrderText.setText(data.getString(getString(R.string.message), getString(R.string.error_msg)));
                return true;
            }
            // A missing or malformed RESPONSE throws; the catch below reports it and leaves the
            // views unchanged.
            JSONArray orders = new JSONArray(data.getString("RESPONSE"));
            ArrayList<String> rows = new ArrayList<>();
            for (int i = 0; i < orders.length(); i++) {
                rows.add(describe(this, orders.getJSONObject(i)));
            }
            ordersListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            // Orders come newest first.
            latestOrderText.setText(rows.isEmpty() ? getString(R.string.my_orders_empty) : rows.get(0));
            // Details, exchange and return are hidden when there is no order for them to act on.
            latestOrderButtons.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            report(e);
        }
        // The message counts as handled in every case, including after an exception.
        return true;
    }

    /**
     * One order as text: number and date, then status and total.
     */
    static String describe(Context context, JSONObject order) {
        // optString gives "" for missing keys, so a missing value shows as a blank. For example,
        // name "#1001", status "paid" and total "25" give "#1001   " plus the date, then a new
        // line, then "paid   " plus formatPrice("25").
        return order.optString("name") + "   " + order.optString("created_at") + "\n"
                + order.optString("status") + "   "
                + FragmentRouter.getInstance(context).formatPrice(order.optString("total"));
    }
}
