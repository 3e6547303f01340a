/*
 * Opens HandleNotificationActivity with no payload and waits for the StubServer's records to name
 * it. It then checks the fields of the single exception report: stack trace, device and firmware
 * blocks, app name and id, platform, type, layout and version. Last, it builds an
 * ExceptionReporter against a base URL with a space in it; the test passes as long as that
 * constructor returns.
 */
package privaza.android.baselib.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.normevo.store185.Screens;
import com.normevo.store185.activities.HandleNotificationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** An exception a screen catches (a notification screen opened without its payload) is reported to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReporterTest {

    @Test
    public void aCaughtExceptionReachesTheStandInWithItsFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = Screens.server();
        Screens.behindExpiryCheck(app);
        Robolectric.buildActivity(HandleNotificationActivity.class).setup();
        Screens.waitFor(() -> server.records().contains("HandleNotificationActivity"));

        // The records hold an exceptions array, and exactly one report is expected, so a repeated
        // report would fail the count.
        JSONArray reports = new JSONObject(server.records()).getJSONArray("exceptions");
        assertEquals(1, reports.length());
        JSONObject report = reports.getJSONObject(0);
        // The trace must reach showPayload in the notification screen.
        assertTrue(report.getString("cause_of_error").contains("at com.normevo.store185.activities.HandleNotificationActivity.showPayload"));
        assertTrue(report.getString("device_info").contains("************ DEVICE INFORMATION ***********\nBrand: "));
        assertTrue(report.getString("firmware").contains("************ FIRMWARE ************\nSDK: "));
        assertEquals("Store 185", report.getString("app_name"));
        assertEquals("ANDROID", report.getString("platform"));
        assertEquals("CaughtException", report.getString("type"));
        assertEquals("HandleNotificationActivity", report.getString("layout_id"));
        assertEquals(app.getString(com.normevo.store185.R.string.app_id), report.getString("app_id"));
        // AppConfig.instance is read directly, and the version is compared in its string form.
        assertEquals(String.valueOf(AppConfig.instance.getAppVersion()), report.getString("app_version"));

        // A report that cannot be posted (a space in the configured base URL) ends there, not reported again and again.
        app.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE).edit()
                .putString("base_url", "http://127.0.0.1:" + server.port() + "/store 185/").commit();
        // The reporter is only constructed, never called further, and uses the base URL with a
        // space set just above.
        new ExceptionReporter(app, new Exception("not posted"), "185", "key", "ExceptionReporterTest");
    }
}
