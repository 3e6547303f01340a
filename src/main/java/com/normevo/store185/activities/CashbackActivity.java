/*
 * Shows the customer's cashback balance and the orders it was earned on. When the service
 * connection comes up, request 51 with tag cashback is sent with a reply messenger whose handler
 * runs on the main looper, so handleMessage can set the views directly. It fills the balance line
 * and a plain text list from the JSON reply.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normevo.store185.R;
import com.normevo.store185.data.FragmentRouter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The customer's cashback: balance and the orders it was earned on (request 51, TAG cashback).
 */
public class CashbackActivity extends BaseActivity implements Handler.Callback {

    private TextView balanceText;
    private ListView historyListView;
    /**
     * Built when the field is initialised, with this activity as the callback, so every reply to
     * request 51 lands in handleMessage on the UI thread.
     */
    private final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper(), this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashback);
        setTitle(R.string.cashback_title);
        balanceText = (TextView) findViewById(R.id.cashback_balance_text);
        historyListView = (ListView) findViewById(R.id.cashback_history_listview);
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        sendTag(51, "cashback", replyMessenger);
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            Bundle data = msg.getData();
            // A failed request shows the service's message in place of the balance, or the generic
            // error text when none was sent, and no list adapter is set.
            if (!data.getBoolean("REQUEST_STATUS")) {
                balanceText.setText(data.getString(getString(R.string.message), getString(R.string.error_msg)));
                return true;
            }
            FragmentRouter router = FragmentRouter.getInstance(this);
            JSONObject cashback = new JSONObject(data.getString("RESPONSE"));
            balanceText.setText(getString(R.string.cashback_balance, router.formatPrice(cashback.optString("balance"))));
            ArrayList<String> rows = new ArrayList<>();
            JSONArray history = cashback.optJSONArray("history");
            // history is optional: with no array the loop never runs and the list gets an empty
            // adapter. Each row is the title and the formatted amount joined by three spaces.
            for (int i = 0; history != null && i < history.length(); i++) {
                JSONObject entry = history.getJSONObject(i);
                rows.add(entry.optString("title") + "   " + router.formatPrice(entry.optString("amount")));
            }
            historyListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        } catch (Exception e) {
            report(e);
        }
        return true;
    }
}
