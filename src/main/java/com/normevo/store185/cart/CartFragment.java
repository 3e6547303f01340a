/*
 * Runs the shopping cart page: a single-column RecyclerView of cart items whose footer holds the
 * coupon entry, a favorites entry and a price breakdown of order-detail lines. It never loads data
 * itself. Each action puts a TAG string (and sometimes an item) into a Bundle and sends it with a
 * numbered request type through the host BaseActivity, passing replyMessenger so the reply comes
 * back as a Message that the handle methods read. Those replies rewrite the shared fields
 * cartItems, syncCartItems, orderLines and the coupon values, which are then re-rendered. Checkout
 * moves through login, address and confirmation screens via request codes 201, 300, 302 and 303,
 * which onActivityResult picks up.
 */
package com.normevo.store185.cart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.activities.BaseActivity;
import com.normevo.store185.activities.LoginActivity;
import com.normevo.store185.activities.MainActivityContainer;
import com.normevo.store185.activities.MyAddressesActivity;
import com.normevo.store185.activities.OrderConfirmationActivity;
import com.normevo.store185.data.FragmentRouter;
import com.normevo.store185.data.ResultListener;
import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.OrderDetail;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.report.CartManager;
import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.report.Logger;
import privaza.android.baselib.report.AppConfig;

import java.util.ArrayList;

import org.json.JSONObject;

public class CartFragment extends BaseFragment {

	/**
	 * Static, so every instance of the page shares it. It is set to false when a coupon reply has
	 * the fail status.
	 */
	private static boolean couponAccepted = true;

	/**
	 * Sent with every request so that service replies come back to a CartHandler built around this
	 * fragment. It is created in onCreateView before the first sendRequest.
	 */
	private Messenger replyMessenger;

	private LayoutInflater inflater = null;
	private CartManager cartManager;
	ResultListener host;

	/**
	 * Holds the item list from the latest list reply. It is saved and restored under the
	 * "Synclist" key and is reset to an empty list rather than left null on restore.
	 */
	ArrayList<CartItem> syncCartItems;

	/**
	 * The list that updateTotals, deleteItem, updateItemQuantity and handlePlaceOrder index into.
	 * It is null until populateCart reads CartManager or a list reply in handleCartUpdate replaces
	 * it.
	 */
	ArrayList<CartItem> cartItems = null;
	/**
	 * These are the price breakdown rows. An empty list makes renderOrderDetails show the
	 * empty-cart layout even when items exist.
	 */
	private ArrayList<OrderDetail> orderLines;
	/**
	 * Set from a validation reply or an activity result, then filtered by checkUnavailableItems
	 * for products that carry updates.
	 */
	private ArrayList<CartItem> unavailableItems;

	RecyclerView itemsRecyclerView = null;
	private int pagePosition = -1;
	private final int pageSize = 10;
	private final int gridSpan = 2;
	float itemTotal = 0f;

	/**
	 * Recomputed on every renderOrderDetails call. It feeds the footer total, the top bar total,
	 * the tracked event value and the payment_amount extra.
	 */
	float totalPrice = 0;
	float extraCharge = 0;

	RelativeLayout couponLayout;

	RelativeLayout enterCouponLayout;

	RelativeLayout appliedCouponLayout;

	RelativeLayout favoriteLayout;

	EditText couponInput;
	TextView applyCouponText;
	TextView couponStatusText;
	TextView appliedCouponCodeText;
	TextView appliedCouponTitleText;
	TextView couponSuccessText;
	TextView couponFailedText;

	CheckBox appliedCouponCheckBox;

	private ProgressBar progressBar = null;
	private RelativeLayout loadingOverlay;

	private CartItemsAdapter cartAdapter = null;
	CartItemClickListener cartItemListener = null;
	EditCartItemClickListener editItemListener = null;
	private CheckoutClickListener placeOrderListener = null;

	private View cartView = null;
	View footerView = null;
	LinearLayout orderDetailsContainer;

	/**
	 * Used only for its formatPrice method, which every displayed amount passes through.
	 */
	FragmentRouter priceFormatter;

	/**
	 * Both saveSyncList and saveCouponState write into this bundle, and onSaveInstanceState copies
	 * it out. It starts as the saved bundle from onActivityCreated, which may be null.
	 */
	Bundle instanceState;

	/**
	 * Stays empty until a validation reply or an address-screen result fills it. handlePlaceOrder
	 * checks whether it is empty to choose between revalidating and opening the address list.
	 */
	String validationStatus = "";
	/**
	 * Filled from the address screen or the confirmation screen result, or from CartManager's
	 * pending address. It is passed on when the confirmation screen is opened.
	 */
	private Address shippingAddress = null;
	/**
	 * True when the shown list came through restoreSyncList and false after handleCartUpdate. It
	 * is passed to the adapter and saved under "isFromPlaceOrder".
	 */
	boolean placedFromOrder;

	/**
	 * Guard for refreshCart, so only one list request is in flight at a time. handleCartResponse
	 * clears it when a list reply arrives, or when any reply arrives while the page is detached.
	 */
	private boolean cartRequestPending = false;

	/**
	 * These coupon values come from the latest details reply. They are copied into instanceState
	 * by saveCouponState and read back in restoreState, so the coupon view survives recreation.
	 */
	private String couponCode;
	private String couponStatus = "";
	private String couponSuccessStatus;
	private String couponFailureStatus;
	private String couponMessage;
	/**
	 * Set only by handleCouponToggle. While it is false, stored coupon values are kept but never
	 * pushed to the views.
	 */
	boolean couponEnabled;
	private boolean couponResponded;
	/**
	 * Static, so the scroll position saved by one instance is applied by the next instance's
	 * restoreRecyclerState within the same process.
	 */
	private static Bundle recyclerStateBundle;
	private final String recyclerStateKey = "recycler_state";

	View.OnClickListener applyCouponClickListener = new ApplyCouponClickListener(this);

	View.OnClickListener favoriteClickListener = new CartFavouritesClickListener(this);

