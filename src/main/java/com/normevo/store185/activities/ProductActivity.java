/*
 * Shows a product list, either of a category or from search results, in a RecyclerView that
 * switches between a two-column grid and a one-column list, with sort and filter controls, a cart
 * badge and an error or empty screen. For a category, work starts in onServiceConnected, which
 * sends requests through sendRequest; every request carries replyMessenger, so replies reach
 * ProductHandler and, from there, the handle methods. handleSortOptions stores the sort options
 * and starts the first load through loadProducts. loadProducts sends the last loaded product as a
 * paging cursor, and handlePagedProducts appends each page or asks for the next one. The shared
 * fields products, loading, requestTag, selectedSort, filters and filterApplied carry state
 * between these calls. A search intent skips paging: handleSearch takes the whole list from the
 * intent.
 */
package com.normevo.store185.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store185.R;
import com.normevo.store185.data.FragmentRouter;

import java.util.ArrayList;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.FilterCategory;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.SortTypeModel;
import privaza.android.baselib.report.CartManager;
import privaza.android.baselib.report.ExceptionReporter;

public class ProductActivity extends BaseActivity {
    /**
     * Singleton cart store, read by updateCartCount to fill the toolbar badge.
     */
    CartManager cartStore;


    /**
     * Two-column grid with ProductSpanSizeLookup; the default manager, matching gridView starting
     * true.
     */
    GridLayoutManager gridLayoutManager;
    /**
     * One-column grid used for the list mode; ProductViewToggleListener is attached to the menu
     * item that switches modes.
     */
    GridLayoutManager listLayoutManager;
    RecyclerView productRecycler;
    ProgressBar footerProgress;
    TextView footerEndText;

    private String title;
    /**
     * Footer holding footerProgress and footerEndText; handed to every ProductListAdapter built in
     * refreshAdapter.
     */
    private View footerView;
    private LinearLayout buttonsLayout, bottomLayout;
    private Category category;

    private ImageView sortIcon, filterIcon;
    private TextView cartCountText;
    RelativeLayout errorScreen;
    private ImageView errorImage;
    private TextView errorTitle;
    private TextView errorDescription;
    private Button retryButton;

    private LinearLayout sortLayout = null;
    private LinearLayout filterLayout = null;

    ProgressBar productProgress;

    TextView sortText = null;
    TextView filterText = null;
    SortClickListener sortListener = null;


    ProductFilterClickListener filterListener = null;


    /**
     * Filter categories sent with page requests once filterApplied is true. They come from
     * handleFilterResult while no filter is applied, and from the filter screen result in
     * onActivityResult.
     */
    ArrayList<FilterCategory> filters;

    /**
     * The list being shown. handleSearch and handleProductsLoaded replace it whole,
     * handlePagedProducts appends each page to it, and onActivityResult clears it.
     */
    ArrayList<Product> products = null;
    ArrayList<SortTypeModel> sortOptions = null;
    boolean gridView = true;
    ProductListAdapter productAdapter = null;

    /**
     * TAG sent with each page request. It is "" until the first page reply and then takes that
     * reply's TAG; a reply tagged "1" clears the list first.
     */
    private String requestTag = "";

    /**
     * True while a page request is out. handleSortOptions checks it before starting a load;
     * handlePagedProducts clears it, as does loadProducts when offline.
     */
    boolean loading = false;
    /**
     * From the "products_end" flag of the last page reply; decides between the end text and asking
     * again when a page is empty.
     */
    boolean productsEnd = false;
    /**
     * Category id from the intent's "ID" extra. String.valueOf sends the text "null" when the
     * extra is missing.
     */
    String categoryId = "";
    /**
     * Sent as SORT_ORDER. Taken from the category in handleSortOptions and used there to preselect
     * a sort option.
     */
    String sortOrder = "";

    private boolean subtitleEnabled = false;

    /**
     * Adapter position that handleItemRefresh redraws when its reply succeeds.
     */
    int pendingPosition = -1;

    /**
     * Set once the filter screen returns a filter. From then on requests carry filters, filter
     * replies no longer overwrite them, the empty message names the filter, and the buttons stay
     * visible after page replies.
     */
    private boolean filterApplied = false;
    boolean offlineToastShown = false;

    /**
     * Cleared when a page request is built and set when a page reply arrives.
     */
    boolean resultReceived = false;

