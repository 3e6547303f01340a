/*
 * Startup screen that decides where the app goes first. onCreate starts BaseUrlFetchTask, replays
 * the init response cached in SharedPreferences to set the logo and platform, and checks push
 * registration. Once the service is bound and a base URL is known, it sends the app details as
 * request types 1 and 41. Replies arrive through a Messenger on SplashHandler, and
 * handleInitResponse caches them, then opens MainMenuTypeThree or shows the expiry, update or
 * error view. hasLocalConfig lets a stored ecommerce config open the menu before any reply arrives
 * and keeps a later reply from opening it again.
 */
package com.normevo.store185.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.data.FragmentRouter;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.BaseUrlFetchTask;
import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.report.AppConfig;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private ImageView logoView;
    private TextView expireTextView, errorDescriptionView;
    ProgressBar progressBar;
     View errorSplashView;
    private Button retryButton;

     /**
      * Set in loadConfigAndNavigate; when true, the main menu was already opened there, so a
      * successful init reply does not open it a second time.
      */
     private boolean hasLocalConfig = false;
     /**
      * Guards onServiceBound so the app details are sent at most once per activity instance.
      */
     boolean isAppDetailsSent = false;
  private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private View errorContainer;
     /**
      * Holds the last show_logo_on_splash value from theme_json; "1" shows the logo and any other
      * value hides it.
      */
     private String showLogoSetting = "1";
     private Messenger messenger;
            String regId;
     AppConfig deviceInfo;

     com.google.android.gms.gcm.GoogleCloudMessaging gcmRegistrar;

     FragmentRouter configStore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        MainMenuTypeThree.splashStarted = true;
        // The base URL fetch starts before the rest of the setup; its result arrives through
        // SplashStartCallback.
        requestInitConfig();
        configStore = FragmentRouter.getInstance(this);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        messenger = new Messenger(new SplashHandler(this));
        deviceInfo = AppConfig.getInstance(this);

        AppConfig.instance.setCodeVersion(getResources().getString(R.string.code_version));

        regId = deviceInfo.getRegistrationId();

        registerForPush();
        logoView = (ImageView) findViewById(R.id.imageView);

        errorSplashView = findViewById(R.id.error_Splash);
        retryButton = (Button) findViewById(R.id.error_screen_retry_btn);
        errorDescriptionView = (TextView) findViewById(R.id.error_screen_description);
        progressBar = (ProgressBar) findViewById(R.id.splash_progressBar);
        errorContainer = findViewById(R.id.rlErrorView);
        expireTextView = (TextView) findViewById(R.id.ui_expire_textView);
        retryButton.setOnClickListener(new SplashRetryClickListener(this));
        // Replays the last cached init response, so logo visibility and platform apply before the
        // network answers; with nothing cached, the empty string makes applyAppConfig do nothing.
        String jsonText = prefs.getString(getResources()
                .getString(R.string.review_client_details), "");

        applyAppConfig(jsonText);

    }

    /**
     * Tries to load or register an id only when Play services report success (0) and no id is held
     * yet; the log records only whether an id is present, not the id itself.
     */
    private void registerForPush(){
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0) {
            if (TextUtils.isEmpty(regId)) {
                regId = loadRegistrationId();
                Log.d("RegisterActivity", "GCM RegId present: " + !TextUtils.isEmpty(regId));
            }

        }
    }

        /**
         * Reads the stored id again and starts RegisterDeviceTask with this activity only when
         * that id is empty.
         */
        public String loadRegistrationId() {
        regId = deviceInfo.getRegistrationId();
        if (TextUtils.isEmpty(regId)) {
            RegisterDeviceTask registerDeviceTask = new RegisterDeviceTask(this);
            registerDeviceTask.execute();
        }
        return regId;
    }

    final void requestInitConfig() {
        // The task gets the app id and API version from resources and hands its outcome to
        // SplashStartCallback.
        BaseUrlFetchTask baseRepositor = new BaseUrlFetchTask(this, getResources().getString(R.string.app_id),
                getResources().getString(R.string.api_version), new SplashStartCallback(this));
        baseRepositor.execute();
    }

    final void showBaseUrlFailureDialog() {
        try {
            // The dialog is not cancelable, so the user has to choose Retry or Cancel, handled by
            // SplashRetryDialogListener and SplashExitDialogListener.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Alert");
            alert.setCancelable(false);
            alert.setMessage(getString(R.string.base_url_failure));

            alert.setPositiveButton("Retry",
                    new SplashRetryDialogListener(this));

            alert.setNegativeButton("Cancel",
                    new SplashExitDialogListener(this));
            alert.create().show();

        } catch (Exception e) {
            ExceptionReporter reporter = new ExceptionReporter(this, e, getResources()
                    .getString(R.string.app_id), getResources().getString(R.string.api_key), getClass()
                    .getSimpleName());
            reporter.execute();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hides the toolbar inherited from BaseActivity each time the screen becomes visible.
        toolbar.setVisibility(View.GONE);
    }

    public void sendRequest(int requestType, Bundle params) {
        sendToService(requestType, params, messenger);
    }

    /*
         * Response handler for app init request
         */
    void onInitResponse(Message response) {

        Bundle bundle = response.getData();

        // Success and failure both end in handleInitResponse, which catches its own errors. A
        // failed request with an empty or missing RESPONSE falls back there to the cached init
        // reply.
        if (bundle.getBoolean("REQUEST_STATUS")) {
            try {
                String jsonText = bundle.getString("RESPONSE");
                Log.d("Init", jsonText);
                handleInitResponse(jsonText);
            } catch (Exception e) {
                ExceptionReporter reporter = new ExceptionReporter(this, e, getResources()
                        .getString(R.string.app_id), getResources().getString(R.string.api_key), getClass()
                        .getSimpleName());
                reporter.execute();
            }

        } else {
            String jsonText = bundle.getString("RESPONSE");
            handleInitResponse(jsonText);
        }
    }

    /**
     * Response handler for app anaytics.
     */
    void onAnalyticsResponse(Message response) {

        /*
         * The response is only logged, not parsed.
         */
        Bundle bundle = response.getData();

        // A failed analytics request is passed to handleInitResponse, so its RESPONSE is treated
        // like an init reply: it is cached and can open the main menu or show the error views.
        if (bundle.getBoolean("REQUEST_STATUS")) {
            try {
                String jsonText = bundle.getString("RESPONSE");
                Log.d("Analytics", jsonText);

            } catch (Exception e) {
                ExceptionReporter reporter = new ExceptionReporter(this, e, getResources()
                        .getString(R.string.app_id), getResources().getString(R.string.api_key), getClass()
                        .getSimpleName());
                reporter.execute();
            }

        } else {
            String jsonText = bundle.getString("RESPONSE");
            handleInitResponse(jsonText);
        }
    }

    private void handleInitResponse(String res) {

        try {
            if (!TextUtils.isEmpty(res)) {

                try {
                    // error, message and status are required, so a reply missing any of them
                    // throws and is reported without being cached or acted on.
                    JSONObject jsonObject = new JSONObject(res);
                    int error = jsonObject.getInt("error");
                    String msg = jsonObject.getString("message");
                    int status = jsonObject.getInt("status");
                    // mac_id is optional and is stored in AppConfig only when present.
                    if (jsonObject.has("mac_id")) {
                        String device_id = jsonObject.getString("mac_id");
                        deviceInfo.setMacId(device_id);

                    }
                    String deviceId = deviceInfo.getRegistrationId();
                    String details = deviceInfo.getDeviceDetails();
                    // The device token is sent only while AppConfig says it has not been sent yet
                    // and both the registration id and the device details are non-empty.
                    if (!deviceInfo.isTokenSent() && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(details)) {
                        DeviceTokenTask renewDeviceTask = new DeviceTokenTask(this, deviceId, details);
                        renewDeviceTask.execute();
                    }

                    // The raw reply is cached before its status is checked, so 404 and 426 replies
                    // are stored too and get replayed on the next start and by the empty-reply
                    // fallback below.
                    prefsEditor
                            .putString(
                                    getResources().getString(R.string.review_client_details),
                                    res);
                    prefsEditor.commit();

                    // Opens the main menu only when loadConfigAndNavigate, or an earlier reply, has
                    // not already opened it.
                    if (status == 200 && error == 0) {
                        applyAppConfig(res);
                        if (!hasLocalConfig && !isFinishing())
                            openMainMenu();
                    } else if (status == 404 && error == 1) {
                        AppConfig.instance.setPlatform("");
                        errorContainer.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        expireTextView.setText(msg);
                    } else if (status == 426 && error == 1) {
                        showUpdateDialog(msg);
                    } else {
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    ExceptionReporter reporter = new ExceptionReporter(this, e, getResources()
                            .getString(R.string.app_id), getResources().getString(R.string.api_key), getClass()
                            .getSimpleName());
                    reporter.execute();
                }
            } else {// empty response: fall back to the cached init response
                String jsonText = prefs.getString(getResources()
                        .getString(R.string.review_client_details), "");

                // The cached text is non-empty, so the nested call takes the parsing branch and
                // the recursion goes only one level deep; with no cache, the base-URL failure
                // message is shown.
                if (!TextUtils.isEmpty(jsonText)) {

                    handleInitResponse(jsonText);

                }

                else {
                    showMessage(getString(R.string.base_url_failure));
                }

            }
        } catch (Exception e) {
            ExceptionReporter reporter = new ExceptionReporter(this, e, getResources()
                    .getString(R.string.app_id), getResources().getString(R.string.api_key), getClass()
                    .getSimpleName());
            reporter.execute();
        }

    }

    /**
     * Apply configuration received from Init API.
     */
    private void applyAppConfig(String resultString) {
        try {
            if (!TextUtils.isEmpty(resultString)) {
                // The stored config is reset before parsing; if parsing then fails part-way, only
                // the values set before the failure remain.
                deviceInfo.resetConfig();
                JSONObject jsonObject = new JSONObject(resultString);
                JSONObject app = jsonObject.getJSONObject("app");
                // dependency_json is optional, but when present its ecomm object and platform
                // string are required; the ecomm object is also stored through FragmentRouter.
                if (app.has("dependency_json")) {
                    JSONObject dependency_json = app.getJSONObject("dependency_json");
                    JSONObject ecomm_json = dependency_json.getJSONObject("ecomm");
                    String platform = ecomm_json.getString("platform");
                    AppConfig.instance.setPlatform(platform);

                    configStore.storeEcommerceConfig(ecomm_json);
                    }

                // theme_json is required; without it the logo setting is skipped and the exception
                // is reported.
                JSONObject theme_json = app.getJSONObject("theme_json");

                if (theme_json.has("show_logo_on_splash")) {
                    showLogoSetting = theme_json
                            .getString("show_logo_on_splash");
                    if (showLogoSetting.equals("1")) {
                        logoView.setVisibility(View.VISIBLE);
                    } else {
                        logoView.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter reporter = new ExceptionReporter(this, e, getResources()
                    .getString(R.string.app_id), getResources().getString(R.string.api_key), getClass()
                    .getSimpleName());
            reporter.execute();
        }

    }

    private void openMainMenu() {
        // Sends request type 14, then finishes this screen before starting MainMenuTypeThree, so
        // Back from the menu does not return to the splash.
        sendRequest(14, null);

        Intent intent = new Intent(this, MainMenuTypeThree.class);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.shopify_fade_in, R.anim.shopify_fade_out);

    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        // If the base URL is still empty, nothing is sent and the flag stays false, so a later
        // binding can try again.
        if (!isAppDetailsSent) {

            if (!TextUtils.isEmpty(FragmentRouter.getInstance(this).getBaseUrl())) {
                loadConfigAndNavigate();
                requestAppDetails();
                isAppDetailsSent = true;
            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    final void loadConfigAndNavigate() {
        // Online with a stored config, the menu opens at once and request type 1 still goes out
        // with the app details; handleInitResponse then caches the reply without reopening the
        // menu. Offline, the stored config alone decides between opening the menu and showing the
        // no-internet error with the logo and spinner hidden.
        hasLocalConfig = configStore.isEcommerceAvailable();
        if (session.isOnline()) {
            Bundle bundle = new Bundle();
            bundle.putString("app_details", configStore.buildAppInfoJson().toString());
            sendRequest(1, bundle);
            // If local cache is available then proceed
            if (hasLocalConfig)
                openMainMenu();
        } else {

            if (hasLocalConfig)
                openMainMenu();
            else {

                errorDescriptionView.setText(getResources().getString(R.string.check_internet));
                errorSplashView.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    final void requestAppDetails() {
        // Sends the same app-details JSON as request type 41, only while online; when offline it
        // is skipped and nothing here retries it.
        if (session.isOnline()) {
            Bundle bundle = new Bundle();

            bundle.putString("app_details", configStore.buildAppInfoJson().toString());
            sendRequest(41, bundle);
        }

    }

    private void showUpdateDialog(String message) {
        final AlertDialog dialog;
        // Both buttons get null listeners here; UpdateDialogShowListener receives the dialog and
        // runs once it is shown, when the buttons exist and can be given handlers.
        // setCancelable(false) keeps Back and outside taps from closing it.
        dialog = new AlertDialog.Builder(SplashActivity.this)
                .setTitle("Update").setCancelable(false)
                .setMessage(message).setPositiveButton("Update", null)
                .setNegativeButton("Close", null).create();

        dialog.setOnShowListener(new UpdateDialogShowListener(this, dialog));
        dialog.show();
    }

}