	public CartFragment() {
		cartRequestPending = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// The host activity must implement ResultListener; any other host makes this cast throw.
		host = (ResultListener) getActivity();
		// The fragment must be created with an arguments bundle; without one this line throws.
		pagePosition = getArguments().getInt("page_position");
		this.inflater = inflater;

		cartView = this.inflater.inflate(
				R.layout.shopping_cart_page, null);

		itemsRecyclerView = (RecyclerView) cartView
				.findViewById(R.id.layout_shopping_cart_items);

		// A span count of 1 gives a single-column list.
		itemsRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));

		// The footer is inflated with the recycler as the parent for layout params only (attach is
		// false). All footer lookups below go through it, and it is handed to each
		// CartItemsAdapter.
		footerView = inflater.inflate(
				R.layout.shopping_cart_footer,
				itemsRecyclerView, false);

		favoriteLayout = (RelativeLayout) footerView.findViewById(R.id.shopping_cart_faviorite_view);
		orderDetailsContainer = (LinearLayout) footerView
				.findViewById(R.id.shopping_cat_order_details_items_LinearLayout);

		favoriteLayout.setOnClickListener(favoriteClickListener);

		syncCartItems = new ArrayList<CartItem>();

		progressBar = (ProgressBar) cartView
				.findViewById(R.id.cart_progressBar);

		// Moves the progress bar to the top of its parent's drawing order so it is drawn above its
		// siblings.
		progressBar.bringToFront();
		loadingOverlay = (RelativeLayout) cartView
				.findViewById(R.id.product_details_transparent_view);

		// Giving the overlay a click listener makes it clickable, so while it is visible it takes
		// taps itself instead of passing them to the views beneath.
		loadingOverlay.setOnClickListener(new EmptyClickListener(this));

		priceFormatter = FragmentRouter.getInstance(context);

		cartManager = CartManager.getInstance(context);

		replyMessenger = new Messenger(new CartHandler(this));

		orderLines = new ArrayList<OrderDetail>();
		couponLayout = (RelativeLayout) footerView.findViewById(R.id.shopping_cart_coupon_view);
		enterCouponLayout = (RelativeLayout) footerView.findViewById(R.id.shopping_cart_enter_coupon_view);
		appliedCouponLayout = (RelativeLayout) footerView.findViewById(R.id.shopping_cart_applied_coupon_view);
		appliedCouponCheckBox = (CheckBox) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_chkbox);
		// Both coupon-entry triggers (editor action and the apply text) are wired here. The
		// checkbox in the applied layout has its own listener.
		appliedCouponCheckBox.setOnClickListener(new ShowCouponEntryClickListener(this));
		couponInput = (EditText) footerView.findViewById(R.id.shopping_apply_coupon_et);
		couponInput.setOnEditorActionListener(new CouponEditorActionListener(this));
		couponInput.addTextChangedListener(new CouponTextWatcher(this));
		applyCouponText = (TextView) footerView.findViewById(R.id.shopping_apply_coupon_tv);
		applyCouponText.setOnClickListener(applyCouponClickListener);
		couponStatusText = (TextView) footerView.findViewById(R.id.shopping_cart_coupon_code_status_tv);
		appliedCouponCodeText = (TextView) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_tv);
		appliedCouponTitleText = (TextView) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_title_tv);
		couponSuccessText = (TextView) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_success_status_tv);
		couponFailedText = (TextView) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_failed_status_tv);

		cartItemListener = new CartItemClickListener(this);
		editItemListener = new EditCartItemClickListener(this);
		placeOrderListener = new CheckoutClickListener(this);

		// The activity is matched by class simple name, not by type. A failure here is reported
		// and does not stop the view from being returned.
		try {
			if (getActivity().getClass().getSimpleName()
					.equalsIgnoreCase("MainActivityContainer")) {
				((MainActivityContainer) getActivity()).setActiveFragment(this);
			}
		} catch (Exception e) {
			new ExceptionReporter(context, e, getResources().getString(
					R.string.app_id), getResources().getString(
					R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}

		// This first request is type 34 tagged with the cart string. onResume sends the same type
		// tagged with cart_order_details.
		Bundle bundle = new Bundle();
		bundle.putString("TAG", getResources().getString(
				R.string.cart));
		sendRequest(34, bundle);

		return cartView;
	}

	/**
	 * This method re-reads items from CartManager rather than using the field. A non-empty list
	 * gets a new adapter each time, which resets scrolling, so restoreRecyclerState runs after
	 * setAdapter and after the details are rendered.
	 */
	private void populateCart() {
		cartItems = cartManager.getCartItems();
		if (cartItems != null && cartItems.size() > 0) {

			cartAdapter = new CartItemsAdapter(this, footerView);
			itemsRecyclerView.setAdapter(cartAdapter);
			itemsRecyclerView.setVisibility(View.VISIBLE);
			renderOrderDetails();
			restoreRecyclerState();
		} else {
			showEmptyCart();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The scroll position goes into the static bundle so the next populateCart, in this
		// instance or a new one, can return to it.
		saveRecyclerState();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A pending redirect that targets the cart feature is consumed by clearing its feature
		// name. The pending flag itself is cleared inside refreshCart on the next line.
		if(MainMenuTypeThree.redirectPending&&MainMenuTypeThree.redirectFeature.equalsIgnoreCase(getActivity().getResources().getString(R.string.config_shop_cart))){
			MainMenuTypeThree.redirectFeature="";
		}
		// This reloads the list on every resume, though refreshCart ignores the call while an
		// earlier list request is still pending.
		refreshCart();

		Bundle bundle = new Bundle();
		bundle.putString("TAG", getResources().getString(
				R.string.cart_order_details));
		sendRequest(34, bundle);

	}

	/**
	 * This method rebuilds the footer breakdown from orderLines and then refreshes the top totals.
	 * updateTotals indexes cartItems, so cartItems must be non-null when orderLines is non-empty.
	 */
	final void renderOrderDetails() {

		if(orderLines.size()==0){
			showEmptyCart();
		}else{
			orderDetailsContainer = (LinearLayout) footerView
					.findViewById(R.id.shopping_cat_order_details_items_LinearLayout);

			// The container is cleared first so that repeated calls do not stack duplicate rows.
			orderDetailsContainer.removeAllViews();

			// The total restarts at zero because it is summed only from the rows below.
			totalPrice = 0;
			for (int i = 0; i < orderLines.size(); i++) {
				OrderDetail orderLine = orderLines.get(i);

				View itemView = inflater
						.inflate(
								R.layout.order_details_item,
								null);
				TextView nameView = (TextView) itemView
						.findViewById(R.id.order_details_item_name_textview);
				TextView valueView = (TextView) itemView
						.findViewById(R.id.order_details_item_value_textview);

				String name = orderLine.getName();
				float value = orderLine.getValue();

				nameView.setText(name);
				// A shipping row whose value is exactly 0 shows the free label in green instead of
				// an amount. The name is compared to a string resource, ignoring case.
				if (name.equalsIgnoreCase(getString(R.string.shipping_charges)) &&value == 0) {
					valueView.setText(getString(R.string.label_free));
					valueView.setTextColor(getResources().getColor(R.color.green));
				} else {
					// The value is formatted to two decimals before formatPrice, so 12.5 is passed
					// as "12.50".
					valueView.setText(priceFormatter.formatPrice(String.format(
							"%.02f", orderLine.getValue())));
				}

				// Charge rows add to the total and all other rows subtract. For example, a
				// subtotal of 100 (charge), a discount of 15 (not a charge) and shipping of 0
				// (charge) give 85.
				if (orderLine.isCharge()) {
					totalPrice = totalPrice + orderLine.getValue();
				} else {
					totalPrice = totalPrice - orderLine.getValue();
				}

				orderDetailsContainer.addView(itemView);
			}

			TextView totalView = (TextView) footerView
					.findViewById(R.id.txt_edit_total_value);
			totalView.setText(priceFormatter.formatPrice(String.format("%.02f",
					totalPrice)));
			updateTotals();
		}

	}

	/**
	 * This method fills the top bar and shows every cart section while hiding the empty-cart
	 * layout, the reverse of showEmptyCart.
	 */
	private void updateTotals() {
		TextView itemCountView = (TextView) cartView
				.findViewById(R.id.txtview_item_count);
		TextView totalPriceView = (TextView) cartView
				.findViewById(R.id.txtview_total);

		// The count adds up quantities, not rows. Two items with quantities 2 and 3 show "Items
		// (5)".
		int count = 0;
		for (int index = 0; index < cartItems.size(); index++) {
			count += cartItems.get(index).getQuantity();
		}
		itemCountView.setText("Items" + " (" + String.valueOf(count) + ")");
		totalPriceView
				.setText("Total" + ": "
						+ priceFormatter.formatPrice(String.format("%.02f",
								totalPrice)));
		Button checkoutButton = (Button) cartView
				.findViewById(R.id.btn_place_order);
		// The checkout listener is attached again on each call; it replaces the earlier one rather
		// than adding a second.
		checkoutButton.setOnClickListener(placeOrderListener);

		RelativeLayout cartupdatelayout = (RelativeLayout) cartView
				.findViewById(R.id.layout_item_rupees);
		cartupdatelayout.setVisibility(View.VISIBLE);
		itemsRecyclerView.setVisibility(View.VISIBLE);
		RelativeLayout cartlayout = (RelativeLayout) footerView
				.findViewById(R.id.layout_price_details);
		cartlayout.setVisibility(View.VISIBLE);

		RelativeLayout orderlayout = (RelativeLayout) cartView
				.findViewById(R.id.layout_place_order);
		orderlayout.setVisibility(View.VISIBLE);

		RelativeLayout emptycartlayout = (RelativeLayout) cartView
				.findViewById(R.id.shopping_cart_page_empty_RelativeLayout);
		emptycartlayout.setVisibility(View.GONE);

	}

	/**
	 * The request is dropped without notice while the fragment is detached. The host must be a
	 * BaseActivity or the cast throws.
	 */
	public void sendRequest(int reqType, Bundle bundle) {
		if (getActivity() != null)
			((BaseActivity) getActivity()).sendToService(reqType, bundle,
					replyMessenger);
	}

	/**
	 * Nothing happens until some instance has saved a state. The adapter must already be set for
	 * the restored position to apply to its items.
	 */
	final void restoreRecyclerState() {
		if (recyclerStateBundle != null) {
			Parcelable savedRecyclerViewState = recyclerStateBundle
					.getParcelable(recyclerStateKey);
			itemsRecyclerView.getLayoutManager().onRestoreInstanceState(savedRecyclerViewState);
		}
	}

	/**
	 * Every call replaces the static bundle, so only the latest position is kept. This relies on
	 * onCreateView having set itemsRecyclerView.
	 */
	final void saveRecyclerState() {
		recyclerStateBundle = new Bundle();
		Parcelable recyclerViewState = itemsRecyclerView
				.getLayoutManager().onSaveInstanceState();
		recyclerStateBundle.putParcelable(recyclerStateKey,
				recyclerViewState);
	}

	/**
	 * Only a reply tagged with the login-status string is acted on. A logged-in user who is online
	 * applies the typed coupon. A logged-out user is sent to login with code 303, and
	 * onActivityResult applies the coupon after a login value of 10.
	 */
	void handleLoginCheck(Message message) {
		try {

			Bundle bundle = message.getData();
			boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");

			if (bundle.containsKey("TAG")) {
				String tag = bundle.getString("TAG");

				if (tag.equalsIgnoreCase(getString(R.string.is_user_loged_in))) {
					if (bundle.getBoolean(getString(R.string.is_user_loged_in))) {
						if (NetworkUtils.isOnline()) {
							InputMethodManager imm = (InputMethodManager) context
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							// The keyboard is hidden using the coupon field's window token, so the
							// loader and the reply are not covered by the keyboard.
							imm.hideSoftInputFromWindow(
									couponInput.getWindowToken(), 0);
							progressBar.setVisibility(View.VISIBLE);
							loadingOverlay.setVisibility(View.VISIBLE);
							// A transparent overlay blocks taps while leaving the page visible,
							// unlike the white overlay used by refreshCart.
							loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
							applyCoupon(couponInput.getText().toString().trim());
						} else {
							showMessage(getString(R.string.check_internet));
						}

					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 303);
						getActivity().overridePendingTransition(R.anim.shopify_right_in,
								R.anim.shopify_left_out);
					}
				}
			}

		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * The code is kept in the field so that later coupon replies and saved state can use it. The
	 * scroll position is saved before request 35 is sent with the code under the coupon key.
	 */
	private void applyCoupon(final String couponCode) {
		this.couponCode = couponCode;
		saveRecyclerState();
		Bundle bundle = new Bundle();
		bundle.putString("TAG", getString(R.string.tag_apply));
		bundle.putString(getString(R.string.coupon), couponCode);
		sendRequest(35, bundle);
	}

	/**
	 * Two reply tags are handled. The coupon tag ends the apply step: it hides the loader and
	 * shows the reply message on failure. The details tag stores the coupon state and, when
	 * coupons are enabled, redraws it. The state is saved after either tag, and also after replies
	 * that arrive while detached.
	 */
	void handleCouponResponse(Message message) {
		try {
			if (isAdded()) {
				Bundle bundle = message.getData();

				boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
				// A missing key reads as false, so the typed code is cleared only when the reply
				// asks for it.
				boolean removeCoupon = bundle.getBoolean("remove_coupon_code");

				if (bundle.containsKey("TAG")) {
					String tag = bundle.getString("TAG");

					if (tag.equalsIgnoreCase(getString(R.string.coupon))) {
						progressBar.setVisibility(View.GONE);
						loadingOverlay.setVisibility(View.GONE);
						if (!requestStatus) {
							showMessage(bundle.getString(getString(R.string.message)));
						}
					} else if (tag.equalsIgnoreCase(getString(R.string.tag_details))) {

						couponResponded = requestStatus;
						couponStatus = bundle.getString(getString(R.string.status));
						String coupon = bundle.getString("couponCode");
						// An empty code in the reply keeps the code already stored, so a typed
						// code is not wiped by a details reply without one.
						if (!TextUtils.isEmpty(coupon)) {
							couponCode = coupon;
						}
						couponSuccessStatus = bundle.getString("success_status");
						couponFailureStatus = bundle.getString("failure_status");
						couponMessage = bundle.getString(getString(R.string.message));

						if (couponEnabled) {
							updateCouponUi(couponStatus, couponResponded,
									couponCode, couponSuccessStatus,
									couponFailureStatus, couponMessage,
									removeCoupon);
						}

					}

				}
			} else {
				progressBar.setVisibility(View.GONE);
				loadingOverlay.setVisibility(View.GONE);
			}
			saveCouponState();
		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * The parameters shadow the fields of the same names, so only the passed values are used. A
	 * responded coupon shows the applied layout; otherwise the entry layout is shown. A null
	 * status makes the string switch throw, and the catch reports it with the views left as
	 * already set.
	 */
	private void updateCouponUi(final String couponStatus,
			boolean couponResponded, String couponCode,
			String couponSuccessStatus, String couponFailureStatus,
			String couponMessage, boolean removeCoupon) {
		try {
			if (couponResponded) {
				enterCouponLayout.setVisibility(View.GONE);
				appliedCouponLayout.setVisibility(View.VISIBLE);
				appliedCouponCheckBox.setChecked(true);
				if (!TextUtils.isEmpty(couponCode)) {
					appliedCouponCodeText.setText(couponCode);
					couponInput.setText(couponCode);
				}
				// The statuses partial_success (green success text and orange failure text),
				// success (success text only) and any other value (both hidden) choose what is
				// shown.
				switch (couponStatus) {
				case "partial_success":
					couponSuccessText.setVisibility(View.VISIBLE);
					couponFailedText.setVisibility(View.VISIBLE);
					couponSuccessText.setTextColor(getResources().getColor(
							R.color.green));
					couponSuccessText.setText(couponSuccessStatus);
					couponFailedText.setTextColor(getResources().getColor(
							R.color.orange_color));
					couponFailedText.setText(couponFailureStatus);
					break;
				case "success":
					couponSuccessText.setVisibility(View.VISIBLE);
					couponFailedText.setVisibility(View.GONE);
					couponSuccessText.setTextColor(getResources().getColor(
							R.color.green));
					couponSuccessText.setText(couponSuccessStatus);
					break;
				default:
					couponSuccessText.setVisibility(View.GONE);
					couponFailedText.setVisibility(View.GONE);
					break;
				}

			} else {
				if (!TextUtils.isEmpty(couponCode)) {
					appliedCouponCodeText.setText(couponCode);
					couponInput.setText(couponCode);
				}
				appliedCouponLayout.setVisibility(View.GONE);
				enterCouponLayout.setVisibility(View.VISIBLE);
				// Only the fail status shows the status line, preferring the reply message when it
				// is non-empty. When removeCoupon is set, it also clears both the input and the
				// applied code.
				switch (couponStatus) {
				case "status_coupon_fail":
					couponStatusText.setVisibility(View.VISIBLE);
					couponAccepted = false;
					if (!TextUtils.isEmpty(couponMessage)) {
						couponStatusText.setText(couponMessage);
					} else if (!couponAccepted) {

						couponStatusText.setVisibility(View.VISIBLE);
					}

					if (removeCoupon) {
						couponInput.setText("");
						appliedCouponCodeText.setText("");
					}
					break;

				default:
					break;
				}

			}
		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * Replies that arrive while the page is detached are ignored. Each key present in the bundle
	 * is handled on its own: the coupon key sets whether the coupon section is shown, and the
	 * cart_order_details key redraws the cart from CartManager and then asks for the item list
	 * with request 27.
	 */
	void handleCouponToggle(final Message message) {
		if (isAdded()) {
			try {
				Bundle bundle = message.getData();

				boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
				itemsRecyclerView.setVisibility(View.VISIBLE);

				if (requestStatus) {
					if (bundle.containsKey(getString(R.string.coupon))) {
						couponEnabled = bundle
								.getBoolean(getString(R.string.coupon));
						setCouponVisible(couponEnabled);

					}
					if (bundle.containsKey(getString(R.string.cart_order_details))) {
						boolean enabled = bundle
								.getBoolean(getString(R.string.cart_order_details));
						populateCart();

						Bundle listBundle = new Bundle();
						listBundle.putString("TAG", getResources().getString(
								R.string.list));
						sendRequest(27, listBundle);

					}

				}
			} catch (Exception e) {
				new ExceptionReporter(getActivity(), e,
						getResources().getString(R.string.app_id), getResources()
						.getString(R.string.api_key), this.getClass()
						.getSimpleName()).execute();
			}

		}

	}

	void setCouponVisible(boolean enabled) {
		try {
			if (enabled) {
				couponLayout.setVisibility(View.VISIBLE);

			} else {
				couponLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * This method reads a list reply and, when it carries a non-null list, marks the page as
	 * placedFromOrder, saves that, and shows the list through a new adapter built with the flag
	 * set to true. A null list leaves the current adapter in place.
	 */
	private void restoreSyncList(Bundle bundle) {
		try {
			boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");

			if (requestStatus) {
				if (bundle.containsKey("TAG")) {
					String tag = bundle.getString("TAG");
					if (tag.equalsIgnoreCase(getString(R.string.list))) {

						syncCartItems = (ArrayList<CartItem>) bundle
								.getSerializable(getResources().getString(
										R.string.list));
						if (syncCartItems != null) {
							placedFromOrder = true;
							saveSyncList();

							cartAdapter = new CartItemsAdapter(this,
									footerView, syncCartItems, placedFromOrder);
							itemsRecyclerView.setAdapter(cartAdapter);
						}
					}
				}
			}
		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * The loader is hidden first, whatever the reply is. A validate reply whose cartValid value is
	 * "true" opens the confirmation screen with the shipping address under request code 302. Any
	 * other value loads the unavailable items, asks for a fresh list with request 30, and shows
	 * the update dialog for items that have product updates.
	 */
	void handleValidateResponse(Message message) {
		try {
			progressBar.setVisibility(View.GONE);
			loadingOverlay.setVisibility(View.GONE);
			Bundle bundle = message.getData();
			boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
			String tag = bundle.getString("TAG");

			if (tag.equalsIgnoreCase(getString(R.string.validate))) {
				if (requestStatus) {
					// If the key is missing this is null, the next line throws, and the catch
					// reports it.
					validationStatus = bundle
							.getString(getString(R.string.cartValid));
					if (validationStatus.equalsIgnoreCase("true")) {

						Intent intent = new Intent(getActivity()
								.getApplicationContext(),
								OrderConfirmationActivity.class);
						intent.putExtra(getString(R.string.add), shippingAddress);
						startActivityForResult(intent, 302);
						getActivity().overridePendingTransition(R.anim.shopify_right_in,
								R.anim.shopify_left_out);

					} else {
						unavailableItems = (ArrayList<CartItem>) bundle
								.getSerializable(getString(R.string.list));
						Bundle listBundle = new Bundle();
						listBundle.putString("TAG", getString(R.string.list));
						listBundle.putBoolean("send_order_details", true);
						sendRequest(30, listBundle);
						checkUnavailableItems();

					}
				}

			}

		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * Both save methods create instanceState when it is missing, so putAll always receives a
	 * non-null bundle here.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			saveSyncList();
			saveCouponState();
			outState.putAll(instanceState);
		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * Writes into the shared instanceState bundle, creating it when needed; onSaveInstanceState
	 * copies that bundle into the saved state. The key names must match the ones read in
	 * restoreState.
	 */
	private void saveSyncList() {
		if (instanceState == null) {
			instanceState = new Bundle();
		}

		instanceState.putBoolean("isFromPlaceOrder", placedFromOrder);
		instanceState.putSerializable("Synclist", syncCartItems);
	}

	/**
	 * The key names must match those read in restoreState. This runs after every coupon reply, so
	 * the latest values are ready before onSaveInstanceState.
	 */
	private void saveCouponState() {
		try {
			if (instanceState == null) {
				instanceState = new Bundle();
			}

			instanceState.putString("coupon_status", couponStatus);
			instanceState.putBoolean("coupon_didReceiveResponse",
					couponResponded);
			instanceState.putString("coupon_couponCode", couponCode);
			instanceState.putString("coupon_success_status", couponSuccessStatus);
			instanceState.putString("coupon_failure_status", couponFailureStatus);
			instanceState.putString("coupon_message", couponMessage);
		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restore state
		instanceState = savedInstanceState;

		// A null bundle (first creation) restores nothing. Later saves write into the same bundle
		// that was restored.
		restoreState(savedInstanceState);
	}

	/**
	 * The sync-list keys are read only when present. Missing coupon keys give null strings and
	 * false.
	 */
	final void restoreState(Bundle state) {
		if (state != null) {
			try {
				if (state.containsKey("isFromPlaceOrder")) {
					placedFromOrder = state.getBoolean("isFromPlaceOrder");
				}
				if (state.containsKey("Synclist")) {
					syncCartItems = (ArrayList<CartItem>) state
							.getSerializable("Synclist");
				}

				if (syncCartItems == null) {
					syncCartItems = new ArrayList<CartItem>();
				}

				couponStatus = state.getString("coupon_status");
				couponResponded = state.getBoolean("coupon_didReceiveResponse");
				couponCode = state.getString("coupon_couponCode");
				couponSuccessStatus = state.getString("coupon_success_status");
				couponFailureStatus = state.getString("coupon_failure_status");
				couponMessage = state.getString("coupon_message");
				// couponEnabled starts false and is set only by handleCouponToggle, so the
				// restored coupon values reach the views here only if that reply has already been
				// handled.
				if (couponEnabled) {
					updateCouponUi(couponStatus, couponResponded, couponCode,
							couponSuccessStatus, couponFailureStatus,
							couponMessage, false);
				}
			} catch (Exception e) {
				new ExceptionReporter(getActivity(), e,
						getResources().getString(R.string.app_id), getResources()
						.getString(R.string.api_key), this.getClass()
						.getSimpleName()).execute();
			}

		}
	}

	void handleCartUpdate(Message message) {
		// A reply that comes after the page has left its activity is dropped.
		if (!isAdded())
			return;
		try {
			Bundle bundle = message.getData();
			boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");

			// On success with a list tag, the reply list becomes both syncCartItems and cartItems
			// (the same object) and is pushed to CartManager. A non-empty list clears
			// placedFromOrder and either refreshes the existing adapter plus totals or creates a
			// first adapter. An empty list shows the empty cart.
			if (requestStatus) {
				if (bundle.containsKey("TAG")) {
					String tag = bundle.getString("TAG");
					if (tag.equalsIgnoreCase(getString(R.string.list))) {
						syncCartItems = (ArrayList<CartItem>) bundle
								.getSerializable(getResources().getString(
										R.string.list));
						cartItems = syncCartItems;
						cartManager.setCartItems(cartItems);

						if (syncCartItems.size() > 0) {
							placedFromOrder = false;
							saveSyncList();
							if (cartAdapter != null) {
								cartAdapter.updateItems(syncCartItems, false);
								updateTotals();
							} else {
								cartAdapter = new CartItemsAdapter(this,
										footerView, syncCartItems,
										placedFromOrder);
								itemsRecyclerView.setAdapter(cartAdapter);
							}
						}else
							showEmptyCart();
					}
				}
			} else {
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
						getActivity());
				// On failure, a dialog offers a retry or close. Both button listeners are given
				// this fragment.
				builder.setMessage(
						"Your order could not be processed. Please try again.")
						.setPositiveButton("Try Again",
								new SendOrderDetailsDialogListener(this))
						.setNegativeButton("Close", new OrderRetryCloseClickListener(this));

				Dialog dialog = builder.create();
				dialog.show();
			}

		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName());
		}
	}

	/**
	 * This method routes replies by tag. The update and delete tags redraw the cart after success
	 * and show the reply text after failure. The list tag ends the pending refresh, restores the
	 * sync list unless the configured platform name matches a fixed value, and then asks for the
	 * item list with request 27.
	 */
	void handleCartResponse(Message message) {
		try {
			if (isAdded()) {
				Bundle bundle = message.getData();

				boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");

				if (bundle.containsKey("TAG")) {
					String tag = bundle.getString("TAG");
					if (tag.equalsIgnoreCase(getString(R.string.update))) {
						progressBar.setVisibility(View.GONE);
						loadingOverlay.setVisibility(View.GONE);
						if (requestStatus) {
							// This size check uses the cartItems field as it stands, while
							// populateCart re-reads the list from CartManager before drawing.
							if (cartItems.size() == 0) {
								showEmptyCart();
							} else {
								populateCart();
							}
							// The success toast appears only when the reply includes the update
							// key.
							if (bundle.containsKey(getString(R.string.update)))
								showMessage(getResources().getString(
										R.string.product_update_to_cart));

						} else {
							if (bundle.containsKey(getString(R.string.update))) {
								String errorMessage = bundle
										.getString(getString(R.string.update));
								showMessage(errorMessage);
							}
						}
					} else if (tag.equalsIgnoreCase(getString(R.string.delete))) {
						if (requestStatus) {
							if (cartItems.size() == 0) {
								showEmptyCart();
							} else {
								populateCart();
							}
						} else {
							if (bundle.containsKey(getString(R.string.delete)))
								showMessage(bundle.getString(getString(R.string.delete)));
						}
						progressBar.setVisibility(View.GONE);
						loadingOverlay.setVisibility(View.GONE);
					} else if (tag.equalsIgnoreCase(getString(R.string.list))) {
						// Clearing the flag lets the next refreshCart send a new list request.
						cartRequestPending = false;
						if (!AppConfig.instance.getPlatform().equalsIgnoreCase("zepo")) {
							restoreSyncList(bundle);
						}
						Bundle listBundle = new Bundle();
						listBundle.putString("TAG",
								getResources().getString(R.string.list));
						sendRequest(27, listBundle);
						progressBar.setVisibility(View.GONE);
						loadingOverlay.setVisibility(View.GONE);
					}
				} else {
					progressBar.setVisibility(View.GONE);
					loadingOverlay.setVisibility(View.GONE);
				}
			} else {
				// A reply that arrives while detached still clears the pending flag, so the
				// refresh after the page comes back is not ignored.
				cartRequestPending = false;
				progressBar.setVisibility(View.GONE);
				loadingOverlay.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName());
		}
	}

	/**
	 * This method loads the price breakdown rows from a list reply. populateCart runs in both
	 * branches and calls renderOrderDetails again when CartManager has items, so an empty or
	 * missing breakdown ends in the empty-cart layout regardless of the item count.
	 */
	void handleCartList(Message message) {
		try {
			if (isAdded()) {
				Bundle bundle = message.getData();
				boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
				if (requestStatus) {
					String tag = bundle.getString("TAG");
					if (tag.equalsIgnoreCase(getString(R.string.list))) {
						orderLines = (ArrayList<OrderDetail>) bundle
								.getSerializable(getResources().getString(
										R.string.list));
						try {
							if (orderLines != null && orderLines.size() > 0){
								renderOrderDetails();
							}else {
								showEmptyCart();
							}
							populateCart();
						} catch (Exception e) {
							new ExceptionReporter(getActivity(), e, getResources().getString(
									R.string.app_id), getResources().getString(
									R.string.api_key), this.getClass()
									.getSimpleName());
						}
					}
				}
			}
		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName());
		}
	}

	/**
	 * This method shows a full loader with a white overlay and sends request 9 tagged list with
	 * send_order_details. While cartRequestPending is set, further calls only log, until
	 * handleCartResponse clears the flag.
	 */
	public void refreshCart() {
		if(MainMenuTypeThree.redirectPending){
			MainMenuTypeThree.redirectPending = false;
		}
		if (!cartRequestPending) {
			Logger.log("cartfrgamentdebug", "Cart Request Sent");
			cartRequestPending = true;
			// The list is hidden while it loads, and handleCouponToggle or populateCart shows it
			// again.
			itemsRecyclerView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			loadingOverlay.setVisibility(View.VISIBLE);
			loadingOverlay.setBackgroundColor(Color.WHITE);
			Bundle bundle = new Bundle();
			bundle.putBoolean("send_order_details", true);
			bundle.putString("TAG", getString(R.string.list));
			sendRequest(9, bundle);
		} else {
			Logger.log("cartfrgamentdebug", "Cart Request Ignored");
		}
	}

	/**
	 * Only successful replies whose ID matches the view-type string are used. A true boolean under
	 * TAG goes straight to the checkout container. Otherwise a logged-in user either revalidates,
	 * when validationStatus is already set, or picks an address. A user who is not logged in goes
	 * to guest login.
	 */
	void handlePlaceOrder(Message message) {
		try {
			Bundle bundle = message.getData();
			boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");

			if (requestStatus) {
				String id = bundle.getString("ID");
				if (id.equalsIgnoreCase(getString(R.string.get_view_type))) {
					if (bundle.getBoolean("TAG")) {
						try {
							String pids = "";

							for (int j = 0; j < cartItems.size(); j++) {

								CartItem item = cartItems
										.get(j);
								String pid = item.getProduct().getId();
								float priceFl = item
										.getProduct()
										.getVariants()
										.get(item.getVariantIndex()).getSalePrice();
								if (priceFl <= 0) {
									priceFl = item
											.getProduct()
											.getVariants()
											.get(item.getVariantIndex())
											.getPrice();
								}

								String price = "" + priceFl;
								price = CartUtils.roundPrice(price);
								int qty = item.getQuantity();

								if (j == 0)
									pids = "pId_" + pid + "_p_"
											+ price + "_q_" + qty;
								else
									pids = pids + "_pId_" + pid + "_p_"
											+ price + "_q_" + qty;
							}

							if (!TextUtils.isEmpty(pids)) {
								pids = pids + "_oId_0";
							}

							// The tracked value is totalPrice cut to a long, so 85.75 is sent as
							// 85. Tracking failures are only printed and do not block checkout.
							try {
								CartUtils
										.trackEvent(getString(R.string.platform_place_order),
												getString(R.string.action_place_order),
												AppConfig.instance
														.getAppId()
														+ "_"
														+ CartUtils
														.getUserId(),
												(long) totalPrice,
												"order_placed_payment_pending_click");
							} catch (Exception e) {
								e.printStackTrace();
							}

							// The container screen is opened with a JSON string naming the
							// Checkout feature and container 1, the float total as payment_amount,
							// and an order id of "0".
							JSONObject featureDetails = new JSONObject();

							featureDetails.put("feature_name", "Checkout");
							featureDetails.put("container_id", "1");

							Intent ordersIntent = new Intent(getActivity()
									.getApplicationContext(),
									MainActivityContainer.class);
							ordersIntent.putExtra("feature_details",
									featureDetails.toString());
							ordersIntent.putExtra("payment_amount",
									totalPrice);
							ordersIntent.putExtra("orderId", "0");
							getActivity().startActivity(ordersIntent);
							getActivity().overridePendingTransition(R.anim.shopify_right_in,
									R.anim.shopify_left_out);

						} catch (Exception e) {
							new ExceptionReporter(getActivity(), e,
									getResources().getString(R.string.app_id),
									getResources().getString(R.string.api_key),
									this.getClass().getSimpleName());
						}

					} else {

						// A reply without the login key counts as not logged in.
						boolean isLogedIn = bundle
								.containsKey(getString(R.string.is_user_loged_in)) ? bundle
										.getBoolean(getString(R.string.is_user_loged_in))
										: false;
						if (isLogedIn) {

							// A non-empty validationStatus means an earlier validation or address
							// result exists, so the cart is checked again with request 31 instead
							// of asking for an address again.
							if (!TextUtils.isEmpty(validationStatus)) {
								progressBar.setVisibility(View.VISIBLE);
								loadingOverlay
								.setVisibility(View.VISIBLE);
								loadingOverlay
								.setBackgroundColor(Color.TRANSPARENT);
								Bundle listBundle = new Bundle();
								listBundle
								.putString("TAG", getString(R.string.list));
								listBundle.putBoolean(
										"send_order_details", true);
								sendRequest(31, listBundle);
							} else {
								String pids = "";
								for (int j = 0; j < cartItems
										.size(); j++) {

									CartItem item = cartItems
											.get(j);
									String pid = item.getProduct()
											.getId();
									float priceFl = item
											.getProduct()
											.getVariants()
											.get(item.getVariantIndex())
											.getSalePrice();
									if (priceFl <= 0) {
										priceFl = item
												.getProduct()
												.getVariants()
												.get(item.getVariantIndex())
												.getPrice();
									}

									String price = "" + priceFl;
									price = CartUtils
											.roundPrice(price);
									int qty = item.getQuantity();

									if (j == 0)
										pids = "pId_" + pid
										+ "_p_" + price
										+ "_q_" + qty;
									else
										pids = pids + "_pId_"
										+ pid + "_p_"
										+ price + "_q_"
										+ qty;
								}
								if (!TextUtils
										.isEmpty(pids)) {
									pids = pids + "_oId_0";

								}

								try {
									CartUtils
									.trackEvent(getString(R.string.platform_place_order),
											getString(R.string.action_place_order),
											AppConfig.instance
											.getAppId()
											+ "_"
											+ CartUtils
											.getUserId(),
											(long) totalPrice,
											"order_placed_payment_pending_click");
								} catch (Exception e) {
									e.printStackTrace();
								}

								// The address list result comes back under request code 300.
								Intent addressIntent = new Intent(
										context,
										MyAddressesActivity.class);
								startActivityForResult(addressIntent, 300);

								getActivity().overridePendingTransition(
										R.anim.shopify_right_in,
										R.anim.shopify_left_out);
							}

						} else {
							Intent loginIntent = new Intent(
									context, LoginActivity.class);
							loginIntent
							.putExtra("isFromPlaceOrder",
									true);
							loginIntent.putExtra("is_guest_login",
									true);

							// Request code 201 returns to the result handler. There, a login value
							// of 10 goes on with the checkout as this button does.
							startActivityForResult(loginIntent, 201);
							getActivity().overridePendingTransition(
									R.anim.shopify_right_in,
									R.anim.shopify_left_out);
						}
					}
				}
			}
		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * Only the request code and the data intent decide the action; resultCode is not read. A
	 * missing login extra reads as 0, so only an explicit value of 10 resumes the interrupted
	 * action.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 201) {
				if (data != null) {
					int login = data.getIntExtra("login", 0);
					if (login == 10) {
						// Passing null runs the same checkout path as tapping the place-order
						// button.
						placeOrderListener.onClick(null);
					}
				}
			} else if (requestCode == 303) {
				if (data != null) {
					int login = data.getIntExtra("login", 0);
					if (login == 10) {
						applyCoupon(couponInput.getText().toString().trim());
					}
				}
			} else if (requestCode == 300) {
				// Results without the cartValid extra are ignored. A "false" value loads the
				// invalid items from the validate_list key, clears CartManager's copy, reloads the
				// list with request 30, shows the update dialog and resets the coupon to an empty
				// entry field.
				if (data != null && data.hasExtra(getString(R.string.cartValid))) {
					validationStatus = data.getStringExtra(getString(R.string.cartValid));
					// The chosen address is kept also when the address list opened the confirmation itself.
					shippingAddress = (Address) data.getSerializableExtra(getString(R.string.add));
					if (validationStatus.equalsIgnoreCase("false")) {
						Bundle bundle = data.getExtras();
						unavailableItems = (ArrayList<CartItem>) bundle
								.getSerializable(getString(R.string.validate_list));
						CartManager.getInstance(context)
						.setInvalidItems(null);

						Bundle listBundle = new Bundle();
						listBundle.putString("TAG", getString(R.string.list));
						listBundle.putBoolean("send_order_details", true);
						sendRequest(30, listBundle);
						checkUnavailableItems();

						enterCouponLayout.setVisibility(View.VISIBLE);
						appliedCouponLayout.setVisibility(View.GONE);
						couponInput.setText("");
						appliedCouponCodeText.setText("");

					}
				}
			} else if (requestCode == 302) {
				// A null result falls back to CartManager's pending address. That address is
				// cleared once taken so that a later result cannot reuse it.
				if (data != null) {
					shippingAddress = (Address) data
							.getSerializableExtra(getString(R.string.add));
				}else {
					Address address = CartManager
							.getPendingAddress();
					if(address!=null){
						shippingAddress = address;
						CartManager
						.setPendingAddress(null);
					}
				}

				// The invalid items are taken from CartManager and then cleared there, so each set
				// is shown in the dialog only once.
				CartManager instance = CartManager
						.getInstance(context);
				unavailableItems = instance.getInvalidItems();
				instance.setInvalidItems(null);

				Bundle listBundle = new Bundle();
				listBundle.putString("TAG", getString(R.string.list));
				listBundle.putBoolean("send_order_details", true);
				sendRequest(30, listBundle);
				checkUnavailableItems();

				// The coupon view returns to the empty entry state because the list is being
				// reloaded.
				enterCouponLayout.setVisibility(View.VISIBLE);
				appliedCouponLayout.setVisibility(View.GONE);
				couponInput.setText("");
				appliedCouponCodeText.setText("");
			}
		} catch (Exception e) {
			new ExceptionReporter(context, e, getResources().getString(
					R.string.app_id), getResources().getString(
					R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * Only products with a non-empty updates list are shown. For example, three unavailable items
	 * where only one product has updates give a dialog with one row, and zero matches open no
	 * dialog.
	 */
	private void checkUnavailableItems() {
		if (unavailableItems != null && unavailableItems.size() > 0) {

			ArrayList<Product> updatedProducts = new ArrayList<Product>();

			for (int index = 0; index < unavailableItems.size(); index++) {

				Product addProduct = unavailableItems.get(index).getProduct();
				if (addProduct.getUpdates() != null&& addProduct.getUpdates().size() > 0) {
					updatedProducts.add(addProduct);
				}
			}
			if (updatedProducts.size() > 0) {
				showUpdateCartDialog(updatedProducts);
			}
		}
	}

	/**
	 * This method hides the top bar, the list, the price details and the place-order bar, and
	 * shows the empty-cart layout, the reverse of updateTotals.
	 */
	void showEmptyCart() {
		RelativeLayout cartupdatelayout = (RelativeLayout) cartView
				.findViewById(R.id.layout_item_rupees);
		cartupdatelayout.setVisibility(View.GONE);
		if(itemsRecyclerView != null) {
			itemsRecyclerView = (RecyclerView) cartView
					.findViewById(R.id.layout_shopping_cart_items);
		}
		itemsRecyclerView.setVisibility(View.GONE);
		RelativeLayout cartlayout = (RelativeLayout) footerView
				.findViewById(R.id.layout_price_details);
		cartlayout.setVisibility(View.GONE);

		RelativeLayout orderlayout = (RelativeLayout) cartView
				.findViewById(R.id.layout_place_order);
		orderlayout.setVisibility(View.GONE);

		RelativeLayout emptycartlayout = (RelativeLayout) cartView
				.findViewById(R.id.shopping_cart_page_empty_RelativeLayout);
		emptycartlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The position indexes cartItems. An index out of range is caught and reported, and no request
	 * is sent. This uses the same request type 9 as refreshCart, told apart by the delete tag, and
	 * handleCartResponse handles the reply.
	 */
	public void deleteItem(int position) {
		try {
			CartItem cartItem = cartItems.get(position);
			progressBar.setVisibility(View.VISIBLE);
			loadingOverlay.setVisibility(View.VISIBLE);
			loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
			Bundle bundle = new Bundle();
			bundle.putBoolean("send_order_details", true);
			bundle.putString("TAG", getString(R.string.delete));
			bundle.putSerializable(getString(R.string.cart_item), cartItem);
			sendRequest(9, bundle);
		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * The position is captured by the positive button's listener. Cancel gets a listener of its
	 * own.
	 */
	void confirmRemoveItem(final int position) {

		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
				getActivity());

		builder.setMessage(R.string.should_remove_item_cart)
		.setPositiveButton(getString(R.string.yes_button),
				new RemoveItemDialogListener(this, position))
						.setNegativeButton(getResources().getString(R.string.cancel),
								new EmptyDialogClickListener(this));

		Dialog dialog = builder.create();
		dialog.show();
	}

	private void showUpdateCartDialog(ArrayList<Product> updatedProducts) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_update_cart);
		// The dialog cannot be cancelled with back or an outside tap; its button's listener is
		// given the dialog.
		dialog.setCancelable(false);
		TextView headerTextView = (TextView) dialog
				.findViewById(R.id.header_msg_textview);
		ListView dialogListView = (ListView) dialog
				.findViewById(R.id.updatecart_listview);

		Button okButton = (Button) dialog.findViewById(R.id.header_msg_Button);
		okButton.setOnClickListener(new DismissDialogClickListener(this, dialog));

		CartItemAdapter adapter = new CartItemAdapter(this, updatedProducts);
		dialogListView.setAdapter(adapter);

		dialog.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Sends request 31 with the validate tag. handleValidateResponse acts only on replies carrying
	 * that tag.
	 */
	final void requestValidate() {
		Bundle bundle = new Bundle();
		bundle.putString("TAG", getString(R.string.validate));
		bundle.putBoolean("send_order_details", true);
		sendRequest(31, bundle);

	}

	/**
	 * The new quantity travels under the "ID" key and the item under cart_item. With no try block
	 * here, a bad position throws to the caller, unlike deleteItem. The reply comes back with the
	 * update tag in handleCartResponse.
	 */
	public void updateItemQuantity(int position, int quantity) {
		CartItem cartItem = cartItems.get(position);
		progressBar.setVisibility(View.VISIBLE);
		loadingOverlay.setVisibility(View.VISIBLE);
		loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
		Bundle bundle = new Bundle();
		bundle.putString("TAG", getString(R.string.update));
		bundle.putInt("ID", quantity);
		bundle.putBoolean("send_order_details", true);
		bundle.putSerializable(getString(R.string.cart_item), cartItem);
		sendRequest(9, bundle);
	}

}
