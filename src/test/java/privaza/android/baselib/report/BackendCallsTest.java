package privaza.android.baselib.report;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.normevo.store185.R;
import com.normevo.store185.Screens;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.listener.ResponseListener;

/** Issue 3: the base-URL lookup (no backend, then the stand-in) and an exception report reaching the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    @Test
    public void baseUrlIsLookedUpAndStoredAndExceptionsAreReported() throws Exception {
        lookUp();
        Screens.waitFor(() -> results.size() == 1);
        assertEquals("error", results.get(0));
        assertEquals("", baseUrl());

        Screens.server();
        lookUp();
        Screens.waitFor(() -> results.size() == 2);
        assertEquals("http://127.0.0.1:8185/", results.get(1));
        assertEquals("http://127.0.0.1:8185/", baseUrl());

        new ExceptionReporter(app, new IllegalStateException("cart line lost"), "185", "store185-key", "CartFragment");
        JSONObject[] found = new JSONObject[1];
        Screens.waitFor(() -> (found[0] = reports().optJSONObject(0)) != null);
        JSONObject report = found[0];
        assertEquals("CartFragment 185 ANDROID CaughtException Store 185", report.getString("layout_id") + " " + report.getString("app_id")
                + " " + report.getString("platform") + " " + report.getString("type") + " " + report.getString("app_name"));
        assertEquals(true, report.getString("cause_of_error").startsWith("java.lang.IllegalStateException: cart line lost"));
        assertEquals(true, report.getString("device_info").contains("Model: "));
    }

    private void lookUp() {
        new BaseUrlFetchTask(app, app.getString(R.string.app_id), app.getString(R.string.api_version), new ResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                results.add(String.valueOf(result));
            }

            @Override
            public void onError(Object result) {
                results.add("error");
            }
        }).execute();
    }

    private String baseUrl() {
        return app.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE).getString("base_url", "");
    }

    /** The exception reports the stand-in has recorded. */
    private static JSONArray reports() {
        try (InputStream in = new URL("http://127.0.0.1:8185/records").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("exceptions");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
