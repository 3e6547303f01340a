/*
 * Shows the static about-us layout, reports its screen to the settings tracker on every resume and
 * inflates the main menu into the action bar. The service connection callback does nothing.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;

import com.normevo.store185.R;

public class AboutUsActivity extends BaseActivity {

  @Override
  protected void onResume() {
    super.onResume();
    settings.trackScreen(getString(R.string.about_us_screen));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_us);
  }

  @Override
  protected void onServiceConnected(ComponentName name, IBinder binder) {
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    // Returning true lets the inflated menu be displayed.
    return true;
  }

}
