/*
 * Starts the splash screen with no active network and checks that the error panel shows the
 * check-internet text and that the base URL is already stored in BaseUrlPreference. It then
 * restores the network and presses retry. After retry, the expiry text must appear, the error
 * panel must hide, and no next activity may be started. setUp starts the stub server and the host
 * service before each test, so the splash's requests have something to answer them.
 */
package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.normevo.store185.R;
import com.normevo.store185.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start screen — base URL lookup, the init answer (expiry), offline error and retry, a 200 answer. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The application context serves system services, string resources and preferences throughout
     * the test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Screens.server();
        Screens.hostService();
    }

    @Test
    public void offlineShowsTheErrorThenRetryGetsTheExpiryAnswer() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same NetworkInfo can be put back before pressing retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the splash sees being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View error = splash.findViewById(R.id.error_Splash);
        Screens.waitFor(error::isShown);
        assertEquals(app.getString(R.string.check_internet),
                ((TextView) splash.findViewById(R.id.error_screen_description)).getText().toString());
        // The base URL is already saved while offline, pointing at the local stub server.
        assertEquals("http://127.0.0.1:8185/",
                app.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE).getString("base_url", ""));

        shadowOf(cm).setActiveNetworkInfo(online);
        splash.findViewById(R.id.error_screen_retry_btn).performClick();
        TextView expired = (TextView) splash.findViewById(R.id.ui_expire_textView);
        // Waits for both visibility and text, since the view can be shown before its text is set.
        Screens.waitFor(() -> expired.isShown() && expired.getText().length() > 0);
        assertTrue(expired.getText().toString().contains("expired"));
        assertFalse(error.isShown());
        // An expiry answer keeps the user on the splash: no activity is started.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
