/*
 * Shows product categories in an ExpandableListView with an optional banner header and a load-more
 * footer. Categories come from CartManager's cache, or from requests sent to the service through
 * BaseActivity.sendToService. Replies reach a Messenger wrapping CategoriesMessageHandler, and the
 * static handle* methods expose the private result handlers. The fields categories, bannerData,
 * hasMorePages, initialLoadDone and loading decide whether a result fills the list, requests
 * another page, or shows the error view with a retry button. A receiver for "category_broadcast"
 * is registered in onCreateView and removed in onDestroy.
 */
package com.normevo.store185.cart;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.activities.BaseActivity;
import com.normevo.store185.adapter.CategoryListAdapter;
import com.normevo.store185.data.FragmentRouter;
import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.BannerItem;
import privaza.android.baselib.model.Banners;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.report.CartManager;
import privaza.android.baselib.report.ExceptionReporter;

import java.util.ArrayList;

public class CategoriesFragment extends BaseFragment {

	private RelativeLayout headerDivider;
	/**
	 * Stays null until setupList creates it; onCreateView resets it so a new view gets a fresh
	 * adapter.
	 */
	CategoryListAdapter adapter = null;
	ExpandableListView categoryList = null;
	/**
	 * Refilled from CartManager by refreshList; setupList reads its size, so it must be non-null
	 * whenever setupList runs.
	 */
	ArrayList<Category> categories;
	private CartManager dataManager;
	private ProgressBar progressBar;
	private Messenger messenger;
	private View errorView;
	private Button retryButton;
	private TextView errorText;
	private CollectionUpdateReceiver categoryReceiver;
	ImageView headerImage;
	FragmentRouter dataStore;
	/**
	 * Updated only by a successful pagination reply; while true, an empty or failed result
	 * requests another page instead of showing the error view.
	 */
	boolean hasMorePages;
	private View loadMoreFooter;
	/**
	 * Becomes true on the first categories reply; refreshList requests another page only after
	 * that.
	 */
	private boolean initialLoadDone = false;
	ProgressBar loadMoreProgressBar;
	/**
	 * The last successfully received banners; the header image shows only while its header banner
	 * is non-null.
	 */
	Banners bannerData;
	/**
	 * Set true when a request goes out and cleared when a reply finishes it.
	 */
	boolean loading;

	// Entry points for CategoriesMessageHandler, which cannot reach the private result handlers.
	static void handlePaginationResult(CategoriesFragment fragment, Message msg) {
		fragment.onPaginationResult(msg);
	}

	static void handleCategoriesResult(CategoriesFragment fragment, Message msg) {
		fragment.onCategoriesResult(msg);
	}

	static void handleBannersResult(CategoriesFragment fragment, Message msg) {
		fragment.onBannersResult(msg);
	}

	static void handleLoadMoreResult(CategoriesFragment fragment, Message msg) {
		fragment.onLoadMoreResult(msg);
	}

