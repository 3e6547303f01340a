/*
 * Shows the result of a placed order. onCreate reads the payment amount and order id from the
 * intent, wires the buttons and creates a messenger; when onServiceConnected runs, the activity
 * sends message 28 carrying the intent's url. handlePaymentResponse reads a reply bundle, sets the
 * title and message, requests a cart clear when the order looks successful, logs a success or
 * failure conversion event, and shows the track-order button when the reply allows it. Tapping
 * that button sends message 17, and openTrackOrderFeature handles the matching reply by opening a
 * web view container.
 */
package com.normevo.store185.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevo.store185.R;

import java.net.URLDecoder;

import org.json.JSONObject;

import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.ExceptionReporter;

public class ThankYouActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Built on a ThankYouHandler and passed along with every request made through sendMessage.
	 */
	private Messenger messenger;

	private String orderId;

	private TextView orderPlacedTextView;

	private TextView orderNumberTextView;

	private Button trackOrderButton;

	private Button okButton;

	/**
	 * Read from the intent, defaulting to 0. It is cast to long for the tracking value, so
	 * fractions are dropped; for example, 49.99 is sent as 49.
	 */
	private float paymentAmount;

	private ImageView bannerImageView;

	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.thank_you);

		initViews();

		messenger = new Messenger(new ThankYouHandler(this));

		setTitle(getString(R.string.thank_you));

		//send screen tracker
		settings.trackScreen(getString(R.string.thank_you_screen));

	}

	private void initViews() {

		// A missing payment_amount extra gives 0, and a missing orderId gives null.
		paymentAmount = getIntent().getFloatExtra("payment_amount", 0);
		orderId = getIntent().getStringExtra("orderId");

		bannerImageView = (ImageView) findViewById(R.id.thank_you_banner_imageview);
		orderPlacedTextView = (TextView) findViewById(R.id.thank_you_order_placed_textview);
		orderNumberTextView = (TextView) findViewById(R.id.thank_you_order_number_textview);
		trackOrderButton = (Button) findViewById(R.id.thank_you_order_trackorder_button);
		okButton = (Button) findViewById(R.id.ok_button);

		// The activity itself handles the track button through onClick; the OK button has its own
		// listener.
		trackOrderButton.setOnClickListener(this);

		okButton.setOnClickListener(new ThankYouContinueClickListener(this));

	}

	@Override
	public void onBackPressed() {

		// With no call to super.onBackPressed, back does not leave this screen; only the pending
		// transition is overridden.
		overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

	}

	@Override
	protected void onServiceConnected(ComponentName name,
			IBinder service) {

		// The url extra is optional. When it is absent or empty, message 28 goes out with an empty
		// bundle that has no "ID" key.
		String url = "";

		Intent data = getIntent();

		if (data != null && data.hasExtra("url")) {
			url = data.getStringExtra("url");
		}

		Bundle sendData = new Bundle();

		if (!TextUtils.isEmpty(url)) {

			sendData.putString("ID", url);
		}

		sendMessage(28, sendData);

	}

	/**
	 * Every request reuses the same messenger created in onCreate.
	 */
	public void sendMessage(int whatType, Bundle data) {
		sendToService(whatType, data, messenger);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Removes the toolbar's navigation icon. Any exception here is swallowed so start-up
			// continues.
			toolbar.setNavigationIcon(null);
		} catch (Exception e) {
			e.getLocalizedMessage();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.toolbar_menu, menu);
		// Uses the shared toolbar menu but removes its search item on this screen.
		menu.removeItem(R.id.action_search);

		return true;

	}

	/**
	 * Acts only when REQUEST_STATUS is true. The payload is a JSON string stored under the config
	 * key. A missing track flag or message makes JSONObject throw into the outer catch before the
	 * title or text is touched, so the screen stays as it was.
	 */
	void handlePaymentResponse(Message msg) {
		try {
			Bundle receivedBundle = msg.getData();

			if (receivedBundle.getBoolean("REQUEST_STATUS")) {

				String data = receivedBundle.getString(getString(R.string.config));
				JSONObject object = new JSONObject(data);

				boolean trackOrderStatus = object.getBoolean(getString(R.string.track_order_status));
				String message = object.getString(getString(R.string.message));

				// The cart is cleared when the JSON has no title, or when the title contains the
				// thank_you string. A title without that text leaves the cart alone.
				boolean clearCart = false ;

				String viewTitle = "" ;

				//tracking order confirmation when title= Payment Failure or else
				if (object.has(getString(R.string.title))) {

					viewTitle = object.getString(getString(R.string.title));

					setTitle(viewTitle);

					if (viewTitle.contains(getString(R.string.thank_you))) {
						clearCart = true ;
					}
				} else {
					clearCart = true ;
				}

				if (clearCart) {
					Bundle clearBundle = new Bundle();
					clearBundle.putString("TAG", getString(R.string.clear_list));
					// Sent before the message is decoded, so a decoding failure further down still
					// leaves this request already sent.
					sendMessage(9, clearBundle);
				}

				// The message arrives URL-encoded; it is decoded before the tracking check reads it.
				message = URLDecoder.decode(message, "UTF-8");

				//send conversion tracking event
				try {
					// The branches are checked in order. A title equal to "Payment Failure",
					// ignoring case, logs a failure. Otherwise, a thank_you match in the title or
					// in the decoded message, both lowercased, logs a success. Anything else logs
					// a failure. Example: with no title, the cart is cleared, yet if the message
					// lacks the thank-you text a failure event is still logged.
					if(viewTitle.equalsIgnoreCase("Payment Failure")){

						//failed
						//conversion track
						settings.trackEvent(getString(R.string.platform_payment), getString(R.string.action_payment_fail), AppConfig.instance.getName()+"_"+settings.getUserId(), (long) paymentAmount, "conversions_failed_pageview");

					} else if(viewTitle.toLowerCase().contains(getString(R.string.thank_you).toLowerCase()) || message.toLowerCase().contains(getString(R.string.thank_you).toLowerCase())){

						String orderAmount = orderId+"_"+settings.formatAmount(""+paymentAmount);

						try {
							//successful
							//conversion track
							settings.trackEvent(getString(R.string.platform_payment), getString(R.string.action_payment_success), AppConfig.instance.getName()+"_"+settings.getUserId(), (long) paymentAmount, "conversions_successful_pageview");

						} catch (Exception e) {
							new ExceptionReporter(this, e, this.getResources().getString(R.string.app_id), this.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
						}

					} else {
						String orderAmount = orderId+"_"+settings.formatAmount(""+paymentAmount);

						try {
							//failed
							//conversion track
							settings.trackEvent(getString(R.string.platform_payment), getString(R.string.action_payment_fail), AppConfig.instance.getName()+"_"+settings.getUserId(), (long) paymentAmount, "conversions_failed_pageview");

						} catch (Exception e) {
							new ExceptionReporter(this, e, this.getResources().getString(R.string.app_id), this.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
						}
					}
				} catch (Exception e) {
					new ExceptionReporter(this, e, this.getResources().getString(R.string.app_id), this.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
				}

				// The decoded message is shown even when tracking fails, because tracking errors
				// are caught in their own block.
				orderPlacedTextView.setText(message);

				trackOrderButton.setVisibility(View.GONE);

				// The button is shown only when the track_order_status flag says the order can be tracked.
				if (trackOrderStatus) {
					trackOrderButton.setVisibility(View.VISIBLE);
				} else {
					trackOrderButton.setVisibility(View.GONE);
				}

			}
		} catch (Exception e) {
			new ExceptionReporter(this, e, this.getResources().getString(R.string.app_id), this.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
		}

	}

	/**
	 * 
	 * Opens track order page by getting the webview from server
	 * 
	 * @param msg
	 * 
	 */
	void openTrackOrderFeature(Message msg) {
		try {
			Bundle receivedBundle = msg.getData();

			if (receivedBundle.getBoolean("REQUEST_STATUS")) {

				String url = receivedBundle.getString("ID");

				// Only a reply whose ID equals the get_view_type string, the one onClick sends, is
				// handled. TAG must also be true for the page to open.
				if (url.equalsIgnoreCase(getString(R.string.get_view_type))) {

					boolean data = receivedBundle.getBoolean("TAG");

					if (data) {

						// A missing URL becomes an empty string, not null, so webview_url is
						// always present in the JSON.
						String openUrl = receivedBundle.getString(getString(R.string.get_url), "");
						
						// Builds the feature_details JSON, passed as a string extra, with the
						// feature name, container id "4" and an elements_json object holding the
						// web view URL.
						JSONObject dataObject  = new JSONObject();
						
						dataObject.put("feature_name", "Track Order");
						dataObject.put("container_id", "4");
						
						JSONObject elementObject = new JSONObject() ;
						elementObject.put("webview_url", openUrl);
						
						dataObject.put("elements_json", elementObject);

						Intent container = new Intent(this, MainActivityContainer.class);
						container.putExtra("feature_details", dataObject.toString());
						startActivity(container);
						overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

					}
				}

			}
		} catch (Exception e) {
			new ExceptionReporter(this, e, this.getResources().getString(R.string.app_id), this.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void onClick(View v) {

		// Only the track-order button is handled here. It requests the view type with message 17
		// and the get_view_type ID, which openTrackOrderFeature checks for in the reply.
		if (v == trackOrderButton) {
			try {

				Bundle getData = new Bundle();
				getData.putString("ID", getString(R.string.get_view_type));
				sendMessage(17, getData);

			} catch (Exception e) {
				new ExceptionReporter(this, e, this.getResources().getString(R.string.app_id), this.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
			}
		}

	}
}
