/*
 * Settings screen with a single wired action: a tap on the edit-profile row is handled by
 * SettingsEditProfileClickListener. It inflates the main menu into the action bar and sends no
 * service requests, so it does nothing when the service is bound.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.widget.RelativeLayout;

import com.normevo.store185.R;

public class SettingsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		RelativeLayout relativeEditProfile=(RelativeLayout) findViewById(R.id.layout_edit_profile);

		relativeEditProfile.setOnClickListener(new SettingsEditProfileClickListener(this));
	}

	@Override
	protected void onServiceBound(ComponentName name, IBinder service) {

	}
	@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}

}
