/*
 * Shared base for the store's screens. It sets up crash reporting, starts and binds the background
 * ShopifyService, themes the toolbar and status bar from the app settings, and offers helpers for
 * toasts, crash reports and messages to the service. onCreate binds the service, so sendToService
 * works from then on. Messages sent before a messenger exists wait in pendingMessages until
 * sendPendingMessages flushes them in order. The options menu's search entry opens the product
 * search screen.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.services.ShopifyService;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.session.NetworkChecker;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {
    protected AppConfig settings;
    protected NetworkChecker session;
    /**
     * Null until a messenger to the service is assigned; while it is null, sendToService queues
     * messages instead of sending them.
     */
    Messenger serviceMessenger = null;
    /**
     * Set by bindShopifyService; while it is null, sendToService drops every message.
     */
    ServiceConnection serviceConnection = null;
    protected Toolbar toolbar = null;
    /**
     * Messages waiting for serviceMessenger, kept in the order they were sent.
     */
    private final List<Message> pendingMessages = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting is set up first, before settings and the service binding, with the core
        // explicitly enabled.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics.Builder().core(new com.crashlytics.android.core.CrashlyticsCore.Builder().disabled(false).build()).build());

        this.settings = AppConfig.getInstance(this);
        this.session = NetworkChecker.getInstance(this);
        // Binding must happen here, before any sendToService call, because sendToService does
        // nothing while serviceConnection is null.
        this.bindShopifyService();
    }

    protected void onStart() {
        super.onStart();
        // This runs on every start, so the toolbar is themed again and re-registered as the action
        // bar each time the activity starts.
        this.setupToolbar();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();

        try {
            // If unbinding through the activity throws, the same connection is unbound through the
            // application context instead.
            this.unbindService(serviceConnection);
        } catch (Exception e) {
            this.getApplicationContext().unbindService(serviceConnection);
        }

    }

    private void setupToolbar() {
        int color = this.settings.getThemeColor();
        // Colouring the status bar needs API 21 (Lollipop); older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(color);
        }

        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            this.toolbar.setTitleTextColor(Color.WHITE);
            this.toolbar.setBackgroundColor(color);
            this.setSupportActionBar(this.toolbar);
        }

        if (this.toolbar != null) {
            // The main menu screen keeps its own navigation icon and every other screen gets the
            // back arrow, but all of them get the back click listener.
            if (!MainMenuTypeThree.class.isInstance(this)) {
                this.toolbar.setNavigationIcon(R.drawable.back_arrow);
            }

            this.toolbar.setNavigationOnClickListener(new ActivityBackClickListener(this));
        }
    }

    /**
     * Hides the grid/list toggle by default; returning true keeps the menu shown.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_product_grid_list_view);
        if (item != null) {
            item.setVisible(false);
        }

        return true;
    }

    /**
     * Requires setupToolbar to have found an R.id.toolbar view, so call it after onStart on a
     * layout that has one; otherwise toolbar is null.
     */
    public void setToolbarTitle(String toolbarTitle) {
        this.toolbar.setTitle(toolbarTitle);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        return true;
    }

    /**
     * Only the search item is handled here, with a slide transition; every item, search included,
     * is still passed to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            this.startActivity(new Intent(this, SearchProductActivity.class));
            this.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when serviceConnection is null. A failed send is only printed and is not queued
     * again.
     */
    public void sendToService(int messageId, Bundle bundle, Messenger serviceCallbackMessenger) {
        // A send before the service connects waits in pendingMessages until the connection arrives.
        if (this.serviceConnection != null) {
            Message msg = new Message();
            msg.what = messageId;
            msg.setData(bundle);
            msg.replyTo = serviceCallbackMessenger;

            if (this.serviceMessenger == null) {
                this.pendingMessages.add(msg);
                return;
            }
            try {
                this.serviceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends request messageId with just a TAG in its bundle.
     */
    void sendTag(int messageId, String tag, Messenger replyTo) {
        Bundle bundle = new Bundle();
        bundle.putString("TAG", tag);
        sendToService(messageId, bundle, replyTo);
    }

    /**
     * Builds an ExceptionReporter from the app id and api key strings and the concrete subclass's
     * simple name, then runs it with execute().
     */
    void report(Exception e) {
        new ExceptionReporter(this, e, getString(R.string.app_id), getString(R.string.api_key), getClass().getSimpleName()).execute();
    }

    void sendPendingMessages() {
        // Sends oldest first and stops as soon as serviceMessenger is null. A message whose send
        // throws has already been removed, so it is not retried.
        while (this.serviceMessenger != null && !this.pendingMessages.isEmpty()) {
            try {
                this.serviceMessenger.send(this.pendingMessages.remove(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty hooks that a subclass can override to react to the service connection.
     */
    protected void onServiceConnected(ComponentName name, IBinder service) {
    }

    protected void onServiceDisconnected(ComponentName name) {
    }

    protected void onServiceBound(ComponentName name, IBinder service) {
    }

    void showMessage(String message) {
        showToast(message);
    }

    private void bindShopifyService() {
        // The null check keeps a second call from starting and binding again.
        if (this.serviceConnection == null) {
            Intent service = new Intent(this, ShopifyService.class);
            // The service is started before binding so it runs on its own. Flag 0 means
            // bindService will not create the service itself.
            this.startService(service);
            this.serviceConnection = new MessengerServiceConnection(this);
            Intent bindIntent = new Intent(this, ShopifyService.class);
            this.bindService(bindIntent, this.serviceConnection, 0);
        }

    }

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
