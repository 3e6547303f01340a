package privaza.android.baselib.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.normevo.store185.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import privaza.android.baselib.model.UserInfo;

/**
 * The app's configuration and device registration, one object per process. The screens reach it
 * through getInstance(Context) or the static instance.
 *
 * The configuration is parsed from the cached init reply (package-named preferences, key
 * R.string.review_client_details):
 * app.app_name, app.analytics_prefix,
 * app.theme_json.theme_color / primary_color ("#rrggbb"),
 * app.ecomm_details.logo_url / background_url / currency_format / my_account_webview,
 * app.dependency_json.ecomm.platform / option_filter.
 * Screen, event and tab tracking is posted to the backend's analytics path by AnalyticsTask.
 */
public class AppConfig {

    /**
     * Created eagerly but without a context. Callers must go through getInstance before any method
     * that uses context or prefs.
     */
    public static final AppConfig instance = new AppConfig();

    /**
     * Another name for the same object.
     */
    public static final AppConfig settings = instance;

    private Context context;

    private String platform = "";
    private String currencyFormat = "";
    private boolean myAccountWebView;
    private boolean optionFilterEnabled;
    private int themeColor;
    private int primaryColor;
    private String appName = "";
    private String analyticsPrefix = "";
    private String logoUrl = "";
    private String backgroundUrl = "";
    private Bitmap logo;
    private String codeVersion = "";

    private String appId = "";
    private String apiKey = "";
    private String baseUrl = "";

    /**
     * Binds the configuration to the application on the first call and loads it from the stored
     * init reply, credentials and user.
     */
    public static AppConfig getInstance(Context context) {
        // Locks the shared instance so that two threads cannot both run the first load.
        synchronized (instance) {
            // Only the first call loads. Later contexts are ignored, and changes are picked up
            // only by calling reload or loadUserInfo again.
            if (instance.context == null) {
                instance.context = context.getApplicationContext();
                // Credentials load before reload, because reload reports a parse failure with
                // getAppId and getApiKey.
                instance.loadAppSettings();
                instance.reload();
                instance.loadUserInfo();
            }
        }
        return instance;
    }

    /**
     * This package-named file holds the init reply, the user, the registration id, token_sent and
     * the notification counter.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Parses the cached init reply again; values it lacks go back to their defaults.
     */
    public void reload() {
        // Defaults are set first, so keys the reply lacks never keep values from an earlier load.
        // On a parse error, values read before the error stay in place.
        platform = "";
        currencyFormat = "";
        myAccountWebView = false;
        optionFilterEnabled = false;
        themeColor = ContextCompat.getColor(context, R.color.colorPrimary);
        primaryColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        appName = context.getString(R.string.app_name);
        // Falls back to the app name when the reply has no analytics_prefix.
        analyticsPrefix = appName;
        logoUrl = "";
        backgroundUrl = "";

        String cached = prefs().getString(context.getString(R.string.review_client_details), "");
        if (TextUtils.isEmpty(cached))
            return;
        try {
            JSONObject app = new JSONObject(cached).optJSONObject("app");
            if (app == null)
                return;
            appName = app.optString("app_name", appName);
            // The fallback is the app name just read from the reply, not the resource one.
            analyticsPrefix = app.optString("analytics_prefix", appName);

            JSONObject theme = app.optJSONObject("theme_json");
            if (theme != null) {
                // Color.parseColor throws on an ill-formed string. That ends the parse here, so
                // the later sections keep their defaults.
                if (theme.has("theme_color"))
                    themeColor = Color.parseColor(theme.getString("theme_color"));
                if (theme.has("primary_color"))
                    primaryColor = Color.parseColor(theme.getString("primary_color"));
            }

            JSONObject details = app.optJSONObject("ecomm_details");
            if (details != null) {
                // optString gives "" and optBoolean gives false for missing keys, so a partial
                // ecomm_details block still parses.
                logoUrl = details.optString("logo_url");
                backgroundUrl = details.optString("background_url");
                currencyFormat = details.optString("currency_format");
                myAccountWebView = details.optBoolean("my_account_webview");
            }

            JSONObject dependency = app.optJSONObject("dependency_json");
            // has() guards getJSONObject, which throws when the key is missing. A value that is
            // not an object still throws and is reported.
            if (dependency != null && dependency.has("ecomm")) {
                JSONObject ecomm = dependency.getJSONObject("ecomm");
                platform = ecomm.optString("platform");
                optionFilterEnabled = ecomm.optBoolean("option_filter");
            }
        } catch (Exception e) {
            // Parse failures are reported, not thrown, and the app runs on the defaults plus
            // whatever was read before the failure.
            new ExceptionReporter(context, e, getAppId(), getApiKey(), getClass().getSimpleName());
        }
    }

    /** Clears the configuration and applies the stored init reply anew. */
    public void resetConfig() {
        reload();
    }

