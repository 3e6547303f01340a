/*
 * Connects Android service binding to a BaseActivity. On connect it wraps the binder in a
 * Messenger stored on the owner, sends any pending messages, then calls the owner's two connect
 * hooks. On disconnect it clears the Messenger, unbinds the owner's serviceConnection and calls
 * the disconnect hook.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MessengerServiceConnection implements ServiceConnection {
    final BaseActivity owner;

    MessengerServiceConnection(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // This is assigned first, so sendPendingMessages and both hooks run with serviceMessenger
        // already set.
        owner.serviceMessenger = new Messenger(iBinder);
        owner.sendPendingMessages();
        owner.onServiceConnected(componentName,iBinder);
        owner.onServiceBound(componentName, iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        owner.serviceMessenger = null;
        owner.unbindService(owner.serviceConnection);
        owner.onServiceDisconnected(componentName);
    }
}
