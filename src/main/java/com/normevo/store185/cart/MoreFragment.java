/*
 * Builds and drives the store's More page. onCreateView inflates the layout, wires each static row
 * to its click listener, detects a preview build from the launcher activity's class name and sends
 * the first service requests. Replies arrive through the messenger and are routed to the handle*
 * methods, which update the shared fields loggedIn and shareApp and show or hide the info, more,
 * love, contact and account sections. populateList turns a JSON array of content entries into
 * tappable rows. onResume asks for the lists again while MainMenuTypeThree.needsRefresh is set,
 * and the info and more-list handlers clear that flag.
 */
package com.normevo.store185.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.activities.BaseActivity;
import com.normevo.store185.data.ResultListener;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.report.ExceptionReporter;

public class MoreFragment extends BaseFragment {
    /**
     * Set once in onCreateView when the launcher class name contains "PreviewMainActivity". When
     * true, the login label is never changed and the account row uses the preview logout dialog.
     */
    boolean isPreview = false;
    private View rootView;
    /**
     * Read from the "page_position" argument, and 0 if that key is absent.
     */
    int pagePosition = -1;
    private LayoutInflater inflater;
    /**
     * Holds the share_app string from the config JSON. It stays null until a config reply has been
     * parsed, so ShareAppClickListener may read null before then.
     */
    String shareApp;
    private SharedPreferences prefs;
    /**
     * Starts false and is changed only by handleConfigResponse and handleLoginResponse when their
     * reply has the logged-in key. A reply without that key keeps the previous value.
     */
    boolean loggedIn = false;
    private LinearLayout infoLayout;
    private LinearLayout moreLayout;
    private LinearLayout loveLayout;
    private RelativeLayout contactUsLayout;

    private TextView infoText;
    private TextView moreText;
    private TextView loveText;
    private TextView profileText;
    private TextView logoutText;
    private ImageView loginArrow;
    private ProgressBar infoProgress;
    private ProgressBar moreProgress;

