package com.normevo.store185.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Connects an AppBaseActivity to ShopifyService through a Messenger.
 */
class ShopifyServiceConnection implements ServiceConnection {

    final AppBaseActivity activity;

    ShopifyServiceConnection(AppBaseActivity activity) {
        this.activity = activity;
    }

    /*
     * 1. Save the service Messenger in the client
     * 2. Call activity method to handle any functionality
     * */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        // Must be set before the hook so subclasses can send right away.
        activity.serviceMessenger = new Messenger(service);
        activity.sendPendingMessages();
        activity.onServiceBound(name, service);
    }

    /*
     * 1. Call unbind on client
     * 2. Call Activity method to make any changes on UI thread
     * */
    @Override
    public void onServiceDisconnected(ComponentName name) {

        // Cleared first so sendToService cannot use a dead binder.
        activity.serviceMessenger = null;
        activity.unbindService(activity.serviceConnection);
        activity.onServiceUnbound(name);

    }
}
