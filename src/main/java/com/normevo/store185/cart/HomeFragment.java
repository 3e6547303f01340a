/*
 * Builds the store's home screen: a two-column RecyclerView whose header holds a banner pager and
 * a list of collection images, and whose footer shows load-more progress and end-of-list text.
 * Data is fetched by requestData, which sends numbered requests to the host activity's service
 * with replyMessenger as the reply channel, and the handle methods apply each reply Message.
 * pendingRequests counts sent requests; the handlers decrement it and, at zero,
 * updateErrorVisibility shows the error screen only when banners, products and collections are all
 * empty. Product paging state (the static products list, pagingTag, isLoading, reachedEnd) is
 * shared with HomeScrollListener and RetryClickListener, which call loadProducts and requestData.
 */
package com.normevo.store185.cart;

import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;
import com.normevo.store185.R;
import com.normevo.store185.activities.BaseActivity;
import com.normevo.store185.data.FragmentRouter;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.BannerItem;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.CartManager;
import privaza.android.baselib.report.ExceptionReporter;

public class HomeFragment extends BaseFragment {
    /**
     * Static, so every HomeFragment shares one list; each constructor replaces it with an empty
     * list, and the scroll and retry listeners read its size directly.
     */
    public static ArrayList<Product> products;
    View noMoreProductDivider;
    TextView endTextView;
    /**
     * Counts requests sent through requestData that have not been answered yet; handlers decrement
     * it and re-check the error screen when it reaches zero.
     */
    int pendingRequests = 0;
    View errorView;
    TextView errorDescription;
    ProgressBar progressBar;
    ProgressBar loadMoreProgress;
    FragmentRouter store;
    CartManager dataSource;
    /**
     * Collections and banners after filterValidItems. They stay null until onStart first fills
     * them, and updateErrorVisibility treats null the same as empty.
     */
    ArrayList<BannerItem> collectionItems;
    ArrayList<BannerItem> popularItems;
    private ViewPager viewPager;
    private HomePagerAdapter bannerAdapter;
    private CirclePageIndicator pageIndicator;
    /**
     * Paging token taken from the last successful product reply and sent back as TAG with the next
     * page request; it is empty for the first page.
     */
    String pagingTag = "";
    private RelativeLayout popularProductsView;
    private LinearLayout collectionsLayout;
    ProductGridAdapter productsAdapter;
    GridLayoutManager gridLayoutManager;
    /**
     * Set when loadProducts sends a page request and cleared in handleProductsResponse;
     * HomeScrollListener starts no load while it is true.
     */
    boolean isLoading = false;
    private RecyclerView productsRecyclerView;
    private TextView productListTitle;
    /**
     * Copied from the reply's products_end flag; once it is true, scrolling stops requesting pages
     * and the footer shows end text.
     */
    boolean reachedEnd = false;
    /**
     * Adapter position used by handleItemUpdate; with the initial -1 and a header at item 0, that
     * method refreshes position 0.
     */
    int lastPosition = -1;
    /**
     * Makes the scroll listener show the no-internet message only once while the list end stays in
     * view; it is reset when scrolling away from the end.
     */
    boolean internetErrorShown = false;
    private RelativeLayout productsEndView;
    /**
     * A single listener instance shared by every collection image row; showCollections tags each
     * row with its index in the collection list.
     */
    private final View.OnClickListener itemClickListener = new BannerClickListener(this);

    /**
     * Reply channel passed with every service request; replies arrive on a HomeMessageHandler
     * bound to this fragment.
     */
    private final Messenger replyMessenger = new Messenger(new HomeMessageHandler(this));
    private Button retryButton;