    /**
     * Reset for each entry in populateList and used as the row's tag, so it only reflects the
     * entry being built.
     */
    private String lastTitle = "";
    /**
     * The hosting activity cast to ResultListener. handleLoginResponse notifies it on a successful
     * reply.
     */
    private ResultListener container;
    /**
     * Created in onCreateView and passed with every request, so replies come back to this fragment
     * instance.
     */
    private Messenger messenger;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // getArguments() must not be null, or onCreateView fails with a NullPointerException.
        Bundle arguments = getArguments();
        pagePosition = arguments.getInt("page_position");
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.more_page, null);
        // The hosting activity must implement ResultListener, or this cast throws a
        // ClassCastException.
        this.container = (ResultListener) activity;

        // Service replies come back through this messenger and are routed by
        // MoreMessageHandler to the handle* methods.
        messenger = new Messenger(new MoreMessageHandler(this));
        infoProgress = (ProgressBar) rootView.findViewById(R.id.more_info_progressBar);
        infoText = (TextView) rootView.findViewById(R.id.txtview_info);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.more_LinearLayout);
        moreProgress = (ProgressBar) rootView.findViewById(R.id.more_progressBar);
        moreText = (TextView) rootView.findViewById(R.id.txtview_more);
        loveLayout = (LinearLayout) rootView.findViewById(R.id.layout_show_yor_love);
        loveText = (TextView) rootView.findViewById(R.id.txtview_show_love);
        logoutText = (TextView) rootView.findViewById(R.id.txtview_logout);
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.more_info_LinearLayout);

        loginArrow = (ImageView) rootView.findViewById(R.id.imageView_loginarrow);
        // On a fresh fragment loggedIn is still false here, so the login arrow stays visible until
        // a config or login reply says otherwise.
        if (loggedIn) {
            loginArrow.setVisibility(View.GONE);
        } else {
            loginArrow.setVisibility(View.VISIBLE);
        }

        RelativeLayout faq = (RelativeLayout) rootView.findViewById(R.id.layout_faq);
        faq.setOnClickListener(new FaqClickListener(this));

        contactUsLayout = (RelativeLayout) rootView.findViewById(R.id.layout_contact_us);
        profileText = (TextView) rootView.findViewById(R.id.txtview_profile);
        contactUsLayout.setOnClickListener(new ContactUsClickListener(this));

        RelativeLayout orders = (RelativeLayout) rootView.findViewById(R.id.layout_manage_orders);
        orders.setOnClickListener(new OrdersClickListener(this));

        RelativeLayout account = (RelativeLayout) rootView.findViewById(R.id.layout_logout);
        // the preview app launches through PreviewMainActivity
        String className = getActivity().getPackageManager()
                .getLaunchIntentForPackage(getActivity().getPackageName())
                .getComponent().getClassName();
        if (className.contains("PreviewMainActivity")) {
            isPreview = true;
            logoutText.setText(getString(R.string.preview_logout));
        }
        account.setOnClickListener(new AccountClickListener(this));

        RelativeLayout rateUs = (RelativeLayout) rootView.findViewById(R.id.layout_rate_us);
        rateUs.setOnClickListener(new RateAppClickListener(this));

        RelativeLayout shareApp = (RelativeLayout) rootView.findViewById(R.id.layout_share_app);
        shareApp.setOnClickListener(new ShareAppClickListener(this));
        // The initial load sends three requests. The third carries the More page's tag under
        // "TAG", and every reply returns through this fragment's messenger.
        sendRequest(11, null);
        sendRequest(38, null);
        Bundle pageBundle = new Bundle();
        pageBundle.putString("TAG", getString(R.string.more_page));
        sendRequest(34, pageBundle);
        return rootView;
    }

    /**
     * Used for the account row in a preview build: OK goes to ResetAppClickListener and Cancel to
     * DismissClickListener.
     */
    final void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure you wish to logout?");
        builder.setPositiveButton("OK", new ResetAppClickListener(this));
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DismissClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsRefresh is a static flag shared with the main menu. Lists are fetched again only
        // while it is set and the More tab is the selected one. Because handleInfoResponse and
        // handleMoreListResponse clear it, later resumes skip this until the flag is set again.
        if (MainMenuTypeThree.needsRefresh) {
            boolean availableConfig = MainMenuTypeThree.selectedTab
                    .equalsIgnoreCase(getActivity().getResources().getString(R.string.config_shop_more));
            if (availableConfig) {
                sendRequest(11, null);
                sendRequest(38, null);
            }
        }

        // Two requests with code 8 go out on every resume. The first is tagged with the logged-in
        // key and the second with the config key, which is the TAG that handleConfigResponse
        // checks before it parses the config JSON.
        Bundle tagBundle;
        tagBundle = new Bundle();
        tagBundle.putString("TAG", getResources().getString(R.string.is_user_loged_in));
        sendRequest(8, tagBundle);
        tagBundle = new Bundle();
        tagBundle.putString("TAG", getResources().getString(R.string.config));
        sendRequest(8, tagBundle);
    }

    /**
     * Used for the account row when the user is logged in and the build is not a preview: OK goes
     * to ReloadDismissClickListener and Cancel only dismisses the dialog.
     */
    final void showLogoutConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);
        builder.setMessage("Are you sure you wish to logout?");
        builder.setPositiveButton("OK", new ReloadDismissClickListener(this));
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new LogoutCancelClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The request is dropped when the fragment is detached, because getActivity() is then null.
     * When attached, the host must be a BaseActivity for this cast to work.
     */
    public void sendRequest(int request, Bundle bundle) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).sendToService(request, bundle, messenger);
    }


    /**
     * Applies the More page settings reply. Bundle.getBoolean returns false for a missing key, so
     * a successful reply without the love or contact flags hides those sections. A title is
     * replaced only when its key is present.
     */
    void handleMoreResponse(Message msg) {
        try {
            if (isAdded()) {
                Bundle data = msg.getData();
                boolean status = data.getBoolean("REQUEST_STATUS");
                if (status) {
                    boolean isShowContactUs = data
                            .getBoolean(getString(R.string.is_contact_us));
                    boolean isShowYourLove = data
                            .getBoolean(getString(R.string.is_show_your_love));
                    if (isShowYourLove) {
                        loveLayout.setVisibility(View.VISIBLE);
                        loveText.setVisibility(View.VISIBLE);
                    } else {
                        loveLayout.setVisibility(View.GONE);
                        loveText.setVisibility(View.GONE);
                    }
                    if (data.containsKey(getString(R.string.tag_more_title))) {
                        moreText.setText(data
                                .getString(getString(R.string.tag_more_title)));
                    }
                    if (data.containsKey(getString(R.string.tag_info_title))) {
                        infoText.setText(data
                                .getString(getString(R.string.tag_info_title)));
                    }
                    if (data.containsKey(getString(R.string.tag_show_love_title))) {
                        loveText.setText(data
                                .getString(getString(R.string.tag_show_love_title)));
                    }
                    if (data.containsKey(getString(R.string.tag_showContactUs_title))) {
                        profileText
                                .setText(data
                                        .getString(getString(R.string.tag_showContactUs_title)));
                    }
                    if (isShowContactUs) {
                        contactUsLayout.setVisibility(View.VISIBLE);
                        profileText.setVisibility(View.VISIBLE);
                    } else {
                        contactUsLayout.setVisibility(View.GONE);
                        profileText.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            new ExceptionReporter(
                    activity,
                    e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key),
                    getClass().getSimpleName()
            ).execute();
        }
    }

    /**
     * The refresh flag is cleared before the isAdded check, so a reply that arrives after the
     * fragment is detached still ends the refresh cycle.
     */
    void handleInfoResponse(Message msg) {
        try {
            if (MainMenuTypeThree.needsRefresh) {
                MainMenuTypeThree.needsRefresh = false;
            }
            if (isAdded()) {
                Bundle data = msg.getData();
                boolean status = data.getBoolean("REQUEST_STATUS");

                // On success, TAG holds a JSON array string. Text that does not parse throws a
                // JSONException, which is reported and leaves the section as it was.
                if (status) {
                    populateList(new JSONArray(data.getString("TAG")),
                            getResources().getString(
                                    R.string.caller_info));
                } else {
                    // On failure, rows from an earlier load stay visible. With no rows, the whole
                    // info section and its spinner are hidden.
                    if (infoLayout != null
                            && infoLayout.getChildCount() > 0) {
                        infoLayout.setVisibility(View.VISIBLE);
                        infoText.setVisibility(View.VISIBLE);
                    } else {
                        infoText.setVisibility(View.GONE);
                        infoLayout.setVisibility(View.GONE);
                        infoProgress.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            new ExceptionReporter(
                    activity,
                    e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key),
                    getClass().getSimpleName()
            ).execute();
        }
    }

    /**
     * This mirrors handleInfoResponse for the second list. It also clears the shared refresh flag,
     * and on failure it keeps existing rows or hides the section.
     */
    void handleMoreListResponse(Message msg) {
        try {
            if (MainMenuTypeThree.needsRefresh) {
                MainMenuTypeThree.needsRefresh = false;
            }
            if (isAdded()) {
                Bundle data = msg.getData();
                boolean status = data.getBoolean("REQUEST_STATUS");
                if (status) {
                    populateList(new JSONArray(data.getString("TAG")),
                            getResources().getString(
                                    R.string.caller_more));
                } else {
                    if (moreLayout != null
                            && moreLayout.getChildCount() > 0) {
                        moreLayout.setVisibility(View.VISIBLE);
                        moreText.setVisibility(View.VISIBLE);
                        moreProgress.setVisibility(View.GONE);
                    } else {
                        moreText.setVisibility(View.GONE);
                        moreLayout.setVisibility(View.GONE);
                        moreProgress.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            new ExceptionReporter(
                    activity,
                    e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key),
                    getClass().getSimpleName()
            ).execute();
        }
    }

    /**
     * Updates the login label and the account row from a config reply. In a preview build only
     * shareApp is updated.
     */
    void handleConfigResponse(Message msg) {
        try {
            if (isAdded()) {
                Bundle data = msg.getData();
                boolean status = data.getBoolean("REQUEST_STATUS");
                if (status) {
                    if (!isPreview) {
                        if (data.containsKey(getString(R.string.is_user_loged_in))) {
                            loggedIn = data
                                    .getBoolean(getString(R.string.is_user_loged_in));
                        }
                        if (loggedIn) {
                            logoutText.setText(getString(R.string.logout));
                            loginArrow.setVisibility(View.GONE);
                        } else {
                            logoutText.setText(getString(R.string.login));
                            loginArrow.setVisibility(View.VISIBLE);
                        }
                    }
                    // The config JSON is parsed only when the reply's TAG equals the config
                    // string. A reply to the logged-in request therefore updates only the login
                    // label.
                    if (data.containsKey("TAG")
                            && data.getString("TAG").equalsIgnoreCase(
                            getResources().getString(R.string.config))) {
                        String config = data
                                .getString(getString(R.string.config));
                        JSONObject json = new JSONObject(config);
                        // getString and getBoolean throw when a key is missing. A config without
                        // share_app therefore skips the account-row toggle, and the exception is
                        // reported.
                        shareApp = json
                                .getString(getString(R.string.share_app));
                        if (!isPreview) {
                            boolean loginButtonRequired = json
                                    .getBoolean(getString(R.string.is_login_btn_req));

                            if (loginButtonRequired) {
                                RelativeLayout account = (RelativeLayout) rootView
                                        .findViewById(R.id.layout_logout);
                                account.setVisibility(View.VISIBLE);
                            } else {
                                RelativeLayout account = (RelativeLayout) rootView
                                        .findViewById(R.id.layout_logout);
                                account.setVisibility(View.GONE);
                            }

                        }

                    }

                }

            }
        } catch (Exception e) {
            new ExceptionReporter(
                    activity,
                    e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key),
                    getClass().getSimpleName()
            ).execute();
        }
    }

    /**
     * This handler does not check isAdded(). The host's onComplete runs before the login label is
     * updated.
     */
    void handleLoginResponse(Message msg) {
        try {

            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            if (status) {
                container.onComplete();
                if (data.containsKey(getString(R.string.is_user_loged_in))) {
                    loggedIn = data.getBoolean(getString(R.string.is_user_loged_in));
                }
                if (loggedIn) {

                    logoutText.setText(getString(R.string.logout));
                    loginArrow.setVisibility(View.GONE);
                } else {
                    logoutText.setText(getString(R.string.login));
                    loginArrow.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception e) {
            new ExceptionReporter(
                    activity,
                    e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key),
                    getClass().getSimpleName()
            ).execute();
        }

    }

    /**
     * Rebuilds the info or more list, chosen by comparing caller case-insensitively with the two
     * caller strings. The target layout is cleared first, so a repeated reply does not duplicate
     * rows. A caller matching neither string clears nothing and adds no rows.
     */
    private void populateList(JSONArray jsonarray, String caller) {
        boolean available = false;
        if (caller.equalsIgnoreCase(getResources().getString(
                R.string.caller_info))) {
            infoLayout.removeAllViews();
        }
        if (caller.equalsIgnoreCase(getResources().getString(
                R.string.caller_more))) {
            moreLayout.removeAllViews();
        }

        for (int i = 0; i < jsonarray.length(); i++) {
            try {
                // An entry gets a row if it has a non-empty url, body_html or body, checked in
                // that order. For example, an array of three entries where one has only a title
                // gives two rows.
                JSONObject entry = jsonarray.getJSONObject(i);
                // only entries with a url, an html body or a plain body get a row
                if (entry.has("url")
                        && !TextUtils.isEmpty(entry.getString("url"))) {
                    String url = entry.getString("url");
                    available = true;
                } else if (entry.has("body_html")
                        && !TextUtils
                        .isEmpty(entry
                                .getString("body_html"))) {
                    String html = entry.getString("body_html");
                    available = true;
                } else if (entry.has("body")
                        && !TextUtils.isEmpty(entry
                        .getString("body"))) {
                    String html = entry.getString("body");
                    available = true;
                } else {
                    available = false;
                }
                if (available) {
                    View view = inflater.inflate(
                            R.layout.more_list_item, null);
                    TextView headerTextView = (TextView) view
                            .findViewById(R.id.more_list_item_TextView);
                    // Only the row built from the array's last element has its divider hidden.
                    if (jsonarray != null && i == jsonarray.length() - 1) {
                        TextView divider = (TextView) view
                                .findViewById(R.id.more_list_item_divider_TextView);
                        divider.setVisibility(View.GONE);
                    }
                    lastTitle = "";
                    // The title is rendered as HTML. An empty title or the literal "null" shows
                    // blank text, but the raw value is still used as the row's tag.
                    if (entry.has("title")) {
                        lastTitle = entry.getString("title");
                        if (!TextUtils.isEmpty(lastTitle)
                                && !lastTitle.toString().equals(
                                "null")) {
                            headerTextView.setText(Html
                                    .fromHtml(lastTitle));
                        } else {
                            headerTextView.setText("");
                        }
                    }
                    view.setTag(lastTitle);
                    // The whole entry goes to the click listener, which passes it on as
                    // elements_json.
                    view.setOnClickListener(new InfoItemClickListener(this, entry));
                    if (caller.equalsIgnoreCase(getResources().getString(
                            R.string.caller_info))) {
                        infoLayout.addView(view);
                    }
                    if (caller.equalsIgnoreCase(getResources().getString(
                            R.string.caller_more))) {
                        moreLayout.addView(view);
                    }
                }

            } catch (Exception e) {
                new ExceptionReporter(
                        getActivity(),
                        e,
                        getResources().getString(R.string.app_id),
                        getResources().getString(R.string.api_key),
                        getClass().getSimpleName()
                ).execute();
            }
        }
        // Visibility depends on how many rows were added. With zero rows the section header and
        // list are hidden, and the spinner is hidden in both cases.
        if (caller.equalsIgnoreCase(getResources().getString(R.string.caller_info))) {
            if (infoLayout != null && infoLayout.getChildCount() > 0) {

                infoLayout.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.VISIBLE);
                infoProgress.setVisibility(View.GONE);
            } else {
                infoLayout.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                infoProgress.setVisibility(View.GONE);
            }
        }
        if (caller.equalsIgnoreCase(getResources().getString(R.string.caller_more))) {
            if (moreLayout != null && moreLayout.getChildCount() > 0) {
                moreLayout.setVisibility(View.VISIBLE);
                moreText.setVisibility(View.VISIBLE);
                moreProgress.setVisibility(View.GONE);
            } else {

                moreText.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                moreProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
