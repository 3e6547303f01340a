/*
 * Opens screens one after another against the StubServer and waits until each expected analytics
 * record appears in records(). The records checked are the start's response cached in preferences,
 * the launch event, a screen, the More tab and the rate-us event. A last request, built by hand,
 * checks that the access code it is given is sent along.
 */
package privaza.android.baselib.report;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.activities.AboutUsActivity;
import com.normevo.store185.activities.ReviewActivity;
import com.normevo.store185.activities.SplashActivity;
import com.normevo.store185.services.AnalyticsRequest;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The start's analytics request, the app launch, a screen, a tab and an event reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTaskTest {

    @Test
    public void launchScreenTabAndEventAreRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = Screens.server();
        Screens.hostService();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen's analytics reply is cached under GOOGLE_ANALYTICS_RESPONSE, and the
        // test waits for it before going on.
        Screens.waitFor(() -> app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .getString("GOOGLE_ANALYTICS_RESPONSE", "").contains("Analytics recorded"));
        Robolectric.buildActivity(ReviewActivity.class).setup();
        Screens.waitFor(() -> server.records().contains("\"category\":\"app\",\"action\":\"launch\",\"label\":\"v1\""));

        // Called before the about and main menu screens, unlike the splash and review screens
        // opened above.
        Screens.behindExpiryCheck(app);
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        Screens.waitFor(() -> server.records().contains("\"category\":\"screen\",\"action\":\"About Us Screen\",\"label\":\"store185\""));
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
        // Tab index 4 is the one whose record names More.
        Shopper.tab(menu, 4);
        Screens.waitFor(() -> server.records().contains("\"category\":\"tab\",\"action\":\"More\",\"label\":\"More\""));
        // The rate-us row exists only once the More tab has shown its view, so the click waits for
        // it.
        Screens.waitFor(() -> menu.findViewById(R.id.layout_rate_us) != null);
        menu.findViewById(R.id.layout_rate_us).performClick();
        Screens.waitFor(() -> server.records().contains(
                "\"category\":\"Engagement\",\"action\":\"App Rate\",\"label\":\"store185\",\"platform\":\"ANDROID\",\"value\":\"1\",\"event_name\":\"rate_app_init_click\""));

        // An analytics request made with a code carries that code.
        JSONObject keys = new JSONObject().put("api_key", app.getString(R.string.api_key)).put("app_id", app.getString(R.string.app_id));
        // The Messenger's handler runs on the main looper. The request carries its own code,
        // 185-PREVIEW, which the record must contain.
        new AnalyticsRequest(new Messenger(new Handler(Looper.getMainLooper())), app, keys, "185-PREVIEW").sendAnalytics();
        Screens.waitFor(() -> server.records().contains("\"analytics_access_token\":\"185-PREVIEW\""));
    }
}