	static void handleRequestFinished(CategoriesFragment fragment, Message msg) {
		fragment.onRequestFinished(msg);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stop listening for category updates.
		activity.unregisterReceiver(categoryReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Registered here and unregistered in onDestroy(), so each view creation must be matched by one
		// onDestroy() call.
		categoryReceiver = new CollectionUpdateReceiver(
				this);
		// Paired with the unregister in onDestroy, so each onCreateView must be followed by
		// exactly one onDestroy.
		activity.registerReceiver(categoryReceiver, new IntentFilter(
				"category_broadcast"));
		// The Messenger is created once per view, so replies reach the handler bound to this
		// fragment instance.
		messenger = new Messenger(new CategoriesMessageHandler(this));
		getArguments();

		View categoryView = inflater
				.inflate(R.layout.categories_page, null);
		categoryList = (ExpandableListView) categoryView
				.findViewById(R.id.explist_itemCategories);

		progressBar = (ProgressBar) categoryView
				.findViewById(R.id.category_progressBar);

		View headerView = inflater.inflate(
				R.layout.categories_page_list_header, null);
		headerDivider = (RelativeLayout) headerView
				.findViewById(R.id.categoriesPage_header_divider_RelativeLayout);

		// The header is added before any setAdapter call; older Android versions reject
		// addHeaderView after an adapter is set. The same applies to the footer.
		categoryList.addHeaderView(headerView);

		dataManager = CartManager.getInstance(activity);
		headerImage = (ImageView) categoryList
				.findViewById(R.id.categoriesPage_header_image);
		dataStore = FragmentRouter.getInstance(this.activity);
		errorView = categoryView.findViewById(R.id.error_CategoriesPage);
		
		retryButton = (Button) categoryView
				.findViewById(R.id.error_screen_retry_btn);
		errorText = (TextView) categoryView
				.findViewById(R.id.error_screen_description);

		
		loadMoreFooter = inflater.inflate(R.layout.load_more_footer, null);

		categoryList.addFooterView(loadMoreFooter);

		loadMoreProgressBar = (ProgressBar) loadMoreFooter
				.findViewById(R.id.load_more_progressBar);
		
		retryButton.setOnClickListener(new CategoriesRetryClickListener(this));
		

		Bundle params = new Bundle();
		params.putString("TAG", getResources()
				.getString(R.string.category));
		// This request, tagged with the category string, is sent on every view creation whether or
		// not categories are cached.
		loadData(34, params);
			
		adapter = null;
		categories = dataManager.getCategories();
		// Cached categories are shown at once; only an empty or missing cache triggers the network
		// load.
		if (categories == null || categories.size() == 0)
			loadCategories();
		else
			refreshList();
		return categoryView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	/**
	 * Does nothing once the fragment is detached (getActivity() is null), so requests made after
	 * detach are dropped.
	 */
	public void loadData(int eventType, Bundle b) {
		if (getActivity() != null) {
			((BaseActivity) getActivity()).sendToService(eventType, b,
					messenger);
		}
	}

	private void onPaginationResult(Message msg) {

		try {
			// Replies that arrive after the fragment is detached are ignored.
			if (isAdded()) {
				Bundle bundle = msg.getData();

				boolean success = bundle.getBoolean("REQUEST_STATUS");
				// A failed reply leaves hasMorePages at its previous value.
				if (success)
					hasMorePages = bundle.getBoolean(getString(R.string.is_pagination));
			}
		} catch (Exception e) {
			new ExceptionReporter(getActivity(), e, getResources().getString(
					R.string.app_id),getResources().getString(R.string.api_key), getClass()
					.getSimpleName()).execute();

		}
	}

	/**
	 * Success refreshes the list. On failure, if more pages exist, request 39 goes out; otherwise
	 * the error view or the list is chosen by what data exists.
	 */
	private void onCategoriesResult(Message msg) {
		try {
			if (isAdded()) {
				initialLoadDone = true;
				loading = false;
				progressBar.setVisibility(View.GONE);
				Bundle bundle = msg.getData();

				boolean success = bundle.getBoolean("REQUEST_STATUS");
				// The banner is re-evaluated here because the banners reply may have arrived
				// before this one.
				if (bannerData != null && bannerData.getHeaderBanner() != null)
					showBanner();
				else
					hideBanner();
				if (success)
					refreshList();
				else {
					if (hasMorePages)
						loadData(39, null);
					else {
						showErrorOrList();
					}

				}
			}
		} catch (Exception e) {
			new ExceptionReporter(activity, e, getResources().getString(
					R.string.app_id),getResources().getString(R.string.api_key), getClass()
					.getSimpleName()).execute();

		}
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		// The static flag is cleared before loading, so one request to reload triggers exactly one
		// load.
		if (MainMenuTypeThree.reloadCategories) {
			MainMenuTypeThree.reloadCategories = false;
			loadCategories();
		}
		
	}
	
	private void onBannersResult(Message msg) {
		try {
			if (isAdded()) {
				Bundle bundle = msg.getData();
				boolean success = bundle.getBoolean("REQUEST_STATUS");
				// A failed banners reply hides the header but keeps any bannerData received
				// earlier.
				if (success) {
					bannerData = (Banners) bundle
							.getSerializable(getString(R.string.get_banners));
					
					if(bannerData != null && bannerData.getHeaderBanner() != null)
						showBanner();
					else
						hideBanner();
				} else {
					hideBanner();
				}
			}
		} catch (Exception e) {
			new ExceptionReporter(activity, e, getResources().getString(
					R.string.app_id),getResources().getString(R.string.api_key), getClass()
					.getSimpleName()).execute();

		}
	}
	
	private void onLoadMoreResult(Message msg) {
		Bundle bundle = msg.getData();
		boolean success = bundle.getBoolean("REQUEST_STATUS");
		// Success hides both spinners and rebinds the list. Failure keeps the main spinner showing
		// and, if more pages exist, sends request 40.
		if (success) {
			bundle.getInt("collection_size");
			loading = false;
			progressBar.setVisibility(View.GONE);
			loadMoreProgressBar.setVisibility(View.GONE);
			setupList();

		} else {
			loading = true;
			progressBar.setVisibility(View.VISIBLE);

			if (hasMorePages)
				loadData(40, null);
		}
	}

	/**
	 * Whatever the status, this reply ends loading, hides both spinners, then chooses between
	 * error and list and rebinds.
	 */
	private void onRequestFinished(Message msg) {
		Bundle bundle = msg.getData();
		boolean success = bundle.getBoolean("REQUEST_STATUS");
		progressBar.setVisibility(View.GONE);
		loadMoreProgressBar.setVisibility(View.GONE);
		if (success) {
			bundle.getInt("collection_size");
		}

		loading = false;
		showErrorOrList();
		setupList();
	}

	/**
	 * When online, both requests 4 and 19 go out and loading is set. Offline, the spinner hides
	 * and the error view shows the no-internet text unless a banner or categories exist.
	 */
	final void loadCategories() {

		if (networkChecker.isConnected()) {
			progressBar.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			loadData(4, null);
			loadData(19, null);
			loading = true;
		} else {

			progressBar.setVisibility(View.GONE);
			showErrorOrList();

		}
	}
	
	/**
	 * Re-reads the cache. When it is empty, another page is requested only if hasMorePages and
	 * initialLoadDone are both true; otherwise the error view or list is chosen. For example, with
	 * hasMorePages false an empty cache hides the spinner and shows the error view.
	 */
	private void refreshList() {
		categories = dataManager.getCategories();
		progressBar.setVisibility(View.GONE);
		if (categories == null || categories.size() == 0) {
			progressBar.setVisibility(View.VISIBLE);
			if (hasMorePages && initialLoadDone)
				loadData(39, null);
			else {
				progressBar.setVisibility(View.GONE);
				showErrorOrList();
			}
		} else {
			if(bannerData != null && bannerData.getHeaderBanner() != null)
				showBanner();
			else
				hideBanner();
			
			progressBar.setVisibility(View.GONE);
			setupList();
		}
	}
	
	/**
	 * The first call creates and binds the adapter; later calls only notify it of changes. The
	 * scroll, group and child listeners are replaced on every call.
	 */
	final void setupList() {

		if (categories.size() > 0)
			showErrorOrList();
		if (adapter == null) {
			adapter = new CategoryListAdapter(getActivity(), categories);
			categoryList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}


		categoryList.setOnScrollListener(new ListScrollListener(this));

		categoryList.setOnGroupClickListener(new CategoryGroupClickListener(this));

		categoryList.setOnChildClickListener(new CategoryChildClickListener(this));

	}

	/**
	 * Loads the header banner's image URL into headerImage with Picasso;
	 * CategoryBannerImageCallback receives the load outcome.
	 */
	private void showBanner() {

		final BannerItem slideBanner = bannerData.getHeaderBanner();
		if (slideBanner != null) {
			headerImage.setVisibility(View.VISIBLE);
			headerDivider.setVisibility(View.VISIBLE);
			headerImage.setOnClickListener(new CategoryItemClickListener(this));
			com.squareup.picasso.Picasso
					.with(getActivity()).load(slideBanner.getImageUrl())
					.into(headerImage, new CategoryBannerImageCallback(this));
		} else
			hideBanner();
	}

	final void hideBanner() {
		headerDivider.setVisibility(View.GONE);
		headerImage.setVisibility(View.GONE);
	}

	/**
	 * The list shows if either a header banner or at least one category exists. Otherwise the
	 * error text depends on connectivity and the list and spinner are hidden.
	 */
	private void showErrorOrList() {
		if ((bannerData != null && bannerData.getHeaderBanner() != null)
				|| (categories != null && categories.size() > 0)) {
			errorView.setVisibility(View.GONE);
			categoryList.setVisibility(View.VISIBLE);
		} else {
			if (!networkChecker.isConnected())
				errorText.setText(getResources().getString(R.string.check_internet));
			else
				errorText.setText(getResources().getString(R.string.error_msg));
			errorView.setVisibility(View.VISIBLE);
			categoryList.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
