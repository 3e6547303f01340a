/*
 * Lets a user enter a code and sends it to a background service. On success it stores the returned
 * app details, reloads the app configuration, downloads a logo and background, and then redirects
 * to the main menu. Replies come back through ReviewHandler to handleResponse, which passes the
 * JSON on to parseResponse. On a later launch the stored details are parsed at once, the code form
 * is hidden and a progress dialog is shown. The two image tasks share imageBitmap and
 * backgroundBitmap with this activity, and the background task's completion starts the delayed
 * redirect.
 */
package com.normevo.store185.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.normevo.store185.R;
import com.normevo.store185.data.FragmentRouter;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.AppLaunchTask;
import privaza.android.baselib.report.ExceptionReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReviewActivity extends BaseActivity {
    EditText codeInput;
    Button submitButton;
    ImageView reviewImage;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    RelativeLayout backgroundLayout;
    RelativeLayout topBackgroundLayout;
    /**
     * Set only by ReviewImageLoadTask after a successful download. ReviewBackgroundLoadTask reads
     * it and shows the logo only if that download finished first.
     */
    Bitmap imageBitmap;
    Bitmap backgroundBitmap;
    AppConfig appConfig;

    /**
     * Read by ReviewBackgroundLoadTask, where only "1" shows the downloaded logo and any other
     * value hides the logo view.
     */
    String displayMode = "1";
    // handler to handlemessage from service
    private Messenger messenger;
    /**
     * Supplies the app info JSON that submitCode sends with the entered code.
     */
    private FragmentRouter appDetails;
    /**
     * Both preference pairs open the same file named after the package, so they read and write one
     * store.
     */
    private SharedPreferences sessionPrefs;
    private SharedPreferences.Editor sessionPrefsEditor;
    private SharedPreferences detailsPrefs;
    private SharedPreferences.Editor detailsPrefsEditor;
    private String requestType = "1";
    private boolean hasResult = false;
    /**
     * Set by ReviewRedirectRunnable, so any later scheduled redirect does nothing.
     */
    boolean redirected = false;

    private Map<String, String> requestParams = new HashMap<>();

    /**
     * Method triggered on Activity instance is created
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_main);
        submitButton = (Button) findViewById(R.id.review_main_button);
        codeInput = (EditText) findViewById(R.id.review_main_editText);
        codeInput.setOnEditorActionListener(new ReviewEditorActionListener(this));
        reviewImage = (ImageView) findViewById(R.id.review_main_imageView);
        progressBar = (ProgressBar) findViewById(R.id.progressBarReview);
        backgroundLayout = (RelativeLayout) findViewById(R.id.review_main_background);
        topBackgroundLayout = (RelativeLayout) findViewById(R.id.review_top_background);
        appConfig = AppConfig.getInstance(this);
        // Must exist before any sendRequest, including the one parseResponse makes below when
        // replaying a stored reply.
        messenger = new Messenger(new ReviewHandler(this));
        appDetails = FragmentRouter.getInstance(this);
        new AppLaunchTask(this, getResources().getString(R.string.app_id), getResources().getString(R.string.api_version), null).execute();

        // Getting the review api details from the application Shared preferences
        sessionPrefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        sessionPrefsEditor = sessionPrefs.edit();

        detailsPrefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        detailsPrefsEditor = detailsPrefs.edit();

        // A stored review_client_details value means a code was accepted before, so its JSON is
        // replayed through parseResponse instead of asking again. An empty or missing value leaves
        // the code form visible.
        if (!TextUtils.isEmpty(detailsPrefs.getString(getResources().getString(R.string.review_client_details), ""))) {
            parseResponse(detailsPrefs.getString(getResources().getString(R.string.review_client_details), ""));

            // Setting codeInput, submitButton and topBackgroundLayout visibility as Gone.
            codeInput.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            topBackgroundLayout.setVisibility(View.GONE);

            // parseResponse above may already have created and shown this dialog through
            // sendRequest, so the existing one is reused rather than replaced.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(this);

            progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
        // The listener is attached on both paths, even when the button has just been hidden.
        submitButton.setOnClickListener(new ReviewClickListener(this));
    }

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The toolbar is hidden on every start, so it stays hidden after the activity returns from
        // the background.
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Called from both the submit button and the keyboard Done action. Non-empty input goes out as
     * request type 1 with the app info JSON and the code as ID; empty input gets a toast instead.
     */
    void submitCode() {
        // setting the hideSoftInputFromWindow
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);

        // Only zero-length text counts as empty, so input made of spaces is still sent.
        if (!TextUtils.isEmpty(codeInput.getText().toString())) {
            Bundle bundle = new Bundle();
            bundle.putString("app_details", appDetails.buildAppInfoJson().toString());
            bundle.putString("ID", codeInput.getText().toString());
            sendRequest(1, bundle);
        } else {
            Toast.makeText(this, "Please Enter Code", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable spinner, then hands the type and bundle to the service along with
     * messenger for the reply. The spinner stays up until a later step dismisses it.
     */
    public void sendRequest(int msgType, final Bundle bundle) {

        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        sendToService(msgType, bundle, messenger);
    }

    void handleResponse(Message msg) {
        Bundle responseBundle = msg.getData();
        // A false REQUEST_STATUS means the service call failed. A true value passes the RESPONSE
        // string to parseResponse, which catches its own errors.
        if (responseBundle.getBoolean("REQUEST_STATUS")) {
            try {
                parseResponse(responseBundle.getString("RESPONSE"));
            } catch (Exception e) {
                new ExceptionReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, "App not found!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Failed to contact server!!!", Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * This method will parse the server response.
     *
     * @param responseMsg
     */
    private void parseResponse(String responseMsg) {
        try {

            JSONObject json = new JSONObject(responseMsg);
            // An error value of 0 marks success, and the raw reply is stored so the next launch
            // can skip code entry. Any other value dismisses the spinner and shows the server's
            // message.
            if (json.getInt("error") == 0) {

                detailsPrefsEditor.putString(getResources().getString(R.string.review_client_details), responseMsg);
                // commit writes synchronously, so the stored reply is saved before the requests
                // and reload that follow.
                detailsPrefsEditor.commit();
                JSONObject response = json.getJSONObject("app");
                // Sending this request shows the progress dialog again.
                sendRequest(14, null);

                appConfig.reload();

                // Images are fetched only when the app JSON has ecomm_details, and their URLs come
                // from AppConfig after the reload, not from this JSON.
                if (response.has("ecomm_details")) {
                    response = response.getJSONObject("ecomm_details");
                    // The logo task starts first, and the background task reads imageBitmap when
                    // it finishes.
                    new ReviewImageLoadTask(this).execute(new String[]{AppConfig.instance.getLogoUrl()});
                    new ReviewBackgroundLoadTask(this).execute(new String[]{AppConfig.instance.getBackgroundUrl()});
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            new ExceptionReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName());
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, "App not found!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Redirects to the main menu after a short delay
     */
    void scheduleRedirect() {
        // Posts ReviewRedirectRunnable to this thread's looper after 5000 ms. Repeated calls are
        // harmless because the runnable checks redirected.
        new Handler().postDelayed(new ReviewRedirectRunnable(this), 5000);
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing this activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