    /**
     * Resets the shared static list, so a newly built fragment starts with no products and asks
     * for the first page.
     */
    public HomeFragment() {
        products = new ArrayList<Product>();
        pagingTag = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the page and wires the grid, header and footer, then starts requests: 29 always, 11
     * and 38 only when online, and the first product page if no products are held. Header child
     * views are looked up only after the header is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init();
        View view = inflater.inflate(R.layout.home_screen_page, null);

        View footer = inflater.inflate(R.layout.home_page_footer, productsRecyclerView, false);

        productsEndView = (RelativeLayout) footer.findViewById(R.id.home_screen_collections_popular_product_end_view);
        loadMoreProgress = (ProgressBar) footer.findViewById(R.id.home_screen_collections_popular_product_progress);
        endTextView = (TextView) footer.findViewById(R.id.home_screen_collections_popular_product_ends_textview);
        noMoreProductDivider = footer.findViewById(R.id.no_more_product_divider);
        productsRecyclerView = (RecyclerView) view.findViewById(R.id.home_screen_collections_popular_product_gridview);

        // Two columns; GridSpanSizeLookup widens the header and footer to this count.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        productsRecyclerView.setLayoutManager(gridLayoutManager);
        productsRecyclerView.setHasFixedSize(true);
        productsRecyclerView.addOnScrollListener(new HomeScrollListener(this));

        View headerView = inflater.inflate(R.layout.home_page_header, productsRecyclerView, false);

        // The adapter receives the header and footer views; its header and footer position checks
        // drive the span lookup and handleItemUpdate.
        productsAdapter = new ProductGridAdapter(this, headerView, footer, appContext, true);
        productsRecyclerView.setAdapter(productsAdapter);

        productListTitle = (TextView) headerView.findViewById(R.id.home_screen_collections_popular_product_textview);

        viewPager = ((ViewPager) headerView.findViewById(R.id.pager));
        // The banner pager, its indicator and the collections list start hidden and become visible
        // only in showPopularPager and showCollections, once their lists have items.
        viewPager.setVisibility(View.GONE);
        collectionsLayout = (LinearLayout) headerView.findViewById(R.id.home_screen_collections_LinearLayout);
        collectionsLayout.setVisibility(View.GONE);
        popularProductsView = (RelativeLayout) headerView.findViewById(R.id.home_screen_popularproducts_view);

        bannerAdapter = new HomePagerAdapter(this, getActivity());
        store = FragmentRouter.getInstance(appContext);
        dataSource = CartManager.getInstance(appContext);
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        pageIndicator.setVisibility(View.GONE);
        // Set after productsAdapter exists, because the lookup reads fragment.productsAdapter on
        // every span query.
        gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));

        pageIndicator.setSnap(true);

        pageIndicator.setFillColor(themeHelper.getThemeColor());
        pageIndicator.setRadius(getResources().getDimension(R.dimen.top_margin_4));

        progressBar = (ProgressBar) view.findViewById(R.id.home_screen_progressBar);

        errorView = view.findViewById(R.id.error_HomeScreen);
        retryButton = (Button) view.findViewById(R.id.error_screen_retry_btn);
        errorDescription = (TextView) view.findViewById(R.id.error_screen_description);

        // Sent before the network check, so while the activity is attached it is counted in
        // pendingRequests even when offline.
        requestData(29, null);


        // requestData does not add codes 11 and 38 to pendingRequests. When offline,
        // updateErrorVisibility shows the error screen if all three lists are still empty.
        if (networkHelper.isNetworkAvailable()) {
            requestData(11, null);
            requestData(38, null);
        } else {
            updateErrorVisibility();
        }

        // The first page is requested only when no products are held and no load is running; the
        // static list may already hold products when the view is recreated.
        if (products != null && products.size() < 1 && isLoading == false) {
            if (networkHelper.isNetworkAvailable()) {
                endTextView.setVisibility(View.GONE);
                noMoreProductDivider.setVisibility(View.GONE);
                // The small footer spinner is shown when banners or collections already exist, so
                // loadProducts then leaves the full-screen progress bar hidden.
                if ((popularItems != null && popularItems.size() > 0)
                        || (collectionItems != null && collectionItems.size() > 0)) {
                    loadMoreProgress.setVisibility(View.VISIBLE);
                }
                loadProducts();
            } else {
                showMessage(getString(R.string.check_internet));
                isLoading = false;
            }
        }

        retryButton.setOnClickListener(new RetryClickListener(this));

        // The help dialog is shown once, only in the Shopify preview app.
        ComponentName name = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName()).getComponent();
        if (name.getClassName().contains("PreviewMainActivity")) {
            if (AppConfig.instance.getPlatform().equalsIgnoreCase("shopify")) {
                // showTutorialDialog writes this flag as true before showing the dialog, so the
                // dialog appears at most once until the preference is cleared.
                if (!preferences.getBoolean(getString(R.string.is_help_showed), false)) {
                    showTutorialDialog();
                }
            }
        }

        return view;
    }

    /**
     * Builds an untitled help dialog that back presses and outside touches cannot close. The
     * cancel image dismisses it, and the link listener receives the tutorial URI and the dialog.
     */
    private void showTutorialDialog() {
        // Committed before the dialog is built, so the dialog counts as shown even if it never
        // closes normally.
        editor.putBoolean(getString(R.string.is_help_showed), true).commit();
        String uri = getResources().getString(R.string.tutorial_link);
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_help);
        dialog.setCancelable(false);

        TextView link = (TextView) dialog.findViewById(R.id.txt_help_link);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.dlg_help_cancel);
        cancel.setOnClickListener(new DismissDialogListener(this, dialog));
        link.setOnClickListener(new TutorialLinkListener(this, uri, dialog));
        dialog.show();

    }

    /**
     * Sends request 18 with the paging TAG and the current product count as SIZE; a non-empty list
     * also sends its last product under the product_list key. For example, 20 loaded products send
     * SIZE 20 and products.get(19). When offline, it shows a message, clears isLoading and hides
     * the footer spinner and end text so a later scroll can retry.
     */
    final void loadProducts() {
        try {
            if (networkHelper.isNetworkAvailable()) {
                // Set before sending, so the scroll listener cannot start a second page request
                // while this one is outstanding.
                isLoading = true;
                try {
                    Bundle data = new Bundle();
                    data.putString("TAG", pagingTag);
                    if (products != null && products.size() > 0) {
                        progressBar.setVisibility(View.GONE);
                        data.putSerializable(getString(R.string.product_list), products.get(products.size() - 1));
                        data.putInt("SIZE", products.size());
                    } else {
                        // For the first page, the full-screen progress bar is shown only if the
                        // footer spinner is not already visible, so both spinners are not shown at
                        // once.
                        if (loadMoreProgress.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        data.putInt("SIZE", 0);
                    }
                    requestData(18, data);
                } catch (Exception e) {
                    new ExceptionReporter(appContext, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                }
            } else {
                showMessage(getString(R.string.check_internet));
                isLoading = false;
                loadMoreProgress.setVisibility(View.GONE);
                endTextView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            new ExceptionReporter(appContext, ex, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Reloads banners and collections from the data sources on every start and requests them (3,
     * 2) only when a filtered list is empty and the device is online. It then restores list,
     * footer and end-text visibility from products, reachedEnd and connectivity, calling
     * super.onStart last.
     */
    @Override
    public void onStart() {
        // Both lists are filtered down to items with a usable image URL before any visibility
        // decision is made.
        collectionItems = filterValidItems(dataSource.getCollectionItems());
        popularItems = filterValidItems(CartManager.getPopularItems());
        if (collectionItems == null || collectionItems.size() == 0) {
            if (networkHelper.isNetworkAvailable()) {
                requestData(3, null);
            }
        } else {
            // Cached collections render at once without a new request, so the spinner is hidden
            // here.
            progressBar.setVisibility(View.GONE);
            showCollections(collectionItems);
        }

        if (popularItems == null || popularItems.size() == 0) {
            if (networkHelper.isNetworkAvailable()) {
                requestData(2, null);
            }
        } else {
            showPopularPager();
        }


        // When products exist, the error screen is hidden and the list is shown whatever the
        // network state.
        if (products != null && products.size() > 0) {
            if (errorView.getVisibility() == View.VISIBLE) {
                errorView.setVisibility(View.GONE);
            }
            if (productsRecyclerView.getVisibility() == View.GONE) {
                popularProductsView.setVisibility(View.VISIBLE);
            }
            productsRecyclerView.setVisibility(View.VISIBLE);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }

        // With products, the footer has three states: end reached shows the end text, online hides
        // it, and offline shows the error text. Without products, only the end and offline cases
        // change it.
        if (products != null && products.size() > 0) {
            if (reachedEnd) {
                endTextView.setVisibility(View.VISIBLE);
                noMoreProductDivider.setVisibility(View.VISIBLE);
                loadMoreProgress.setVisibility(View.GONE);
            } else if (networkHelper.isNetworkAvailable()) {
                endTextView.setVisibility(View.GONE);
                noMoreProductDivider.setVisibility(View.GONE);
            } else {
                endTextView.setText(getString(R.string.popular_product_end_error));
                endTextView.setVisibility(View.VISIBLE);
                noMoreProductDivider.setVisibility(View.VISIBLE);
            }
        } else {
            if (reachedEnd) {
                endTextView.setVisibility(View.VISIBLE);
                noMoreProductDivider.setVisibility(View.VISIBLE);
                loadMoreProgress.setVisibility(View.GONE);
            } else if (!networkHelper.isNetworkAvailable()) {
                endTextView.setText(getString(R.string.internet_unavailble));
                endTextView.setVisibility(View.VISIBLE);
                noMoreProductDivider.setVisibility(View.VISIBLE);
            }
        }
        // Rebinds the whole grid so the header and footer views pick up the visibility changes
        // made above.
        if (productsAdapter != null) {
            productsAdapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    /**
     * Called only when popularItems has items, so the closing updateErrorVisibility call finds
     * data and hides the error view.
     */
    private void showPopularPager() {
        productsRecyclerView.setVisibility(View.VISIBLE);
        popularProductsView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(bannerAdapter);
        pageIndicator.setVisibility(View.VISIBLE);

        pageIndicator.setViewPager(viewPager);
        updateErrorVisibility();
    }

    /**
     * Rebuilds the collection list from scratch. It inflates one fixed-height row per item with a
     * non-empty image URL, loads the image at screen width, and tags the row with the item's index
     * for the shared click listener.
     */
    private void showCollections(ArrayList<BannerItem> collection) {
        int[] gradientsList = { getResources().getColor(R.color.home_green_color), getResources().getColor(R.color.home_blue_color),
                getResources().getColor(R.color.home_red_color),
                getResources().getColor(R.color.home_yellow_color), };

        if (collection != null && collection.size() > 0) {
            collectionsLayout.setVisibility(View.VISIBLE);
            productsRecyclerView.setVisibility(View.VISIBLE);
            popularProductsView.setVisibility(View.VISIBLE);
            // Old rows are removed first, so repeated calls from onStart and from the collections
            // reply do not duplicate images.
            collectionsLayout.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            Picasso squareImages = Picasso.with(getContext());

            // Skipped items still use up an index, so a row's tag points into the full list, not
            // into the shown rows. For example, if item 1 has no image, the second shown row is
            // tagged 2.
            for (int index = 0; index < collection.size(); index++) {
                String url;
                BannerItem currentCollection = collection.get(index);
                ProductImage image = currentCollection.getImage();
                if (image != null) {
                    url = image.getUrl();
                } else {
                    continue;
                }

                int colorIndex = index % gradientsList.length;
                if (!TextUtils.isEmpty(url)) {
                    View imageLayout = inflater.inflate(R.layout.home_page_collection_image_layout, null);
                    ImageView collectionImage = (ImageView) imageLayout.findViewById(R.id.popular_offer_1);
                    RelativeLayout collectionImageFrame = (RelativeLayout) imageLayout
                            .findViewById(R.id.home_page_collection_image_layout);

                    int height = (int) getResources().getDimension(R.dimen.home_page_item_height);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                    collectionImageFrame.setLayoutParams(params);
                    imageLayout.setTag(index);

                    // Each image is decoded at screen width by item height and center-cropped to
                    // fill its frame; ImageLoadCallback receives the same loader, URL, width and
                    // view.
                    squareImages.load(url).resize(width, height).centerCrop()
                            .into(collectionImage, new ImageLoadCallback(this,squareImages, url,width,collectionImage));
                    imageLayout.setOnClickListener(itemClickListener);
                    collectionsLayout.addView(imageLayout);
                }

            }
            // Every shown call passes collectionItems, so reaching here means that list is
            // non-empty and the error view is hidden.
            updateErrorVisibility();
        } else {
            collectionsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        progressBar.setVisibility(View.GONE);
        super.onDestroyView();
    }

    /**
     * After a successful reply, refreshes one grid item. It decrements pendingRequests unless
     * reading the message throws, and it never re-checks error visibility.
     */
    void handleItemUpdate(Message msg) {
        try {
            boolean status = msg.getData().getBoolean("REQUEST_STATUS");
            if (status) {
                if (productsAdapter != null) {
                    // Refreshes one position past lastPosition when item 0 is the header;
                    // the else branch only asks isHeaderPosition and discards the result.
                    if (productsAdapter.getItemViewType(0) == ProductGridAdapter.VIEW_TYPE_HEADER) {
                        productsAdapter.notifyItemChanged(lastPosition + 1);
                    } else {
                        productsAdapter.isHeaderPosition(lastPosition);
                    }
                }
            }
            pendingRequests--;

        } catch (Exception e) {
            e.printStackTrace();
            new ExceptionReporter(appContext, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Sets the product list title from a JSON config string: the config's message when its title
     * flag is true, otherwise the fixed default text.
     */
    void handleConfigResponse(Message msg) {
        try {
            // isAdded() gates the reply; when it is false, pendingRequests is not decremented here.
            if (isAdded()) {
                Bundle data = msg.getData();
                boolean status = data.getBoolean("REQUEST_STATUS");
                if (status) {
                    String config = data.getString(getString(R.string.config));
                    JSONObject configJson = new JSONObject(config);
                    // Throws if the config lacks either key, so the title is left unchanged; the
                    // catch still counts the reply.
                    boolean customTitle = configJson.getBoolean(getString(R.string.product_list_title));
                    String message = configJson.getString(getString(R.string.message));
                    if (!customTitle) {
                        productListTitle.setText("Our Products");
                    } else {
                        productListTitle.setText(message);
                    }
                }
                pendingRequests--;
                // Error visibility is re-evaluated only when the last counted reply arrives. For
                // example, after three counted requests only the third reply triggers it.
                if (pendingRequests == 0) {
                    updateErrorVisibility();
                }
            }
        } catch (Exception e) {
            pendingRequests--;
            if (pendingRequests == 0) {
                updateErrorVisibility();
            }
            new ExceptionReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Applies a product page reply. Items are appended and the list is shown; an empty page
     * triggers the next request unless products_end is set; a failed reply puts error text in the
     * footer. Each reply to an added fragment decrements pendingRequests and clears isLoading.
     */
    void handleProductsResponse(Message msg) {
        try {
            // The footer spinner is hidden first for every reply, even one that arrives after
            // detach; the branches below may show it again.
            loadMoreProgress.setVisibility(View.GONE);
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            if (isAdded()) {
                // A title carried in the reply replaces the one set from the config reply.
                if (data.containsKey(getString(R.string.product_list_title))) {
                    String title = data.getString(getString(R.string.product_list_title));
                    productListTitle.setText(title);
                }
                // Re-sent on every reply to an added fragment, success or failure, and added to
                // pendingRequests before this reply's own decrement.
                requestData(29, null);
                if (status) {
                    // reachedEnd and pagingTag are taken from every successful reply, before
                    // checking whether the page held any items.
                    reachedEnd = data.getBoolean("products_end");
                    pagingTag = data.getString("TAG");
                    ArrayList<Product> itemsList;
                    // The page comes under the same product_list key that loadProducts uses to
                    // send the last product.
                    itemsList = (ArrayList<Product>) data.getSerializable(getResources().getString(R.string.product_list));

                    if (itemsList != null && itemsList.size() > 0) {
                        // New items are appended to the shared static list, and the whole adapter
                        // is refreshed, not just the inserted range.
                        products.addAll(itemsList);
                        productsAdapter.notifyDataSetChanged();
                        productsRecyclerView.setVisibility(View.VISIBLE);
                        popularProductsView.setVisibility(View.VISIBLE);
                        productListTitle.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                    } else if (products == null || products.size() < 1) {
                        // Empty page with nothing loaded yet: if the end is reached, the whole
                        // product section is hidden; otherwise the next page is requested at once
                        // with the TAG just stored.
                        if (reachedEnd) {
                            productsRecyclerView.setVisibility(View.GONE);
                            popularProductsView.setVisibility(View.GONE);
                            productListTitle.setVisibility(View.GONE);
                        } else {
                            productsRecyclerView.setVisibility(View.VISIBLE);
                            popularProductsView.setVisibility(View.VISIBLE);
                            productListTitle.setVisibility(View.VISIBLE);
                            loadMoreProgress.setVisibility(View.VISIBLE);
                            loadProducts();
                        }

                    } else {
                        // Empty page after earlier items: if the end is reached, the end-of-list
                        // text is shown; otherwise the next page is requested.
                        if (reachedEnd) {
                            endTextView.setVisibility(View.VISIBLE);
                            noMoreProductDivider.setVisibility(View.VISIBLE);
                            endTextView.setText(getString(R.string.product_list_end));
                            loadMoreProgress.setVisibility(View.GONE);
                        } else {
                            loadMoreProgress.setVisibility(View.VISIBLE);
                            loadProducts();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                } else if (products == null || products.size() < 1) {
                    // Failed reply with no products: the popular section and title are hidden, and
                    // the footer shows the error text and divider.
                    popularProductsView.setVisibility(View.GONE);
                    productListTitle.setVisibility(View.GONE);
                    noMoreProductDivider.setVisibility(View.VISIBLE);
                    if (data.containsKey(getString(R.string.status))) {
                        String topic = data.getString( getString(R.string.status));
                        String message = data.getString( getString(R.string.message));

                        loadMoreProgress.setVisibility(View.GONE);
                        endTextView.setText(getString(R.string.popular_product_end_error));
                        endTextView.setVisibility(View.VISIBLE);
                    } else {
                        loadMoreProgress.setVisibility(View.GONE);
                        endTextView.setText(getString(R.string.popular_product_end_error));
                        endTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Failed reply with products already shown: the products stay, and only the
                    // footer error text is added.
                    loadMoreProgress.setVisibility(View.GONE);
                    endTextView.setText(getString(R.string.popular_product_end_error));
                    endTextView.setVisibility(View.VISIBLE);
                }
                pendingRequests--;
                if (pendingRequests == 0) {
                    updateErrorVisibility();
                }
                isLoading = false;
            } else {
                // When isAdded() is false, isLoading is still cleared so scrolling can retry, but the
                // counter is left alone.
                isLoading = false;
            }
        } catch (Exception e) {
            new ExceptionReporter(appContext, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }





    /**
     * On success, re-reads the banners from CartManager rather than from the message. An empty
     * filtered list is treated as a failure, which hides the pager and indicator.
     */
    void handlePopularResponse(Message msg) {

        boolean status = msg.getData().getBoolean("REQUEST_STATUS");
        try {
            if (isAdded()) {
                if (status) {
                    popularItems = filterValidItems(CartManager.getPopularItems());
                    // filterValidItems never returns null, so size() is safe to call here.
                    if (popularItems.size() > 0) {
                        showPopularPager();
                    } else {
                        status = false;
                    }
                }

                if (!status) {
                    pageIndicator.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                }
                pendingRequests--;
                if (pendingRequests == 0) {
                    updateErrorVisibility();
                }
            }
        } catch (Exception e) {
            new ExceptionReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Keeps items that have an image whose URL is non-empty and is not the text "null" in any
     * letter case. For example, the URLs "a.jpg", "" and "NULL" keep only the first. It always
     * returns a new list, possibly empty, never null.
     */
    private ArrayList<BannerItem> filterValidItems(ArrayList<BannerItem> items) {
        ArrayList<BannerItem> validItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            BannerItem item = items.get(i);
            ProductImage image = item.getImage();
            if (image != null) {
                String url= image.getUrl();
                if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("null")) {
                    validItems.add(item);
                }
            }
        }
        return validItems;
    }

    /**
     * On success, re-reads and filters collections from dataSource and hides the spinner. On
     * failure, it re-renders whatever collectionItems already held, which hides the list if that
     * is empty.
     */
    void handleCollectionsResponse(Message msg) {
        try {
            if (isAdded()) {
                boolean status = msg.getData().getBoolean("REQUEST_STATUS");
                if (status) {

                    collectionItems = filterValidItems(dataSource.getCollectionItems());

                    progressBar.setVisibility(View.GONE);
                    showCollections(collectionItems);
                } else {
                    showCollections(collectionItems);
                }

                pendingRequests--;
                if (pendingRequests == 0) {
                    updateErrorVisibility();
                }
            }
        } catch (Exception e) {
            new ExceptionReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Sends only while getActivity() is non-null, so no counter change happens after detach.
     */
    public void requestData(int requestCode, Bundle data) {
        if (getActivity() != null) {
            // Requests 11 and 38 are not counted as pending.
            if (requestCode != 11 && requestCode != 38) {
                // Counted before the send, so the count already includes this request when its
                // reply is handled.
                pendingRequests++;
            }
            ((BaseActivity) getActivity()).sendToService(requestCode, data, replyMessenger);
        }
    }

    /**
     * Shows the error screen only when banners, products and collections are all null or empty;
     * any single item hides it and shows the list. The description switches to the no-internet
     * text only when offline, and otherwise keeps its current text.
     */
    private void updateErrorVisibility() {
        boolean noData = (popularItems == null || popularItems.size() <= 0) && (products == null || products.size() <= 0)
                && (collectionItems == null || collectionItems.size() <= 0);
        if (!noData) {
            errorView.setVisibility(View.GONE);
            productsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            if (!networkHelper.isNetworkAvailable()) {
                errorDescription.setText(getResources().getString(R.string.check_internet));
            }
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
