/*
 * Base activity that links each screen to ShopifyService through a Messenger. onCreate gets the
 * AppConfig and NetworkChecker instances, then starts and binds the service. When the bind
 * completes, ShopifyServiceConnection stores the service Messenger in serviceMessenger, drains
 * pendingMessages and calls the onServiceBound hook. Subclasses call sendToService, which sends at
 * once when connected and queues otherwise, so requests made before the connection arrives are
 * delivered once it does. Exceptions from binding or sending are handed to ExceptionReporter
 * instead of propagating.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.normevo.store185.R;
import com.normevo.store185.services.ShopifyService;

import privaza.android.baselib.session.NetworkChecker;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.ExceptionReporter;

public class AppBaseActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Set by ShopifyServiceConnection when the bind completes and cleared on disconnect; while it
     * is null, sends are queued.
     */
    Messenger serviceMessenger = null;
    /**
     * Non-null once binding has been attempted; sendToService drops requests while it is null, and
     * bindToShopifyService checks it so the service is bound only once.
     */
    ServiceConnection serviceConnection = null;
    /**
     * Messages waiting for the connection, oldest first, drained by sendPendingMessages.
     */
    private final List<Message> pendingMessages = new ArrayList<>();

    protected NetworkChecker session;
    protected AppConfig appConfig;

    public AppBaseActivity() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfig = AppConfig.getInstance(this);
        session = NetworkChecker.getInstance(this);
        // The connection callback arrives asynchronously after onCreate returns, so the first
        // sends usually land in pendingMessages.
        bindToShopifyService();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate so the destroyed activity no longer holds the
        // service connection.
        unbindService(serviceConnection);
    }

    /**
     * Wraps the request type, data bundle and reply Messenger in one Message; replyTo is the
     * Messenger through which the service can answer the calling activity.
     */
    public void sendToService(int requestType, Bundle data, Messenger replyTo) {
        // A send before the bind completes waits in pendingMessages until the connection arrives.
        if (serviceConnection != null) {
            try {
                Message message = new Message();
                message.what = requestType;
                message.setData(data);
                message.replyTo = replyTo;
                if (serviceMessenger == null) {
                    pendingMessages.add(message);
                    return;
                }
                serviceMessenger.send(message);
            } catch (Exception e) {
                new ExceptionReporter(this, e, getResources().getString(R.string.app_id),
                        getResources().getString(R.string.api_key),
                        getClass().getSimpleName());
            }
        }
    }

    /**
     * The loop re-checks serviceMessenger on every pass, so a disconnect during the drain stops it
     * and leaves the rest queued.
     */
    void sendPendingMessages() {
        while (serviceMessenger != null && !pendingMessages.isEmpty()) {
            try {
                // remove(0) takes the oldest message, so the service receives requests in the
                // order they were made; a message whose send throws is already removed and is not
                // retried.
                serviceMessenger.send(pendingMessages.remove(0));
            } catch (Exception e) {
                new ExceptionReporter(this, e, getResources().getString(R.string.app_id),
                        getResources().getString(R.string.api_key),
                        getClass().getSimpleName());
            }
        }
    }

    private void bindToShopifyService() {
        try {
            if (serviceConnection == null) {
                // Binding with flag 0 omits BIND_AUTO_CREATE, so it only connects to a running
                // service; starting it first makes sure it exists.
                startService(new Intent(this, ShopifyService.class));
                serviceConnection = new ShopifyServiceConnection(this);
                bindService(new Intent(this, ShopifyService.class),
                        serviceConnection, 0);
            }
        } catch (Exception e) {
            new ExceptionReporter(this, e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key),
                    getClass().getSimpleName());
        }
    }

    /**
     * Hook for subclasses, called after the messenger is set and queued messages are sent; empty
     * by default.
     */
    protected void onServiceBound(ComponentName name, IBinder service) {

    }

    /**
     * Hook for subclasses, called after the messenger is cleared on disconnect; empty by default.
     */
    protected void onServiceUnbound(ComponentName name) {

    }

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    void showMessage(String message) {
        showToast(message);
    }
}