    /** Reloads the credentials push handling needs: app id, API key and base URL. */
    public void loadAppSettings() {
        appId = context.getString(R.string.app_id);
        apiKey = context.getString(R.string.api_key);
        // Empty until a base URL is stored. It is read once here, so a later change needs another
        // call.
        baseUrl = context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE)
                .getString("base_url", "");
    }

    /** Restores the logged-in user from the preferences. */
    public void loadUserInfo() {
        SharedPreferences prefs = prefs();
        // Missing keys give empty strings, which means logged out.
        UserInfo.set(prefs.getString("user_id", ""), prefs.getString("user_token", ""));
    }

    /** Keeps the logged-in user (empty values log out), also across restarts. */
    public void saveUserInfo(String userId, String userToken) {
        // UserInfo is set first, so the stored values are the null-to-empty ones it keeps.
        UserInfo.set(userId, userToken);
        // commit writes synchronously, so the user is on disk when this returns. It blocks the
        // calling thread while doing so.
        prefs().edit().putString("user_id", UserInfo.getUserId())
                .putString("user_token", UserInfo.getUserToken()).commit();
    }

    public String getUserId() {
        return UserInfo.getUserId();
    }

    // ---- platform and shop settings

    /** The e-commerce platform ("shopify", "zepo"), empty when the app has none or expired. */
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformName() {
        return platform;
    }

    public String getEcommPlatform() {
        return platform;
    }

    public void setEcommPlatform(String platform) {
        this.platform = platform;
    }

    /** The price format, holding R.string.plobal_currency_format(_integer) where the price goes. */
    public String getCurrencyFormat() {
        return currencyFormat;
    }

    public boolean isMyAccountWebView() {
        return myAccountWebView;
    }

    /** Whether option values offered are narrowed to the variants matching the first choice. */
    public boolean isOptionFilterEnabled() {
        return optionFilterEnabled;
    }

    public boolean isOptionsFromVariants() {
        return optionFilterEnabled;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /** Formats an amount with two decimals. */
    public String formatAmount(String amount) {
        // Locale.US keeps "." as the decimal mark on any device locale. For example, "12.5" gives
        // "12.50" and "3.14159" gives "3.14". Non-numeric text throws NumberFormatException, and
        // null throws NullPointerException.
        return String.format(java.util.Locale.US, "%.2f", Double.parseDouble(amount));
    }

    // ---- app identity

    public String getAppId() {
        return appId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppKey() {
        // Returns appId, the same as getAppId.
        return appId;
    }

    public String getAppSecret() {
        // Returns apiKey, the same as getApiKey.
        return apiKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getName() {
        return appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAnalyticsPrefix() {
        return analyticsPrefix;
    }

    public String getAnalyticsCategory() {
        return analyticsPrefix;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public String getCodeVersion() {
        return codeVersion;
    }

    public void setCodeVersion(String codeVersion) {
        this.codeVersion = codeVersion;
    }

    /** The installed version code. */
    public int getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives 0 when the package lookup fails.
            return 0;
        }
    }

    // ---- device registration

    /** The push registration id, empty until the device has registered. */
    public String getRegistrationId() {
        return prefs().getString("registration_id", "");
    }

    /** Stores a new registration id; it still has to be sent to the backend. */
    public void saveRegistrationId(String registrationId) {
        // Resets token_sent so that a changed id is sent to the backend again.
        prefs().edit().putString("registration_id", registrationId).putBoolean("token_sent", false).commit();
    }

    public String getDeviceToken() {
        return getRegistrationId();
    }

    /** The device id the backend knows: the one its init reply gave, else the Android id. */
    public String getMacId() {
        // A stored backend id wins. The Android id is the fallback, and the result is empty if
        // even that is null.
        String macId = prefs().getString("mac_id", "");
        if (TextUtils.isEmpty(macId)) {
            macId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return macId == null ? "" : macId;
    }

    public void setMacId(String macId) {
        prefs().edit().putString("mac_id", macId).commit();
    }

    public String getDeviceDetails() {
        return getMacId();
    }

    public boolean isTokenSent() {
        // Defaults to false, so a fresh install counts as not yet sent.
        return prefs().getBoolean("token_sent", false);
    }

    public void setDeviceRegistered(boolean registered) {
        prefs().edit().putBoolean("token_sent", registered).commit();
    }

    /** A new id for each shown notification. */
    public synchronized int nextNotificationId() {
        // Starts at 1 on a fresh install. synchronized, so two callers on this object cannot read
        // the same value and repeat an id. After Integer.MAX_VALUE the next id wraps to a negative
        // number.
        int id = prefs().getInt("notification_counter", 0) + 1;
        prefs().edit().putInt("notification_counter", id).commit();
        return id;
    }

    /** Downloads an image; null when it cannot be read. Blocking: call off the main thread. */
    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed and the connection released even when decoding fails.
                // decodeStream returns null for data it cannot decode.
                in.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            // A bad URL or a network error is reported, and null is returned.
            new ExceptionReporter(context, e, getAppId(), getApiKey(), getClass().getSimpleName());
            return null;
        }
    }

    // ---- analytics

    public void trackEvent(String category, String action, String label, long value) {
        // Sends an empty event_name.
        trackEvent(category, action, label, value, "");
    }

    public void trackEvent(String category, String action, String label, long value, String eventName) {
        // Each event is its own task and its own POST. THREAD_POOL_EXECUTOR lets these run in
        // parallel rather than queue behind other AsyncTasks on the serial default executor.
        AnalyticsTask task = new AnalyticsTask(context, category, action, label, apiKey, appId);
        // Extra fields must be added before execute, because the form is sent as built.
        task.put("value", String.valueOf(value));
        // An empty event name is still sent, as an empty value.
        task.put("event_name", eventName);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void trackScreen(String screenName) {
        // The screen name goes in the action field and the analytics prefix in the label.
        new AnalyticsTask(context, "screen", screenName, analyticsPrefix, apiKey, appId)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void tagScreen(String screenName) {
        trackScreen(screenName);
    }

    public void trackTab(String tabName, String featureName) {
        // The tab name goes in the action field and the feature name in the label.
        new AnalyticsTask(context, "tab", tabName, featureName, apiKey, appId)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
