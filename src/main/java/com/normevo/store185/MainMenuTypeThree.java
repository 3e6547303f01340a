package com.normevo.store185;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevo.store185.activities.BaseActivity;
import com.normevo.store185.adapter.FragmentTabAdapter;
import com.normevo.store185.cart.CartFragment;
import com.normevo.store185.cart.ProfilePageFragment;
import com.normevo.store185.data.FragmentRouter;
import com.normevo.store185.data.ResultListener;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.ExceptionReporter;

/**
 * The main menu: one pager page per menu feature of the cached app config, with a row of tabs
 * under the pager.
 */
public class MainMenuTypeThree extends BaseActivity implements ResultListener, View.OnClickListener {

    public static boolean splashStarted;
    /** Feature id of the tab shown. */
    public static String currentFeatureId = "";
    /** Set by a container screen that closes to show the tab redirectFeature. */
    public static boolean redirectPending;
    public static String redirectFeature = "";
    public static boolean reloadCategories;
    /** The More tab reloads its lists on its next resume when the change came from selectedTab. */
    public static boolean needsRefresh;
    public static String selectedTab = "";

    JSONArray menuFeatures;
    AppConfig tracker;
    FragmentTabAdapter tabAdapter;
    Fragment currentFragment;
    private ViewPager pager;
    private LinearLayout tabs;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_type_three);
        tracker = settings;
        // Replies to requests sent with this messenger, such as request 14 in onServiceConnected,
        // go to MainMenuHandler.
        messenger = new Messenger(new MainMenuHandler(this));
        // The shop requests are dropped until the platform of the cached config is set.
        FragmentRouter.getInstance(getApplicationContext()).loadEcommerceConfig();
        // A missing or unreadable config gives an empty array, so no tab views are added below.
        menuFeatures = readMenuFeatures(this);

        pager = (ViewPager) findViewById(R.id.main_menu_pager);
        tabs = (LinearLayout) findViewById(R.id.main_menu_tabs);
        // Each tab is tagged with its page index, and onClick casts the tag back to Integer, so
        // the tag must stay an Integer.
        for (int i = 0; i < menuFeatures.length(); i++) {
            TextView tab = new TextView(this);
            tab.setText(menuFeatures.optJSONObject(i).optString("feature_name"));
            tab.setGravity(Gravity.CENTER);
            // setPadding takes raw pixels, not dp, so the tab height varies with screen density.
            tab.setPadding(0, 32, 0, 32);
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the row equally among all tabs.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), this, menuFeatures);
        pager.setAdapter(tabAdapter);
        // Added first, so MainMenuPageListener already sees the new tab's feature id.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        pager.addOnPageChangeListener(new MainMenuPageListener(this));
    }

    /** The menu_features array of the app config cached by the splash screen. */
    public static JSONArray readMenuFeatures(Context context) {
        try {
            // A missing config, or one without app.menu_features, throws and is handled by the
            // catch below.
            String config = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .getString(context.getString(R.string.review_client_details), "");
            return new JSONObject(config).getJSONObject("app").getJSONArray("menu_features");
        } catch (Exception e) {
            new ExceptionReporter(context, e, context.getString(R.string.app_id),
                    context.getString(R.string.api_key), "MainMenuTypeThree").execute();
            return new JSONArray();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The toolbar exists from here on.
        showTab(pager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the tab change, so a later resume does not repeat the
        // redirect.
        if (redirectPending) {
            redirectPending = false;
            changeTab(redirectFeature, "");
        }
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        // Request 14 asks for the shop's name, and the reply reaches handleAbout.
        sendToService(14, null, messenger);
    }

    @Override
    public void onClick(View v) {
        // Selecting the page already shown does not call onPageSelected, so showTab runs only when
        // the page changes.
        pager.setCurrentItem((Integer) v.getTag());
    }

    private void showTab(int position) {
        currentFeatureId = tabAdapter.getFeatureId(position);
        // The feature name is the screen's title, so the toolbar keeps it when the activity's own
        // setup (onPostCreate, a new toolbar on restart) sets the title again.
        setTitle(tabAdapter.getPageTitle(position));
        // Tab views are in page order, so child i is coloured as page i: the theme colour when
        // selected, gray otherwise.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? settings.getThemeColor() : Color.GRAY);
        }
    }

    /** Reply 14: the shop's name, shown under the tab title. */
    void handleAbout(Message msg) {
        Bundle data = msg.getData();
        // A reply that arrives while there is no toolbar is dropped, and the subtitle stays unset.
        if (data.getBoolean("REQUEST_STATUS") && toolbar != null) {
            toolbar.setSubtitle(data.getString("TAG"));
        }
    }

    /** A page other than the cart is shown: favourites changed on other tabs are shown fresh. */
    void onCurrentFragmentChanged() {
        // A page that is not resumed is skipped.
        if (currentFragment instanceof ProfilePageFragment && currentFragment.isResumed()) {
            ((ProfilePageFragment) currentFragment).onTabSelected("Favourite");
        }
    }

    /** Shows the tab of featureId; the profile tab opens on its favourites. */
    public void changeTab(String featureId, String action) {
        // Matching ignores case. With no match the page stays as it is, and with duplicate ids the
        // last match wins.
        for (int i = 0; i < menuFeatures.length(); i++) {
            if (featureId.equalsIgnoreCase(tabAdapter.getFeatureId(i))) {
                pager.setCurrentItem(i);
            }
        }
    }

    /** The login or the cart changed (logout, add to cart from favourites). */
    public void onComplete() {
        // The tab the change happened on is recorded together with the flag.
        needsRefresh = true;
        selectedTab = currentFeatureId;
        for (int i = 0; i < menuFeatures.length(); i++) {
            // Pages that are not created yet give null here, and instanceof is false for null, so
            // they are skipped. Only resumed carts reload now.
            Fragment page = tabAdapter.getCachedFragment(i);
            if (page instanceof CartFragment && page.isResumed()) {
                ((CartFragment) page).refreshCart();
            }
        }
    }
}
