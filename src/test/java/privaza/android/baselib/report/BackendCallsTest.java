/*
 * Runs BaseUrlFetchTask twice, first with no server running and then after Screens.server() has
 * started one. Each time it checks both the listener's result and the base_url stored in
 * BaseUrlPreference. The listener appends each outcome to results, and the waits count its size,
 * so the two lookups are checked in order.
 */
package privaza.android.baselib.report;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.normevo.store185.R;
import com.normevo.store185.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.listener.ResponseListener;

/** The base-URL lookup, no backend then the stand-in (exception reports: ExceptionReporterTest). */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    @Test
    public void baseUrlIsStoredOnlyWhenTheLookupAnswers() throws Exception {
        // No server yet, so the task reports an error and nothing is stored; base_url reads as the
        // empty default.
        lookUp();
        Screens.waitFor(() -> results.size() == 1);
        assertEquals("error", results.get(0));
        assertEquals("", baseUrl());

        Screens.server();
        // Now the lookup answers, and its result is also what gets stored.
        lookUp();
        Screens.waitFor(() -> results.size() == 2);
        assertEquals("http://127.0.0.1:8185/", results.get(1));
        assertEquals("http://127.0.0.1:8185/", baseUrl());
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
                // An error is recorded as the word error, so the list keeps one entry per lookup.
                results.add("error");
            }
        }).execute();
    }

    private String baseUrl() {
        return app.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE).getString("base_url", "");
    }
}
