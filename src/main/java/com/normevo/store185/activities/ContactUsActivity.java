/*
 * Shows a store's contact address and phone number, which arrive as a JSON reply from a service.
 * onCreate binds the views and creates a reply Messenger backed by ContactUsHandler. When the
 * service connects, ContactUsRunnable is posted after 3000 ms, and replies reach
 * handleContactResponse. That method shows or hides each section based on which keys the JSON has,
 * or shows the error view when the request failed. Taps on the number row go to
 * ContactUsCallPermissionListener, and a granted permission request with code 1 calls placeCall.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store185.R;

import org.json.JSONObject;

import privaza.android.baselib.report.ExceptionReporter;

public class ContactUsActivity extends BaseActivity {

  View errorView;
  ProgressBar progressBar;
  private RelativeLayout contactNumberLayout;
  private LinearLayout callusHeadingLayout, addressHeadingLayout,
      addressLayout;
  private TextView contactNumberView, addressView;
  private SharedPreferences prefs;
  private Messenger replyMessenger;
  private Button retryButton;
  private TextView errorDescription;
  private String pendingText = "";
  /**
   * Holds the trimmed number text as displayed; it is updated only when a successful reply
   * contains the number key.
   */
  String contactNumber = "";
  /**
   * Number that placeCall appends to the tel: URI; it starts empty.
   */
  String dialNumber = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_us);
    progressBar = (ProgressBar) findViewById(R.id.contact_us_progressbar);
    contactNumberView = (TextView) findViewById(R.id.txtView_contact_number);
    addressView = (TextView) findViewById(R.id.txtView_reach_us_at_address);
    callusHeadingLayout = (LinearLayout) findViewById(R.id.callus_heading_linearlayout);
    addressHeadingLayout = (LinearLayout) findViewById(R.id.layout_reach_us_heading);
    addressLayout = (LinearLayout) findViewById(R.id.layout_reach_us_at);
    errorView = findViewById(R.id.error_CategoriesPage);
    retryButton = (Button) findViewById(R.id.error_screen_retry_btn);
    errorDescription = (TextView) findViewById(R.id.error_screen_description);
    retryButton.setOnClickListener(new ContactUsCallClickListener(this));

    prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

    // setting up a messenger to recieve response from the service
    replyMessenger = new Messenger(new ContactUsHandler(this));


    contactNumberLayout = (RelativeLayout) findViewById(R.id.layout_contact_number);
    contactNumberLayout.setOnClickListener(new ContactUsCallPermissionListener(this));

  }

  /**
   * Starts a phone call to dialNumber; it needs the CALL_PHONE permission.
   */
  final void placeCall() {
    // ACTION_CALL starts the call directly instead of opening the dialer, so if CALL_PHONE is not
    // granted, startActivity throws.
    Intent intent = new Intent(Intent.ACTION_CALL);
    intent.setData(Uri.parse("tel:" + dialNumber));
    startActivity(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    settings.trackScreen(getString(R.string.contact_us_screen));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      // Request code 1 must match the code used when asking for the permission, and other codes
      // are ignored. The call is placed only when the first result is granted; an empty result
      // array, as on a cancelled request, does nothing.
      case 1:

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          placeCall();

        }
        return;
    }
  }

  @Override
  protected void onServiceConnected(ComponentName name, IBinder binder) {

    // Each service connection schedules one ContactUsRunnable 3000 ms later on a Handler bound to
    // the calling thread's looper.
    new Handler().postDelayed(new ContactUsRunnable(this), 3000);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Called after super so the closing transition uses these animations instead of the default
    // ones.
    overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  void handleContactResponse(Message msg) {
    try {
      Bundle bundle = msg.getData();
      if (bundle != null) {

        // REQUEST_STATUS reads as false when absent, so a reply without it takes the error path.
        boolean status = bundle.getBoolean("REQUEST_STATUS");

        if (status) {
          errorView.setVisibility(View.GONE);
          // The JSON text is stored under key TAG. A null or malformed string throws and is
          // reported after the error view has already been hidden.
          final String result = bundle.getString("TAG");
          final JSONObject jObject = new JSONObject(result);

          if (jObject
              .has(getResources().getString(R.string.contact_address))) {

            // A value that is empty or the literal text null blanks the field but still shows its
            // section; only a missing key hides the section.
            if (TextUtils.isEmpty(
                jObject.get(getResources().getString(R.string.contact_address)).toString()) ||
                jObject.get(getResources().getString(R.string.contact_address)).toString().equals("null")) {
              addressView.setText("");
            } else {

              // The address is parsed as HTML, so markup in it is rendered rather than shown as
              // text.
              addressView.setText(Html
                  .fromHtml(jObject.get(
                      getResources().getString(R.string.contact_address))
                      .toString()));
            }
            addressHeadingLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
          } else {
            addressHeadingLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
          }

          if (jObject
              .has(getResources().getString(R.string.contact_number))) {

            if (TextUtils.isEmpty(
                jObject.get(getResources().getString(R.string.contact_number)).toString()) ||
                jObject.get(getResources().getString(R.string.contact_number)).toString().equals("null")) {
              contactNumberView.setText("");
            } else {

              contactNumberView
                  .setText(Html.fromHtml(jObject.get(
                      getResources().getString(R.string.contact_number))
                      .toString()));
            }
            // contactNumber is taken from the rendered view text and trimmed, so HTML tags in the
            // reply do not reach it.
            contactNumber = contactNumberView.getText().toString().trim();

            callusHeadingLayout.setVisibility(View.VISIBLE);
            contactNumberLayout.setVisibility(View.VISIBLE);
          } else {
            callusHeadingLayout.setVisibility(View.GONE);
            contactNumberLayout.setVisibility(View.GONE);
          }

        } else {
          // On a failed request every section is hidden and the check-internet message is shown;
          // within this method, the progress bar is hidden only on this path.
          addressHeadingLayout.setVisibility(View.GONE);
          addressLayout.setVisibility(View.GONE);
          callusHeadingLayout.setVisibility(View.GONE);
          contactNumberLayout.setVisibility(View.GONE);
          errorView.setVisibility(View.VISIBLE);
          errorDescription
              .setText(getResources().getString(R.string.check_internet));
          progressBar.setVisibility(View.GONE);
        }

      }
    } catch (Exception e) {
      new ExceptionReporter(
          this,
          e,
          getResources().getString(R.string.app_id),
          getResources().getString(R.string.api_key),
          this.getClass().getSimpleName()).execute();
    }
  }

  /**
   * Replies are sent back to replyMessenger, which is only set in onCreate.
   */
  public void requestData(int msgCode, Bundle data) {
    sendToService(msgCode, data, replyMessenger);
  }

}
