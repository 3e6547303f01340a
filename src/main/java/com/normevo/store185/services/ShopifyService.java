/*
 * Bound service that exposes a Messenger. onCreate builds the Messenger around a ServiceHandler
 * and loads the FragmentRouter store that the handler dispatches to. onBind hands clients the
 * Messenger's binder. Both are set in onCreate, which Android runs before onBind.
 */
package com.normevo.store185.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.normevo.store185.data.FragmentRouter;

public class ShopifyService extends Service {

	Messenger messenger;
	FragmentRouter store;

	@Override
	public void onCreate() {
		super.onCreate();

		this.messenger = new Messenger(new ServiceHandler(this));

		// Load store
		this.store = FragmentRouter.getInstance(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
