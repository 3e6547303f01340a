/*
 * Starts the splash screen against the test server and checks that the device's push token is
 * recorded there exactly once. The test waits on AppConfig's isTokenSent flag. The server's
 * records must then hold a single device whose device_token equals AppConfig's registration id and
 * whose mac_id is the ANDROID_ID set at the start. A second splash start must leave the device
 * count at one.
 */
package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;
import android.widget.TextView;

import com.normevo.store185.R;
import com.normevo.store185.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.report.AppConfig;

/** The start registers the device for push and sends its token to the stand-in, once. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {

    @Test
    public void theTokenIsStoredAndSentOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // ANDROID_ID is set before the splash starts, because the sent mac_id must equal this
        // value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Screens.server();
        Screens.hostService();
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppConfig device = AppConfig.getInstance(app);
        Screens.waitFor(device::isTokenSent);
        JSONArray devices = new JSONObject(Screens.server().records()).getJSONArray("devices");
        assertEquals(1, devices.length());
        assertEquals(device.getRegistrationId(), devices.getJSONObject(0).getString("device_token"));
        assertEquals("a1b2c3d4e5f60718", devices.getJSONObject(0).getString("mac_id"));

        // The next start of the app sends it no more.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView expired = (TextView) again.findViewById(R.id.ui_expire_textView);
        // The expiry text appearing on the second splash is taken as the point to check the count
        // again, once that start has done its work.
        Screens.waitFor(() -> expired.getText().length() > 0);
        assertEquals(1, new JSONObject(Screens.server().records()).getJSONArray("devices").length());
    }
}
