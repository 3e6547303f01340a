/*
 * Builds an app config whose menu lists one feature per row of TABS and caches it where the main
 * menu reads it. It then opens each tab in turn and checks one of three things: a text the tab
 * must show, the page a web view loaded, or a form whose send reaches the server's records. Every
 * request runs against the StubServer from Screens, so the fragments' posts can be read back
 * through records().
 */
package com.normevo.store185.data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.adapter.FragmentTabAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Every feature tab FragmentRouter makes opens from a config listing them and shows its content (the about tab: AboutUsActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class FragmentRouterTest {
    /**
     * Each row is a feature id and the text its tab must show. Null means the tab has no listed
     * text and is checked as a web view or as a form instead. Row order is tab order, since the
     * loop clicks child i for row i.
     */
    private static final String[][] TABS = {{"webview", null}, {"reservation", null},
            {"enquries", null}, {"feedback", null}, {"location", "MG Road store"}, {"gallery", "Spring shoot"},
            {"notification", "Sale is live"}, {"wall", "Loved the summer dress!"}, {"private_wall", "Members' preview"},
            {"review", "Meera - 5/5"}, {"feeds", "How to style a denim jacket"}, {"testimonials", "Priya"}};

    @Test
    public void everyFeatureTabShowsItsContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = Screens.server();
        Screens.hostService();
        JSONObject config = new JSONObject(server.appConfig());
        JSONArray features = new JSONArray();
        for (String[] tab : TABS) {
            // layout_id is the same for every row, and feature_name reuses the id.
            features.put(new JSONObject().put("feature_id", tab[0]).put("layout_id", "1").put("feature_name", tab[0]));
        }
        // Only the first feature, the webview row, gets a URL. The check at its tab looks only at
        // how the loaded URL ends.
        features.getJSONObject(0).put("elements_json", new JSONObject().put("webview_url", "http://127.0.0.1:8185/shop/pages/news.html"));
        // Replaces the served config's menu with the features built here.
        config.getJSONObject("app").put("menu_features", features);
        Screens.behindExpiryCheck(app);
        // Cached before the activity is built, so that setup() already finds this config.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.review_client_details), config.toString()).commit();

        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
        ViewGroup tabs = (ViewGroup) menu.findViewById(R.id.main_menu_tabs);
        FragmentTabAdapter pages = (FragmentTabAdapter) ((ViewPager) menu.findViewById(R.id.main_menu_pager)).getAdapter();
        for (int i = 0; i < TABS.length; i++) {
            String id = TABS[i][0], text = TABS[i][1];
            // A copy the lambda below can capture. i changes on each pass, so it cannot be
            // captured itself.
            int n = i;
            tabs.getChildAt(i).performClick();
            // Waits for the adapter to have created the fragment and its view. Reading the view
            // right after the click could find neither yet.
            Screens.waitFor(() -> pages.getCachedFragment(n) != null && pages.getCachedFragment(n).getView() != null);
            View page = pages.getCachedFragment(i).getView();
            if (text != null) {
                Screens.waitFor(() -> Screens.texts(menu).contains(text));
            } else if (page instanceof WebView) {
                assertTrue(shadowOf((WebView) page).getLastLoadedUrl().endsWith("news.html"));
            } else {
                if (id.equals("reservation")) {
                    // the shop refuses a form without a name, and says why
                    page.findViewById(R.id.feature_form_send).performClick();
                    // Only the reservation tab is first sent empty, to check the refusal shown as
                    // a toast.
                    Screens.waitFor(() -> "Please enter your name and a message".equals(ShadowToast.getTextOfLatestToast()));
                }
                ((TextView) page.findViewById(R.id.feature_form_name)).setText("Asha");
                ((TextView) page.findViewById(R.id.feature_form_message)).setText("A table for two, please");
                page.findViewById(R.id.feature_form_send).performClick();
                // The send counts as done once the server's records hold the feature id, e.g.
                // "feature":"feedback" for the feedback tab.
                Screens.waitFor(() -> server.records().contains("\"feature\":\"" + id + "\""));
            }
        }
    }
}
