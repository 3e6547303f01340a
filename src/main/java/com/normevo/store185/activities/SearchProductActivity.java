/*
 * Search screen that shows the cached category tree in an expandable list until the user searches,
 * then swaps it for a two-column grid of matching products loaded page by page from a bound
 * service. Every request goes through sendRequest together with a Messenger built on
 * SearchResultHandler, and the service's replies reach the on...Response methods here as Message
 * objects. searchResults grows across pages, while nextPageTag carries the paging token from each
 * search reply into the next requestSearchPage call. Nothing is requested until onServiceBound
 * runs, and that call starts the category load.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store185.R;
import com.normevo.store185.adapter.CategoryListAdapter;
import com.normevo.store185.data.FragmentRouter;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.report.CartManager;
import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.report.AppConfig;

import java.util.ArrayList;

public class SearchProductActivity extends AppBaseActivity {

	EditText searchEditText;
	ExpandableListView categoryList;
	/**
	 * progressBar is the full-screen spinner, loadMoreProgress sits in the category list footer,
	 * and productFooterProgress sits in the product grid footer.
	 */
	ProgressBar progressBar, loadMoreProgress,productFooterProgress;
	ImageView searchIconView, closeIconView;
	RecyclerView productList;
	private CategoryListAdapter categoryAdapter = null;

	GridLayoutManager gridLayoutManager;

	/**
	 * Re-read from CartManager each time categories are loaded; the category adapter wraps the
	 * instance that was present when the adapter was first created.
	 */
	ArrayList<Category> categories;
	/**
	 * Results of the current query, grown page by page in onSearchResponse and cleared only when a
	 * successful reply's TAG is "1".
	 */
	ArrayList<Product> searchResults;

	protected SharedPreferences prefs;

	FragmentRouter configStore;

	CartManager productRepository;

	/**
	 * Reply channel passed with every request, so the service's answers are delivered to
	 * SearchResultHandler.
	 */
	private Messenger messenger;

	/**
	 * Set to -1 when no product row is selected; onItemUpdateResponse refreshes a row only when
	 * this is not -1.
	 */
	int selectedProductPosition = -1;
	private boolean isSearchPending = false;

	/**
	 * Set true while a category or collection request is outstanding and back to false once the
	 * category list is shown.
	 */
	boolean isLoadingMore;
	Handler handler = null;
	Runnable searchTask = null;
	/**
	 * hasMorePages comes from onPaginationResponse and gates category requests; productsEnded
	 * mirrors the products_end flag of the last successful search reply; isSearching is true from
	 * the moment requestSearchPage sends until a reply for the current keyword arrives.
	 */
	boolean hasMorePages = false, isRequestPending = false,productsEnded = false,
			isSearching = false;
	/**
	 * Paging token for search: it starts as "0", is overwritten by the TAG of every successful
	 * search reply, and is sent back as TAG by requestSearchPage.
	 */
	String nextPageTag = "0";
	private CollectionUpdateReceiver categoryReceiver;
	TextView productEndText;
    private RelativeLayout  noRecentSearchLayout;
    private ImageView backArrowView;

	/**
	 * footerView closes the category list and holds loadMoreProgress; productFooterView is handed
	 * to ProductAdapter and holds the grid's spinner and end-of-list text.
	 */
	private View productFooterView,footerView;
    ProductAdapter productAdapter;
    boolean isFirstPage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_product);

		// Created here but registered only between onResume and onPause.
		categoryReceiver = new CollectionUpdateReceiver(this);

		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

		searchResults = new ArrayList<Product>();

		categoryList = (ExpandableListView) findViewById(R.id.search_categories_ExpandableListView);

		LayoutInflater inflater =
				(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		footerView =
				inflater.inflate(R.layout.load_more_footer, null);
		// The footer is added in onCreate, before showCategoryList sets the adapter; on older
		// Android versions a list view accepts footers only before it has an adapter.
		categoryList.addFooterView(footerView);

		loadMoreProgress = (ProgressBar) footerView
				.findViewById(R.id.load_more_progressBar);

		productRepository = CartManager.getInstance(this);

		// Built on a Handler created on the main thread, so replies are processed there and can
		// touch views directly.
		messenger = new Messenger(new SearchResultHandler(this));

        backArrowView=(ImageView)findViewById(R.id.search_product_backarrow_imageview);
		backArrowView.setColorFilter(getResources().getColor(R.color.button_search_back));
        configStore = FragmentRouter.getInstance(this);
		searchTask = new SearchProductRefreshRunnable(this);

        backArrowView.setOnClickListener(new SearchCloseClickListener(this));

		searchIconView = (ImageView) findViewById(R.id.search_product_searchicon_imageview);
		searchIconView.setColorFilter(getResources().getColor(R.color.button_search_back));
		closeIconView=(ImageView) findViewById(R.id.search_product_closeicon_imageview);
		closeIconView.setColorFilter(getResources().getColor(R.color.button_search_back));

		closeIconView.setOnClickListener(new SearchClearClickListener(this));

		searchEditText = (EditText) findViewById(R.id.search_product_search_edittext);
		// The keyboard stays hidden when the screen opens; the listeners below react to taps,
		// typing and the editor action.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        noRecentSearchLayout=(RelativeLayout)findViewById(R.id.search_product_no_recent_search_relativelayout);

		handler = new Handler();


		searchEditText.setOnClickListener(new SearchFocusClickListener(this));

		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchEditText
		.setOnEditorActionListener(new SearchEditorActionListener(this));

        // Inflated with attachToRoot false, so the view is not added anywhere yet; ProductAdapter
        // receives it in showSearchResults.
        productFooterView = inflater.inflate(R.layout.home_page_footer, productList, false);
        productFooterProgress=(ProgressBar)productFooterView.findViewById(R.id.home_screen_collections_popular_product_progress);
        productEndText=(TextView)productFooterView.findViewById(R.id.home_screen_collections_popular_product_ends_textview);

		productList = (RecyclerView) findViewById(R.id.search_product_productlist_listview);
		// Two spans per row; SearchProductSpanSizeLookup gets this activity so it can decide,
		// position by position, how many spans an item takes.
		gridLayoutManager =
				new GridLayoutManager(this, 2);
		gridLayoutManager.setSpanSizeLookup(new SearchProductSpanSizeLookup(this));
		productList.setLayoutManager(gridLayoutManager);
		productList.setHasFixedSize(true);

		progressBar = (ProgressBar) findViewById(R.id.search_product_progressbar);

		// The listener gets the activity, so it can reach the paging state such as isSearching,
		// productsEnded and nextPageTag.
		productList.addOnScrollListener(new SearchProductScrollListener(this));

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

        // Rebinds the rows already on screen each time the screen returns; productAdapter stays
        // null until the first page of results is shown.
        if(productAdapter!=null){
            productAdapter.notifyDataSetChanged();
        }

        appConfig.trackScreen(getString(R.string.search_product_screen));
		// Registered here and unregistered in onPause, so category broadcasts are received only
		// while the screen is in the foreground.
		registerReceiver(categoryReceiver, new IntentFilter(
                "category_broadcast"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(categoryReceiver);
	}

	/**
	 * Shows the cached categories, or requests them when pagination is enabled.
	 */
	final void loadCategories() {

		categories = productRepository.getCategories();
		progressBar.setVisibility(View.GONE);

		if (categories != null && categories.size() != 0) {
			progressBar.setVisibility(View.GONE);
			showCategoryList();
		} else {
			progressBar.setVisibility(View.VISIBLE);

			// hasMorePages is false until onPaginationResponse sets it, so an empty cache without
			// pagination just hides the spinner and shows no list.
			if (hasMorePages)
				sendRequest(39, null);
			else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Used by onServiceBound when the category cache is empty: sends request type 4 only while
	 * online and does nothing when offline.
	 */
	private void requestSearchIfOnline(){
		if (session.isOnline()) {
			progressBar.setVisibility(View.VISIBLE);

			sendRequest(4, null);
			isLoadingMore = true;

		}

	}

	/**
	 * With cached entries it only makes the category list visible; with an empty cache it re-sends
	 * request type 4 while online and leaves visibility unchanged.
	 */
	final void showCachedCategories() {
		categories = productRepository.getCategories();

		if (categories == null || categories.size() == 0) {

			if (session.isOnline()) {
				sendRequest(4, null);

			}


		} else {
			categoryList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the list of categories fetched from server.
	 */
	final void showCategoryList() {
		isLoadingMore = false;
		progressBar.setVisibility(View.GONE);

		// The adapter is built once over the categories list of that moment; later calls only
		// notify it.
		if (categoryAdapter == null) {
			categoryAdapter = new CategoryListAdapter(this, categories);
			categoryList.setAdapter(categoryAdapter);
		} else {
			categoryAdapter.notifyDataSetChanged();
		}

		// The listeners are replaced with new instances on every call, each bound to this
		// activity.
		categoryList.setOnScrollListener(new LegacyListScrollListener(this));

		categoryList
		.setOnGroupClickListener(new SearchCategoryGroupClickListener(this));

		categoryList
				.setOnChildClickListener(new SearchCategoryChildClickListener(this));

	}

	/**
	 * Sends a request to the service.
	 *
	 * @param requestType
	 *            Request type code
	 * @param parcels
	 *            Data to be sent with request. can be null.
	 */
	public void sendRequest(int requestType, Bundle parcels) {
		sendToService(requestType, parcels, messenger);
	}

	/**
	 *
	 * @param response
	 *            Response from server
	 */
	void onPaginationResponse(Message response) {

		// hasMorePages changes only on a successful reply; a failed reply keeps the previous
		// value.
		try {
			Bundle bundle = response.getData();
			if (bundle.getBoolean("REQUEST_STATUS")) {
				hasMorePages = bundle.getBoolean(getString(R.string.is_pagination));
			}

		} catch (Exception e) {

			// Any exception while reading the reply is reported through ExceptionReporter instead
			// of being rethrown.
			ExceptionReporter reporter = new ExceptionReporter(this, e, getResources()
					.getString(R.string.app_id), getResources().getString(R.string.api_key), getClass()
					.getSimpleName());
			reporter.execute();

		}

	}

	/**
	 *
	 * @param response
	 *            Response from server
	 */
	void onCollectionsResponse(Message response) {
		Bundle bundle = response.getData();
		if (bundle.getBoolean("REQUEST_STATUS")) {
			bundle.getInt("collection_size");
			isLoadingMore = false;
			progressBar.setVisibility(View.GONE);
			loadMoreProgress.setVisibility(View.GONE);
			showCategoryList();
		} else {
			// On failure the loading flag stays set, and request type 40 is sent only while
			// pagination is on; otherwise nothing retries.
			isLoadingMore = true;
			if (hasMorePages)
				sendRequest(40, null);
		}

	}

	/**
	 * Response handler for get collections request with data on request page.
	 *
	 * @param response
	 *            Response from callback.
	 */
	final void onCollectionLoaded(Message response) {
		// Unlike onCollectionsResponse, this shows the list whether or not the request succeeded,
		// using whatever categories holds.
		Bundle bundle = response.getData();
		boolean status = bundle.getBoolean("REQUEST_STATUS");
		progressBar.setVisibility(View.GONE);
		loadMoreProgress.setVisibility(View.GONE);
		if (status) {
			bundle.getInt("collection_size");
		}
		isLoadingMore = false;
		showCategoryList();
	}

	/**
	 *
	 * @param response
	 *            Response from server
	 */
	final void onItemUpdateResponse(Message response) {
		try {
			Bundle bundle = response.getData();
			if (bundle.getBoolean("REQUEST_STATUS")) {
				if (productAdapter != null && selectedProductPosition != -1) {
					productAdapter.notifyItemChanged(selectedProductPosition);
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
	 * Handles the callback for search result page.
	 *
	 * @param response
	 *            Response from the callback method.
	 */
	final void onSearchResponse(Message response) {

		try {

			Bundle bundle = response.getData();
			boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");

			String keyword;

			// A reply without the keywords entry gets an empty keyword, which then matches only an
			// empty search field.
			if (bundle.containsKey(getString(R.string.keywords)))
				keyword = bundle.getString(getString(R.string.keywords));
			else
				keyword = "";

			// The grid footer spinner is hidden before the keyword check, so even a reply for an
			// older query stops it.
			productFooterProgress.setVisibility(View.GONE);

			if (isSuccess) {
				// productsEnded and nextPageTag are taken from every successful reply, including
				// replies for an older keyword that the check below then ignores.
				productsEnded = bundle.getBoolean("products_end");

				nextPageTag = bundle.getString("TAG");

				ArrayList<Product> searchList = (ArrayList<Product>) bundle
						.getSerializable(getResources().getString(R.string.product_list));
				// Replies are applied only when their keyword equals the field's current text,
				// ignoring case: if the user typed "shoe" and then "shoes", a late reply for
				// "shoe" changes neither the list nor the title.
				if (keyword.equalsIgnoreCase(searchEditText.getText()
						.toString())) {
					// Tracking errors are caught here so they cannot stop the results from being
					// shown.
					try {
						appConfig.trackEvent(getString(R.string.platform_engagement),
									getString(R.string.action_search_products),
									AppConfig.instance.getAnalyticsPrefix()+"_"+
											searchEditText.getText().toString(),
                                1L, "in_app_searches");
						}
						catch ( Exception e){
						e.printStackTrace();
					}

					productFooterProgress.setVisibility(View.GONE);

					isSearching = false;
					progressBar.setVisibility(View.GONE);

					if (searchList != null && searchList.size() > 0) {
						nextPageTag = bundle.getString("TAG");
						// When the reply's TAG is "1", the list is cleared before this page is
						// added; with any other TAG the page is appended, so replies tagged "2"
						// and then "3" leave both pages in searchResults.
						if (nextPageTag.equalsIgnoreCase("1"))
							searchResults.clear();

						TextView titleView = (TextView) findViewById(R.id.search_top_title_TextView);
						titleView.setText(getString(R.string.search_result)
								+ " \"" + keyword.trim() + "\"");


						searchResults.addAll(searchList);
						showSearchResults(searchResults,isFirstPage);

					} else {

						// Empty page with nothing collected yet: if the server says the products
						// ended, the grid is hidden and the title reports no results; otherwise
						// the next page is requested at once with the new nextPageTag.
						if (searchResults.size() < 1) {

							if (productsEnded){
								productList.setVisibility(View.GONE);
								productEndText.setVisibility(View.GONE);

								TextView titleView = (TextView) findViewById(R.id.search_top_title_TextView);

                                titleView.setText(getString(R.string.no_search_result)
                                        + " for \"" + keyword + "\"");
                                titleView.setVisibility(View.VISIBLE);


							}
							else {
								productList.setVisibility(View.VISIBLE);
								productEndText.setVisibility(View.GONE);
								requestSearchPage();
							}
						} else {
							// Empty page after earlier results: if the products ended, the
							// end-of-list text appears under what is already listed; otherwise the
							// footer spinner shows while the next page is fetched.
							if (productsEnded){
								productList.setVisibility(View.VISIBLE);
								productEndText.setVisibility(View.VISIBLE);
								productEndText.setText(getString(R.string.product_list_end));
								showSearchResults(searchResults,isFirstPage);
							}
							else {
								productFooterProgress.setVisibility(View.VISIBLE);
								requestSearchPage();
							}
						}

					}
				}
			} else {
				// Failure for the current keyword stops the spinners and shows the error text in
				// the footer. The title then says to pick a category while the category list is
				// visible, or says no results when nothing has been collected.
				if (keyword.equalsIgnoreCase(searchEditText.getText()
						.toString())) {
					if(progressBar.getVisibility()==View.VISIBLE)
						progressBar.setVisibility(View.GONE);
					productFooterProgress.setVisibility(View.GONE);
					productEndText.setVisibility(View.VISIBLE);
					productEndText.setText(getString(R.string.popular_product_end_error));

					isSearching = false;
					try {
					appConfig.trackEvent(getString(R.string.platform_engagement),
							getString(R.string.action_search_products),
							AppConfig.instance.getAnalyticsPrefix()+"_"+
									searchEditText.getText().toString(),
							1L, "in_app_searches");
					}
					catch (Exception e){
						ExceptionReporter reporter = new ExceptionReporter(this, e, getResources()
								.getString(R.string.app_id), getResources().getString(R.string.api_key),
								getClass().getSimpleName());
						reporter.execute();
					}
                    TextView titleView = (TextView) findViewById(R.id.search_top_title_TextView);
					if (categoryList.getVisibility() == View.VISIBLE)
						titleView
								.setText(getString(R.string.select_from_category));
					else if (searchResults.size() < 1) {
                        titleView
                                .setText(getString(R.string.no_search_result)
                                        + " for \""
                                        + searchEditText.getText().toString()
                                        .trim() + "\"");
					}

				}
			}
		} catch (Exception e) {

			ExceptionReporter reporter = new ExceptionReporter(this, e, getResources()
					.getString(R.string.app_id), getResources().getString(R.string.api_key), getClass()
					.getSimpleName());
			reporter.execute();

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super, so the closing animation replaces the default one.
		overridePendingTransition(R.anim.shopify_left_in,
				R.anim.shopify_right_out);
	}

	final void requestSearchPage() {

		try {
			if (session.isOnline()) {
				// While results are already on screen, the full-screen spinner stays hidden and
				// the grid footer shows progress; for an empty list the spinner is shown.
				if (searchResults != null && searchResults.size()>0) {
					progressBar.setVisibility(View.GONE);
				}
				else{
					progressBar.setVisibility(View.VISIBLE);
				}

				Bundle parcels = new Bundle();

				// The request carries the field's current text under the keywords key and the
				// paging token as TAG; onSearchResponse later compares the keyword in the reply
				// with the field.
				parcels.putSerializable(
						getResources().getString(R.string.keywords),
						searchEditText.getText().toString());
				parcels.putString("TAG", nextPageTag);

				sendRequest(7, parcels);
				isSearching = true;
			} else {
				// Offline, every progress indicator and the end text are cleared, so nothing keeps
				// spinning for a request that was never sent.
				showToast(getString(R.string.check_internet));
				isSearching = false;
				productFooterProgress.setVisibility(View.GONE);
				productEndText.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {

			ExceptionReporter reporter = new ExceptionReporter(this, e, getResources()
					.getString(R.string.app_id), getResources().getString(R.string.api_key), getClass()
					.getSimpleName());
			reporter.execute();

		}
	}

	@Override
	protected void onServiceBound(ComponentName name, IBinder service) {

		// After binding, request type 34 goes out first, tagged with the search string. The method
		// then shows the cached categories, or asks for them through requestSearchIfOnline when
		// the cache is empty.
		Bundle parcels = new Bundle();
		parcels.putString("TAG", getString(R.string.search));
		sendRequest(34, parcels);
		categories = productRepository.getCategories();

		if (categories != null && categories.size() != 0) {
			loadCategories();
		} else {
			requestSearchIfOnline();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the screen adds no options items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		// The toolbar's home button closes the screen without the transition that onBackPressed
		// applies.
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

    void showSearchResults(ArrayList<Product> results, boolean isFirstPage) {
        productList.setBackgroundColor(Color.WHITE);

        // ProductAdapter is built on first use with the grid footer and this activity, passed both
        // as context and as a further argument; later calls only notify it.
        if (productAdapter == null) {
            productAdapter = new ProductAdapter(this,productFooterView,this);
            productList.setAdapter(productAdapter);
        } else {
            productAdapter.notifyDataSetChanged();
        }

        // The grid replaces the category list on screen.
        productList.setVisibility(View.VISIBLE);
        categoryList.setVisibility(View.GONE);

    }

}