    /**
     * Wraps ProductHandler. It is passed with every request so the service's replies come back to
     * this activity.
     */
    private Messenger replyMessenger;

    public FragmentRouter sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        products = new ArrayList<>();

        // The activity label is the default title until an intent extra supplies one.
        title = getTitle().toString();

        cartStore = CartManager.getInstance(this);

        // footer view with the paging progress and the end-of-list text
        footerView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.home_page_footer, productRecycler, false);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.home_screen_collections_popular_product_progress);
        footerEndText = (TextView) footerView.findViewById(R.id.home_screen_collections_popular_product_ends_textview);

        productRecycler = (RecyclerView) findViewById(R.id.product_recyclerview);

        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new ProductSpanSizeLookup(this));

        listLayoutManager = new GridLayoutManager(this, 1);



        // Starts in grid mode; onPrepareOptionsMenu shows the icon for the other mode.
        productRecycler.setLayoutManager(gridLayoutManager); // set grid view


        productRecycler.setHasFixedSize(true);

        productRecycler.addOnScrollListener(new ProductScrollListener(this));


        productProgress = (ProgressBar) findViewById(R.id.product_image_progressBar);

        // Created before any request is sent, because sendRequest passes it with every call.
        replyMessenger = new Messenger(new ProductHandler(this));

        // Stays empty until handleSortOptions replaces it, so a sort dialog opened earlier has no
        // entries.
        sortOptions = new ArrayList<>();
        sortLayout = (LinearLayout) findViewById(R.id.linear_layout_sort);
        filterLayout = (LinearLayout) findViewById(R.id.linear_layout_filter);

        sortText = (TextView) findViewById(R.id.textView_sort);
        filterText = (TextView) findViewById(R.id.textView_filter);

        filterIcon = (ImageView) findViewById(R.id.imageview_filter_img);
        sortIcon = (ImageView) findViewById(R.id.imageview_sort_img);


        // One listener serves both the layout and its text, so a tap on either opens sorting; the
        // same holds for filtering below.
        sortListener = new SortClickListener(this);
        sortLayout.setOnClickListener(sortListener);
        sortText.setOnClickListener(sortListener);


        filterListener = new ProductFilterClickListener(this);
        filterLayout.setOnClickListener(filterListener);
        filterText.setOnClickListener(filterListener);

        sessionManager = FragmentRouter.getInstance(this);


        errorScreen = (RelativeLayout) findViewById(R.id.error_screen_view);
        errorImage = (ImageView) findViewById(R.id.error_screen_image);
        errorTitle = (TextView) findViewById(R.id.error_screen_title);
        errorDescription = (TextView) findViewById(R.id.error_screen_description);
        retryButton = (Button) findViewById(R.id.error_screen_retry_btn);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        buttonsLayout = (LinearLayout) findViewById(R.id.linear_layout_buttons);

        // Retry is handled by ProductRetryClickListener; the empty state hides this button.
        retryButton.setOnClickListener(new ProductRetryClickListener(this));


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem action_product_grid_list_view = menu.findItem(R.id.action_product_grid_list_view);
        MenuItem action_cart = menu.findItem(R.id.action_cart);
        // The icon and title show the mode a tap switches to: in grid mode they show list_view.
        if (gridView) {

            action_product_grid_list_view.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.list_view));
            action_product_grid_list_view.setTitle("list_view");

            // Analytics failures are printed only, so menu setup goes on.
            try {
                settings.trackEvent(getString(R.string.category_productlist), getString(R.string.action_viewtype), "gridview", 1L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            action_product_grid_list_view.setIcon(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.grid_view));
            action_product_grid_list_view.setTitle("grid_view");

            try {
                settings.trackEvent(getString(R.string.category_productlist), getString(R.string.action_viewtype), "listview", 1L);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        action_cart.setVisible(true);
        View cartView = action_cart.getActionView();
        // The count view is looked up here because it belongs to the action view of the menu.
        // updateCartCount runs only after this assignment.
        cartCountText = (TextView) cartView.findViewById(R.id.cart_custom_menu_textView);
        updateCartCount();


        // The cart action uses a custom action view, so its click listener is set on that view
        // rather than through onOptionsItemSelected.
        cartView.setOnClickListener(new ProductCartClickListener(this));
        // change the layout manager on button click
        action_product_grid_list_view.setOnMenuItemClickListener(new ProductViewToggleListener(this));

        return true;
    }


    private void updateCartCount() {
        ArrayList cartItemlist = cartStore.getCartItems();

        // An empty cart shows "0"; with a null cart the text is left as it was.
        if (cartCountText != null && cartItemlist != null) {
            cartCountText.setText("" + cartItemlist.size());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 100 results whose data carries the list extra. They replace filters
        // and restart the list from empty.
        if (requestCode == 100) {
            if (data != null) {
                if (data.hasExtra(getString(R.string.list))) {
                    products.clear();
                    // With the list now empty, refreshAdapter hides the recycler until new pages
                    // arrive.
                    refreshAdapter(false);
                    filters = (ArrayList<FilterCategory>) data
                            .getSerializableExtra(getString(R.string.list));

                    if (session.isNetworkAvailable()) {
                        Bundle mProductInfo = new Bundle();
                        if (category != null) {
                            mProductInfo.putSerializable(
                                    getString(R.string.categorymodel), category);
                        }
                        // This request sends TAG "0" and carries neither ORDER nor a last product,
                        // so the list restarts unsorted and without a cursor.
                        mProductInfo.putString("TAG", String.valueOf(0));
                        mProductInfo.putString("ID", String.valueOf(categoryId));
                        mProductInfo.putSerializable(getString(R.string.filter),
                                filters);
                        sendRequest(5, mProductInfo);

                        productProgress.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        errorScreen.setVisibility(View.GONE);
                        resultReceived = false;
                        // A new filter drops the chosen sort. updateSortColor then greys the
                        // sort control, because selectedSort is -1.
                        selectedSort = -1;

                        updateSortColor();
                        // Stops handleSortOptions from starting a second load while this one is
                        // out.
                        loading = true;
                    } else {
                        // Without a network nothing is asked for; the error screen's Retry asks
                        // for the filtered list from its first page.
                        requestTag = "";
                        showErrorScreen(getString(R.string.check_internet));
                    }
                    // These run even when there is no network, so the filter still shows as
                    // applied.
                    filterApplied = true;
                    footerEndText.setVisibility(View.GONE);
                    filterText.setTextColor(getResources().getColor(R.color.blackish_green));
                    filterIcon.setColorFilter(getResources().getColor(R.color.blackish_green));
                }

            }
        }
    }

    /**
     * Colours the sort text and icon: green when a sort is chosen, grey when none is.
     */
    final void updateSortColor() {
        try {
            if (selectedSort != -1) {
                sortText.setTextColor(getResources().getColor(R.color.blackish_green));
                sortIcon.setColorFilter(getResources().getColor(R.color.blackish_green));
            } else {
                sortText.setTextColor(getResources().getColor(R.color.gray_icon));
                sortIcon.setColorFilter(getResources().getColor(R.color.gray_icon));
            }
        } catch (Exception e) {
            // Any failure while colouring is reported through ExceptionReporter rather than
            // thrown.
            new ExceptionReporter(ProductActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row each time the screen resumes; before the first list arrives there is
        // no adapter to notify.
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }

        settings.trackScreen(getString(R.string.product_listing_screen));
    }

    /**
     * Index into sortOptions, -1 for none. It is passed as the checked item of the sort dialog,
     * where -1 checks nothing, and loadProducts reads it to build ORDER.
     */
    int selectedSort = -1;

    final void showSortDialog() {
        // Names are added in sortOptions order, so a dialog index equals a sortOptions index,
        // which selectedSort and loadProducts depend on.
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < sortOptions.size(); i++) {
            items.add(sortOptions.get(i).getName());
        }

        final CharSequence[] listItems = items.toArray(new CharSequence[items.size()]);

        AlertDialog.Builder builder;
        // Uses the Material light alert theme on API 21 and later, and the default dialog theme
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(ProductActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(ProductActivity.this);
        }
        builder.setTitle(getString(R.string.sort));

        // ProductSortDialogListener receives the same item array that the dialog shows.
        builder.setSingleChoiceItems(listItems, selectedSort, new ProductSortDialogListener(this, listItems));
        sortDialog = builder.create();
        sortDialog.getWindow().getAttributes().windowAnimations = R.style.sortDialogAnimation;
        sortDialog.show(); // finally display this Dialog to the user
    }

    /**
     * The last sort dialog built; each showSortDialog call replaces it.
     */
    AlertDialog sortDialog = null;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A search delivered to a running instance reloads the list from the new intent.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            handleSearch(intent);
        }
    }

    /**
     * Search results arrive complete in the intent extras, so no paging request is sent. A missing
     * title extra keeps the current title. A null or empty list closes the screen with the back
     * slide animation.
     */
    private void handleSearch(Intent intent) {
        try {
            if (intent.hasExtra(getString(R.string.title))) {
                title = intent.getStringExtra(getString(R.string.title));
            }
            setTitle(title);

            Bundle bundle = intent.getExtras();
            products = (ArrayList<Product>) bundle
                    .getSerializable(getResources().getString(
                            R.string.product_list));
            if (products != null && products.size() > 0) {
                refreshAdapter(false);
                if (products.size() > 0) {
                    if (subtitleEnabled) {
                        toolbar.setSubtitle(products.size()
                                + " items");
                    }
                    productAdapter.notifyDataSetChanged();
                    productProgress.setVisibility(View.GONE);

                } else {
                    productProgress.setVisibility(View.VISIBLE);
                }
            } else {
                finish();
                overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
            }

        } catch (Exception e) {
            new ExceptionReporter(ProductActivity.this, e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-out animation as handleSearch uses when it closes the screen.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            handleSearch(intent);

        } else {
            categoryId = intent.getStringExtra("ID");
            if (intent.hasExtra(getString(R.string.categorymodel))) {
                category = (Category) intent.getSerializableExtra(getString(R.string.categorymodel));
            }
            if (intent.hasExtra(getString(R.string.title))) {
                title = intent.getStringExtra(getString(R.string.title));
            }
            if (!TextUtils.isEmpty(title)) {
                // The title may carry HTML, so it is rendered through Html.fromHtml.
                setTitle(Html.fromHtml(title));
            } else {
                setTitle("");
            }

            productProgress.setVisibility(View.VISIBLE);
            // The centre progress stays up until a list reply hides it.
            sendRequest(12, new Bundle());

        }

        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.product));
        // Sent for both search and category screens, with TAG set to the product string.
        sendRequest(34, bundle);

    }

    /**
     * Builds and sends the next page request. ORDER is the chosen option's key and direction
     * joined by "+", so key "k" and direction "d" give "k+d"; it stays null when no sort is chosen
     * or either part is empty.
     */
    final void loadProducts() {
        try {
            resultReceived = false;
            if (session.isNetworkAvailable()) {
                loading = true;

                String order_by = null;
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(categoryId));
                bundle.putString("TAG", requestTag);
                if (selectedSort != -1) {

                    updateSortColor();

                    if (!TextUtils.isEmpty(sortOptions.get(selectedSort).getSortKey())
                            && !TextUtils.isEmpty(sortOptions.get(selectedSort).getSortDirection())) {
                        order_by = sortOptions.get(selectedSort).getSortKey() + "+" + sortOptions.get(selectedSort).getSortDirection();
                    }
                }


                bundle.putString("ORDER", order_by);
                bundle.putString("SORT_ORDER", sortOrder);
                if (category != null) {
                    bundle.putSerializable(getString(R.string.categorymodel),
                            category);
                }

                // The last shown product is the paging cursor. With an empty list no cursor is
                // sent and the centre progress is shown instead.
                if (products != null && products.size() > 0) {
                    Product lastProduct = products.get(products.size() - 1);
                    bundle.putSerializable(getString(R.string.product_list),
                            lastProduct);
                } else {
                    productProgress.setVisibility(View.VISIBLE);
                }

                // Both branches send request 5; they differ only in whether filters are attached.
                if (filterApplied) {
                    bundle.putSerializable(getString(R.string.filter),
                            filters);

                    sendRequest(5, bundle);

                } else {
                    sendRequest(5, bundle);
                }

            } else {
                // Offline, loading is cleared so a later attempt can start, and both footer views
                // are hidden.
                showToast(getString(R.string.check_internet));
                loading = false;
                footerProgress.setVisibility(View.GONE);
                footerEndText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new ExceptionReporter(ProductActivity.this, e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();
        }
    }

    public void sendRequest(int calledMethod, Bundle mProductInfo) {
        sendToService(calledMethod, mProductInfo, replyMessenger);
    }

    /**
     * On success, redraws only the row at pendingPosition instead of the whole list.
     */
    void handleItemRefresh(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data.getBoolean("REQUEST_STATUS")) {
                productAdapter.notifyItemChanged(pendingPosition);
            }
        } catch (Exception e) {
            new ExceptionReporter(ProductActivity.this, e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();

        }
    }

    /**
     * On success, stores the sort options and shows the sort control when there is at least one
     * option and a network. It then preselects an option from the category's sort order and starts
     * the first load unless one is already running. On failure the sort control is hidden.
     */
    void handleSortOptions(Message msg) {
        try {
            Bundle data = msg.getData();

            if (data.getBoolean("REQUEST_STATUS")) {
                sortOptions = (ArrayList<SortTypeModel>) data
                        .getSerializable(getResources().getString(
                                R.string.avail_soting_type_list));

                if (sortOptions.size() > 0 && session.isNetworkAvailable()) {
                    sortLayout.setVisibility(View.VISIBLE);
                    buttonsLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    sortLayout.setVisibility(View.GONE);
                }

                // The category's sort order picks the first option whose value it contains; a
                // screen opened without the category model keeps none. If sortOptions is null,
                // this throws and the exception is reported.
                if (category != null)
                    sortOrder = category.getSortOrder();
                if (!TextUtils.isEmpty(sortOrder)) {
                    for (int i = 0; i < sortOptions.size(); i++) {
                        SortTypeModel sortOption = sortOptions.get(i);
                        // For example, a sortOrder of "v-desc" selects the first option whose
                        // value is "v"; if none matches, selectedSort keeps its value.
                        if (sortOrder
                                .contains(sortOption.getValue())) {
                            selectedSort = i;
                            break;
                        }
                    }
                }
                // loadProducts already sets loading; setting it again here keeps the flag true
                // even when loadProducts ends in its catch block.
                if (!loading && session.isNetworkAvailable()) {
                    loadProducts();
                    loading = true;
                } else {
                    productProgress.setVisibility(View.GONE);
                    showErrorScreen(getString(R.string.check_internet));

                }
            } else {
                sortLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new ExceptionReporter(ProductActivity.this, e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();

        }
    }

    /**
     * Only replies tagged with the list string are used. Once a filter is applied they are
     * ignored, so the user's choice is not replaced. An empty list hides the filter control, and a
     * null list leaves it as it is.
     */
    void handleFilterResult(Message msg) {
        try {
            Bundle data = msg.getData();

            if (data.getString("TAG").equalsIgnoreCase(getString(R.string.list))) {
                if (!filterApplied) {
                    filters = (ArrayList<FilterCategory>) data.getSerializable(getString(R.string.list));
                    if (filters != null && filters.size() == 0) {
                        filterLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            new ExceptionReporter(ProductActivity.this, e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();

        }
    }

    /**
     * The filter control follows the reply's filter flag. The button bars are shown only when a
     * network is also available, and a failed reply changes nothing.
     */
    void handleFilterVisibility(Message msg) {
        try {
            Bundle data = msg.getData();

            if (data.getBoolean("REQUEST_STATUS")) {
                boolean filterAvailable = data
                        .getBoolean(getString(R.string.filter));
                if (filterAvailable) {
                    filterLayout.setVisibility(View.VISIBLE);
                    if (session.isNetworkAvailable()) {

                        buttonsLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {

                    filterLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            new ExceptionReporter(ProductActivity.this, e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();

        }
    }


    /**
     * Replaces the whole list rather than appending to it, then scrolls to the top. The centre
     * progress is hidden even when the reply failed.
     */
    final void handleProductsLoaded(Message msg) {
        try {
            Bundle data = msg.getData();

            boolean reqStatus = data.getBoolean("REQUEST_STATUS");
            productProgress.setVisibility(View.GONE);
            productRecycler.setVisibility(View.VISIBLE);

            if (reqStatus) {

                products = (ArrayList<Product>) data
                        .getSerializable(getResources().getString(
                                R.string.product_list));

                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                } else {
                    refreshAdapter(false);

                }
                productRecycler.scrollToPosition(0);
            }
        } catch (Exception e) {
            new ExceptionReporter(ProductActivity.this, e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();
        }
    }

    /**
     * Handles one page reply. A "1" tag clears the list before appending. An empty page either
     * shows the end text, asks for the next page, or shows the empty state, depending on whether
     * items exist and whether the end was reached. A failed reply that carries a message shows the
     * error screen when the list is empty and a footer error otherwise.
     */
    final void handlePagedProducts(Message msg) {
        resultReceived = true;
        productProgress.setVisibility(View.GONE);
        productRecycler.setVisibility(View.VISIBLE);
        try {
            Bundle data = msg.getData();

            boolean reqStatus = data.getBoolean("REQUEST_STATUS");
            loading = false;
            footerProgress.setVisibility(View.GONE);
            if (reqStatus) {
                ArrayList<Product> pageProducts = (ArrayList<Product>) data
                        .getSerializable(getResources().getString(
                                R.string.product_list));
                productsEnd = data.getBoolean("products_end");
                requestTag = data.getString("TAG");
                if (products == null)
                    products = new ArrayList<>();

                if ("1".equals(requestTag)) {
                    products.clear();
                    refreshAdapter(false);
                    productRecycler.scrollToPosition(0);
                }
                // Any non-empty page hides the error screen, since items now exist to show.
                if (pageProducts != null && pageProducts.size() > 0) {
                    errorScreen.setVisibility(View.GONE);
                    products.addAll(pageProducts);

                    refreshAdapter(false);

                } else {
                    if (products != null && products.size() >= 1) {
                        if (productsEnd) {
                            footerEndText.setVisibility(View.VISIBLE);
                            footerEndText
                                    .setText(getString(R.string.product_list_end));
                        } else {
                            // An empty page that is not the end asks again at once, with the same
                            // cursor and the newly stored tag.
                            loadProducts();
                            footerProgress.setVisibility(View.VISIBLE); // loading again
                        }
                    } else {
                        if (productsEnd) {
                            String message;
                            if (filterApplied) {
                                message = "Currently there are no products available for the applied filter.";
                            } else {
                                message = "Currently there are no products available in this category.";
                            }
                            showEmptyState(message);
                            // The empty state offers no retry and hides the sort and filter bars,
                            // since there is nothing to sort or filter.
                            retryButton.setVisibility(View.GONE);
                            buttonsLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);

                        } else {
                            loadProducts();
                            footerProgress.setVisibility(View.VISIBLE);

                        }
                    }
                }

            } else if (!reqStatus) {
                if (data.containsKey(getString(R.string.message))) {
                    String errorMessage = data.getString(getString(R.string.message));
                    if (products == null || products.size() < 1) {
                        showErrorScreen(errorMessage);
                    } else {
                        footerProgress.setVisibility(View.GONE);
                        footerEndText.setVisibility(View.VISIBLE);
                        footerEndText.setText(R.string.popular_product_end_error);
                    }
                }

            }
            // A filter flag in the reply recolours the filter control: green when true, grey when
            // false.
            if (data.containsKey(getString(R.string.filter))) {
                if (data.getBoolean(getString(R.string.filter))) {
                    filterText.setTextColor(getResources().getColor(R.color.blackish_green));
                    filterIcon.setColorFilter(getResources().getColor(R.color.blackish_green));
                } else {
                    filterText.setTextColor(getResources().getColor(R.color.gray_icon));
                    filterIcon.setColorFilter(getResources().getColor(R.color.gray_icon));
                }
            }
        } catch (Exception e) {
            new ExceptionReporter(ProductActivity.this, e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();
        }
        // Runs after the try block, even after a reported exception, so an applied filter keeps
        // its buttons even though showErrorScreen hid them.
        if (filterApplied) {
            buttonsLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new adapter for the first non-empty list, or whenever forceRefresh is true;
     * otherwise it notifies the existing one. A null or empty list hides the recycler.
     */
    void refreshAdapter(boolean forceRefresh) {
        if (products != null && products.size() > 0) {
            if ((productAdapter == null || forceRefresh)) {
                productAdapter = new ProductListAdapter(this, footerView, this);

                productRecycler.setAdapter(productAdapter);
            } else {
                productAdapter.notifyDataSetChanged();
            }
            productRecycler.setVisibility(View.VISIBLE);
            if (subtitleEnabled) {
                toolbar.setSubtitle(products.size()
                        + " items");
            }
        } else {
            productRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the description text, without image, title or button changes; callers hide the
     * buttons themselves. An empty message keeps the previous text.
     */
    private void showEmptyState(String message) {
        errorScreen.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        errorDescription.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            errorDescription.setText(message);
        }
    }

    /**
     * Shows the full error view and hides both button bars. An empty message keeps the previous
     * description.
     */
    private void showErrorScreen(String message) {
        errorScreen.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.VISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        errorDescription.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            errorDescription.setText(message);
        }
    }

}
