/*
 * Hosts the checkout page in a WebView and drives it from a feature JSON passed in the arguments.
 * On creation it asks the activity's service, through a Messenger, for three things: the config,
 * the callback URLs and, when the JSON has no webview_url, the URL to load. handleResponse applies
 * each reply as it comes back. CheckoutWebViewClient reads callbackUrls, paymentAmount and orderId
 * from this fragment to spot a successful checkout, and the config can switch off back navigation.
 */
package com.normevo.store185.cart;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.normevo.store185.R;
import com.normevo.store185.activities.BaseActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.report.ExceptionReporter;

public class CheckoutWebViewFragment extends BaseFragment
        implements android.view.View.OnClickListener
{


    /**
     * True until a config reply carries checkout_backpress; false hides the up icon and swallows
     * back presses.
     */
    private boolean checkoutBackPress;
    WebView  webView;
    ProgressBar progressBar;
    private View rootView;
    /**
     * Substrings that mark a success URL. The list starts empty, so nothing counts as success
     * until the call_back reply fills it.
     */
    private ArrayList<String> callbackUrls;
    private Messenger messenger;
    private JSONObject featureDetails;
    /**
     * Passed on to the thank-you screen; it is 0 when the argument is missing.
     */
    float paymentAmount;
    /**
     * Never empty after onCreateView, because a missing or empty argument becomes "0".
     */
    String orderId;

    public CheckoutWebViewFragment()
    {
        checkoutBackPress = true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        analytics.trackScreen(getString(R.string.checkout_webview_screen));
        rootView = layoutinflater.inflate(R.layout.webview_1_layout, viewgroup, false);
        setHasOptionsMenu(true);
        // The messenger must exist before the first request below, since every reply is delivered
        // to it.
        messenger = new Messenger(new CheckoutMessageHandler(this));
        // initWebView looks views up in rootView, so it has to run after the inflate above.
        initWebView();
        Bundle arguments = getArguments();
        try
        {
            Bundle configRequest = new Bundle();
            configRequest.putString("ID", getString(R.string.config));
            sendToActivity(16, configRequest);
            // Missing arguments or bad JSON throw here. The exception is reported and the view is
            // still returned, possibly with no page loaded.
            String featureJson = arguments.getString("feature_details");
            paymentAmount = arguments.getFloat("payment_amount", 0.0F);
            orderId = arguments.getString("orderId");
            if(TextUtils.isEmpty(orderId))
            {
                orderId = "0";
            }
            featureDetails = new JSONObject(featureJson);
            // A webview_url with a param object is posted as a form body, and a webview_url alone
            // is loaded with GET. A missing URL is requested from the service, and handleResponse
            // loads it when the reply arrives.
            if(featureDetails.has("elements_json"))
            {
                JSONObject elements = featureDetails.getJSONObject("elements_json");
                if(elements.has("webview_url"))
                {
                    String url = elements.getString("webview_url");
                    if(elements.has(getString(R.string.param)))
                    {
                        String paramsJson = elements.getString(getString(R.string.param));
                        JSONObject params = new JSONObject(paramsJson);
                        String postData = "";
                        // Parameters are joined as a form body, e.g. {a:1,b:2} gives "a=1&b=2";
                        // keys and values are URL-encoded as UTF-8 and key order follows the JSON
                        // iterator.
                        for(Iterator iterator = params.keys(); iterator.hasNext();)
                        {
                            String key = (String)iterator.next();
                            Object value = URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8");
                            key = URLEncoder.encode(key, "UTF-8");
                            if(!TextUtils.isEmpty(postData))
                            {
                                postData = (new StringBuilder(String.valueOf(postData))).append("&").append(key).append("=").append(value).toString();
                            } else
                            {
                                postData = (new StringBuilder(String.valueOf(postData))).append(key).append("=").append(value).toString();
                            }
                        }

                        // Sends the joined parameters as the body of a POST to the URL.
                        webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
                    } else
                    {
                        webView.loadUrl(url);
                    }
                } else
                {
                    Bundle urlRequest = new Bundle();
                    urlRequest.putString("ID", getString(R.string.get_url));
                    sendToActivity(16, urlRequest);
                }
            } else
            {
                Bundle urlRequest = new Bundle();
                urlRequest.putString("ID", getString(R.string.get_url));
                sendToActivity(16, urlRequest);
            }
            // This request is sent last, so success matching only works after its reply. A success
            // page reached before then is loaded like any other page.
            Bundle callbackRequest = new Bundle();
            callbackRequest.putString("ID", getString(R.string.call_back));
            sendToActivity(16, callbackRequest);
        }
        catch(Exception exception)
        {
            ( new ExceptionReporter(activity, exception, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
        }
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Re-applied here because getView() stays null until onCreateView has returned, so a call
        // made earlier fails and is only reported.
        updateBackPressBehavior();
    }

    @Override
    public void onClick(View view)
    {
    }

    public void sendToActivity(int what, Bundle bundle)
    {
        // With no attached activity, the request is dropped without notice. The activity must be a
        // BaseActivity, since the call is cast and forwarded through sendToService with this
        // fragment's messenger.
        if(activity != null)
        {
            ((BaseActivity)activity).sendToService(what, bundle, messenger);
        }
    }

    void handleResponse(Message message)
    {
        try
        {
            Bundle data = message.getData();
            // Replies with a false or missing status are ignored, because getBoolean defaults to
            // false.
            boolean requestStatus = data.getBoolean("REQUEST_STATUS");
            if(requestStatus)
            {
                String requestId = data.getString("ID");
                if(requestId.equalsIgnoreCase(getString(R.string.get_url)))
                {
                    String url = data.getString("TAG");
                    webView.loadUrl(url);
                } else
                if(requestId.equalsIgnoreCase(getString(R.string.call_back)))
                {
                    // Replaces the empty list made in initWebView.
                    callbackUrls = (ArrayList)data.getSerializable(requestId);
                } else
                if(requestId.equalsIgnoreCase(getString(R.string.config)))
                {
                    String config = (String)data.getSerializable(requestId);
                    JSONObject configJson = new JSONObject(config);
                    if(configJson.has("checkout_backpress"))
                    {
                        // Only a present key changes the flag; a config without it keeps the
                        // default of true.
                        checkoutBackPress = configJson.getBoolean("checkout_backpress");
                        updateBackPressBehavior();
                    }
                }
            }
        }
        catch(Exception exception)
        {
            ( new ExceptionReporter(activity, exception, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
        }
    }

    // When back navigation is disabled, hide the toolbar's up icon and swallow back key presses
    private void updateBackPressBehavior(){
        try
        {
            if(!checkoutBackPress)
            {
                // A missing toolbar throws and is reported before the key listener is set.
                Toolbar toolbar = (Toolbar)activity.findViewById(R.id.toolbar);
                toolbar.setNavigationIcon(null);
                // The root view must be focusable and focused to receive key events, so that
                // BackKeyListener can consume back presses.
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
                getView().setOnKeyListener(new BackKeyListener(this));
            }
        }
        catch(Exception exception)
        {
            (new ExceptionReporter(activity, exception, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle){
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater){
        super.onCreateOptionsMenu(menu, menuinflater);
        // Clears items added by the activity or other fragments, so the checkout screen shows no
        // menu actions.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item){
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    private void initWebView()
    {
        // Created here so isSuccessUrl works before the callback reply arrives.
        callbackUrls = new ArrayList();
        webView = (WebView)rootView.findViewById(R.id.webview_1_webview);
        progressBar = (ProgressBar)rootView.findViewById(R.id.webview_1_progressBar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // setDisplayZoomControls only exists from API 11, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            webView.getSettings().setDisplayZoomControls(true);
        }
        webView.setWebViewClient(new CheckoutWebViewClient(this));
    }

    boolean isSuccessUrl(String url)
    {
        boolean matched;
        int i;
        matched = false;
        i = 0;
        // Returns true on the first callback that occurs anywhere in the URL; for example, a
        // callback "thank_you" matches "/checkout/thank_you?id=7". An empty list gives false.
        while(i < callbackUrls.size())
        {
            if(url.contains(callbackUrls.get(i)))
            {
                matched = true;
                break;
            }
            i++;
        }
        return matched;
    }

}
