/*
 * Runs a product details screen that fills its views from a Product and its variants and lets the
 * user pick options, add to cart, wishlist and share. Once the base activity's service connects,
 * onServiceConnected takes the product from the launching intent, asks for full details only when
 * they are not yet loaded, and always asks for configuration; handleProductResponse and
 * handleConfigResponse each run bindProduct and then bindViews. The selection lives in
 * selectedOptions, selectedVariantId and selectedIndex, and several bind methods re-resolve
 * variant from selectedVariantId, so the id must be set before they run. Wishlist, share and
 * add-to-cart controls exist twice, inline and in a bottom bar, and each update touches both
 * copies.
 */
package com.normevo.store185.activities;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.normevo.store185.R;
import com.normevo.store185.data.FragmentRouter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.customView.FlowLayoutParams;
import privaza.android.baselib.customView.PlobalScrollView;
import privaza.android.baselib.customView.ScrollViewListener;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.CartManager;
import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.report.VariantResolver;

/**
 * Receives scroll callbacks from its own PlobalScrollView through ScrollViewListener, which
 * onCreate registers.
 */
public class ProductDetailsActivity extends BaseActivity implements ScrollViewListener {

    /**
     * Singleton store read for the cart badge count and for the product's wishlist index.
     */
    private CartManager cartStore;
    /**
     * Badge text inside the cart menu item. It stays null until onPrepareOptionsMenu runs, which
     * updateCartCount checks.
     */
    private TextView cartCountView;
    /**
     * Read once in onCreate and used as the text color of the highlighted option chip.
     */
    private int titleBackgroundColor;
    private PlobalScrollView scrollView;
    /**
     * Inline row and its bottom-bar copy. updateBottomBar compares their screen positions to
     * decide whether the bottom copy shows, and applyCartState animates whichever copy is visible.
     */
    private LinearLayout shareAddToCartLayout;
    private LinearLayout bottomShareAddToCartLayout;
    private ImageView wishlistImageView;
    private ImageView bottomWishlistImageView;
    private TextView discountedPriceView;
    private TextView mrpView;
    private TextView discountPercentView;
    private TextView shippingChargesView;
    private RelativeLayout shippingChargesLayout;
    LinearLayout indicatorLayout;
    private TextView sizeChartView;
    private View sizeChartLine;
    private TextView bottomAddToCartView;
    private TextView addToCartView;
    /**
     * One flip animation loaded in onCreate and retargeted to whichever add-to-cart button changes
     * state.
     */
    private AnimatorSet flipAnimator;
    private VariantResolver variantResolver;
    /**
     * Full-screen overlay shown while an add-to-cart request is pending. addToCart makes it
     * transparent, and handleCartResponse hides it and resets it to white.
     */
    RelativeLayout transparentView;
    private FragmentRouter fragmentRouter;
    private ViewPager imagePager;
    CirclePageIndicator pageIndicator;
    /**
     * Passed with every sendRequest call so the service's replies reach this activity's
     * ProductDetailsMessageHandler.
     */
    private Messenger messenger;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = null;
    private ProductImagePagerAdapter imageAdapter;
    /**
     * The product's own options as set by bindProduct. buildOptionsFromVariant reads entries from
     * it by position.
     */
    ArrayList<ProductOption> options;
    private LinearLayout optionsContainer;
    private Context context = null;
    ImageView optionIconView = null;
    int lastIndex = 0;
    /**
     * Position of the chosen variant in the product's variant list. It is taken from the intent's
     * ID extra (-1 when absent), set by resolveVariant, and stored on a new CartItem.
     */
    int selectedIndex = 0;
    /**
     * One chosen value per product option, in the same order as options. An empty string marks an
     * option not yet chosen.
     */
    String[] selectedOptions;
    /**
     * bindProduct sets this so the next bindOptions keeps the variant bindProduct resolved instead
     * of re-deriving it from the chips. bindOptions clears it after that pass, except when the
     * product has no options at all.
     */
    private boolean optionsInitialized;
    /**
     * Starts as the intent's ID extra turned into text, so a missing extra gives "-1". Every
     * VariantResolver.getVariant call here passes this value.
     */
    private String selectedVariantId = "";// Id of the selected variant
    /**
     * The product being shown. handleProductResponse replaces it entirely when details arrive.
     */
    Product product = null;
    /**
     * The variant last resolved. bindProduct, bindPriceAndShipping, updateVariantButtons and
     * showSelectedImage each overwrite it.
     */
    ProductVariant variant = null;
    /**
     * Decoded once in onCreate. updateWishlistIcon swaps between the plain icon and the hover
     * icon.
     */
    private Bitmap likeBitmap = null;
    private Bitmap likeHoverBitmap = null;
    private ProductWishlistClickListener wishlistClickListener = null;
    private ProductDetailsBuyClickListener addToCartClickListener = null;
    private ProductDetailsShareClickListener shareClickListener = null;
    private ImageView wishIconView = null;
    private ImageView spareImageView = null;
    private int spareCount = 0;
    private ProgressDialog progressDialog = null;
    /**
     * Records whether the product had a wishlist index at the last updateWishlistIcon call.
     */
    boolean inWishlist = false;
    /**
     * Feature switches read from the config reply in handleConfigResponse. When they are false,
     * bindPriceAndShipping hides the shipping row and the more-info section.
     */
    private boolean shippingChargeEnabled = false;
    private boolean moreSectionEnabled = false;
    /**
     * Gate for onScrollChanged. Among the shown methods only handleProductResponse sets it, after
     * every reply, successful or not.
     */
    private boolean dataLoaded = false;

    /**
     * Looks up the views and singletons and prepares listeners, bitmaps and the flip animation,
     * but binds no product data; that waits for the service replies.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_product_details);

        context = getApplicationContext();
        cartStore = CartManager.getInstance(context);
        messenger = new Messenger(new ProductDetailsMessageHandler(this));
        variantResolver = VariantResolver.getInstance(this);

        transparentView = (RelativeLayout) findViewById(R.id.product_details_transparent_view);

        transparentView.setOnClickListener(new PlaceholderClickListener(this));

        scrollView = (PlobalScrollView) findViewById(R.id.scrollview_product_details);
        scrollView.setScrollViewListener(this);

        shareAddToCartLayout = (LinearLayout) findViewById(R.id.layout_wishlist_share_addtocart);
        shareAddToCartLayout.addOnLayoutChangeListener(new ProductDetailsLayoutChangeListener(this));
        bottomShareAddToCartLayout = (LinearLayout) findViewById(R.id.layout_wishlist_bottom_share_addtocart);

        titleBackgroundColor = getResources().getColor(R.color.title_background_color);
        settings = AppConfig.getInstance(this);
        imagePager = (ViewPager) findViewById(R.id.viewpager_product_images);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.viewpager_product_indicator);
        indicatorLayout = (LinearLayout) findViewById(R.id.linearlayout_indicator);
        optionsContainer = (LinearLayout) findViewById(R.id.activity_product_options_LinearLayout);
        sizeChartView = (TextView) findViewById(R.id.product_details_size_char_tv);
        sizeChartView.setOnClickListener(sizeChartClickListener);
        sizeChartLine=findViewById(R.id.line_size_chart);
        shippingChargesView = (TextView) findViewById(R.id.shipping_charges_product_details_value_textview);
        shippingChargesLayout = (RelativeLayout) findViewById(R.id.shipping_charges_product_details_relative_layout);
        discountedPriceView = (TextView) findViewById(R.id.txt_price_discounted);
        mrpView = (TextView) findViewById(R.id.txt_price_mrp);
        discountPercentView = (TextView) findViewById(R.id.txt_discount_percent);
        pageIndicator.setSnap(true);
        pageIndicator.setFillColor(settings.getPrimaryColor());
        pageIndicator.setRadius(getResources().getDimension(R.dimen.top_margin_4));
        // Strikes through the MRP so it reads as the original price next to the offer price.
        mrpView.setPaintFlags(mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        fragmentRouter = FragmentRouter.getInstance(this);
        optionIconView = (ImageView) findViewById(R.id.img_option_for);
        optionIconView.setOnClickListener(new ProductDetailsDeliveryClickListener(this));

        // Image loading options: placeholders for an empty URI and for a failed load, memory and
        // disk caching, EXIF orientation, and RGB_565 bitmaps, which use two bytes per pixel
        // instead of four.
        this.displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        likeBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon);
        likeHoverBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon_hover);

        wishlistClickListener = new ProductWishlistClickListener(this);
        wishIconView = (ImageView) findViewById(R.id.imageview_wish_icon);
        flipAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                R.animator.flip);
        addToCartClickListener = new ProductDetailsBuyClickListener(this);
        shareClickListener = new ProductDetailsShareClickListener(this);

        // Handler() binds to the looper of the thread running onCreate, so the refresh runnable
        // runs on that thread about 100 ms later.
        new Handler().postDelayed(new ProductDetailsRefreshRunnable(this), 100);
    }

    /**
     * Each scroll step re-checks the bottom bar, but only after a product reply has been handled.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        if (dataLoaded) {
            updateBottomBar();
        }
    }

    /**
     * Shows the bottom bar only while the inline row sits lower on screen than the bar, that is,
     * not yet scrolled into view. With the bar at y=1700, an inline row at y=2100 gives 2100 >
     * 1700, so the bar is visible; once scrolling brings the row to y=1600 the bar hides. Any
     * failure is reported rather than thrown.
     */
    final void updateBottomBar() {
        try {
            int[] values = new int[2];
            int[] bvalues = new int[2];

            shareAddToCartLayout.getLocationOnScreen(values);
            bottomShareAddToCartLayout.getLocationOnScreen(bvalues);

            if (values[1] <= bvalues[1]) {
                bottomShareAddToCartLayout.setVisibility(View.GONE);

            } else {
                bottomShareAddToCartLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

            new ExceptionReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }



    /**
     * The exit animation is set after super.onBackPressed so that it applies to the transition of
     * the finishing activity.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    /**
     * Rebinds the action buttons so that stock, cart and wishlist state are read again on each
     * resume. This is skipped until a product is known.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (product != null)
            bindActionButtons();

        //Tagging current screen
        settings.tagScreen(getString(R.string.pdp_screen));
    }

    /**
     * Hides the grid/list toggle, shows the cart item, and caches its badge view so later cart
     * replies can update the count.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
        MenuItem item = menu.findItem(R.id.action_cart);
        item.setVisible(true);

        View cartView = item.getActionView();
        cartCountView = (TextView) cartView.findViewById(R.id.cart_custom_menu_textView);

        updateCartCount();

        cartView.setOnClickListener(new ProductDetailsCartClickListener(this));

        return true;
    }

    /**
     * The badge shows the cart's count, "0" once the cart becomes empty.
     */
    private void updateCartCount() {
        ArrayList<CartItem> list = cartStore.getCartItems();

        if (cartCountView != null && list != null) {
            cartCountView.setText(list.size() + "");
        }
    }

    /**
     * Sends the requests from here rather than from onCreate, once the service connection exists.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {

        try {
            Intent i = getIntent();

            if (i != null) {
                // The product handed over by the launching screen. If its details are not loaded,
                // a details request carries it under the list key, and handleProductResponse reads
                // the product back under that same key.
                product = (Product) i.getSerializableExtra("TAG");

                // Both fields come from the same ID extra, which is -1 when absent, so
                // selectedVariantId then holds "-1".
                selectedIndex = getIntent().getIntExtra("ID", -1);
                selectedVariantId = getIntent().getIntExtra("ID", -1)
                        + "";

                if (!product.isDetailsLoaded()) {
                    Bundle b = new Bundle();
                    // Add Data to bundle
                    b.putSerializable(
                            getString(R.string.list),
                            product);
                    sendRequest(6, b);
                }
            }

            // The config request is sent every time, even when the product is already loaded.
            // handleConfigResponse reads the reply under the same config key and then binds the
            // screen.
            Bundle b = new Bundle();
            b.putSerializable(getString(R.string.config), getString(R.string.config));
            sendRequest(32, b);

        } catch (Exception e) {

            new ExceptionReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Sets the title and resets the option selection, then fills the selection from the variant
     * matching selectedVariantId. Example: options Color and Size start as ["", ""] and become
     * ["Red", "M"] if the id picks the Red/M variant. When the product has no options, the
     * previous selectedOptions array is left as it was. Setting optionsInitialized makes the next
     * bindOptions keep this variant.
     */
    private void bindProduct() {

        // Titles may contain HTML and are rendered as styled text.
        if (!TextUtils.isEmpty(product.getTitle()))
            setTitle(Html.fromHtml(product.getTitle()));
        else
            setTitle("");

        options = product.getOptions();

        if (options != null) {

            selectedOptions = new String[options.size()];
            Arrays.fill(selectedOptions, "");
        }

        optionsInitialized = true;

        if (product.getVariants() != null && product.getVariants().size() > 0) {

            variant = variantResolver.getVariant(product, selectedVariantId);
            fillSelectedOptions();
        }

    }

    /**
     * The pager adapter is set first because bindOptions can move the pager to the selected
     * variant's image. The action buttons are bound before bindOptions, which can then rebind
     * price and details text for the variant it resolves.
     */
    private void bindViews() {

        setupImagePager();

        updateSizeChart();

        bindTitle();

        bindActionButtons();

        bindOptions();

        bindPlaceholder();

        bindDescription();

        bindDeliveryInfo();

        bindDetailsText();
    }

    /**
     * Shows the size-chart link and its divider only when the product has size-chart text.
     */
    private void updateSizeChart() {

        try {

            if (TextUtils.isEmpty(product.getSizeChart())) {

                sizeChartView.setVisibility(View.GONE);
                sizeChartLine.setVisibility(View.GONE);
            } else {

                sizeChartView.setVisibility(View.VISIBLE);
                sizeChartLine.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

            new ExceptionReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();

        }
    }

    /**
     * The product code prefers the resolved variant's SKU and falls back to the product id.
     * Sold-by is hidden when empty, and supplied-by and tax are always hidden.
     */
    private void bindDetailsText() {

        TextView codeView = (TextView) findViewById(R.id.txt_product_code);
        TextView soldByView = (TextView) findViewById(R.id.txt_product_sold_by);
        TextView suppliedByView = (TextView) findViewById(R.id.txt_supplied_by);
        TextView taxView = (TextView) findViewById(R.id.txt_tax);
        TextView phoneNuberView = (TextView) findViewById(R.id.txt_phone_number);

        // update product code
        if (variant != null && !TextUtils.isEmpty(variant.getSku()))
            codeView.setText(getString(R.string.product_code) + " " + variant.getSku());
        else
            codeView.setText(getString(R.string.product_code) + " " + product.getProductId());

        // update sold by
        if (!TextUtils.isEmpty(product.getSoldBy()))
            soldByView.setText(getString(R.string.product_sold_by) + " " + product.getSoldBy());
        else
            soldByView.setVisibility(View.GONE);


        suppliedByView.setVisibility(View.GONE);
        taxView.setVisibility(View.GONE);
    }

    /**
     * Renders the description as HTML in a WebView. An empty value, or the literal text "null" in
     * any case, hides the section.
     */
    private void bindDescription() {

        RelativeLayout descriptionLayout = (RelativeLayout) findViewById(R.id.layout_description);
        WebView descriptionView = (WebView) findViewById(R.id.txt_description_value);

        String data = product.getDescription();

        if (!TextUtils.isEmpty(data) && !data.equalsIgnoreCase("null")) {

            // Turns escaped quotes (\") back into quotes and removes literal backslash-n pairs,
            // then appends a style rule that stretches every table to full width.
            data = data.replace("\\\"", "\"").replace("\\n","");
            data = data + "<style>table{width:100%!important;}</style>";
            descriptionView.getSettings().setJavaScriptEnabled(true);
            descriptionView.getSettings().setDomStorageEnabled(true);
            // With a null base URL, the page loads as about:blank with UTF-8 text.
            descriptionView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            descriptionLayout.setVisibility(View.VISIBLE);
        } else
            descriptionLayout.setVisibility(View.GONE);

    }

    private void bindDeliveryInfo() {

        TextView textView = (TextView) findViewById(R.id.txt_option_for_pin);
        TextView dilDateView = (TextView) findViewById(R.id.txt_deilivery_time);
    }

    private void bindTitle() {

        TextView textView = (TextView) findViewById(R.id.txt_product_title);

        if (!TextUtils.isEmpty(product.getTitle()))
            textView.setText(Html.fromHtml(product.getTitle()));
        else
            textView.setText("");
    }

    /**
     * Re-resolves the variant and shows its prices, discount and shipping. With no variant, every
     * price and shipping view is hidden.
     */
    private void bindPriceAndShipping() {


        if (product.getVariants() != null && product.getVariants().size() > 0)
            variant = variantResolver.getVariant(product, selectedVariantId);
        else
            variant = null;

        if (variant != null) {

            float mrp = variant.getMrp();
            float offerPrice = variant.getOfferPrice();

            // Update views
            discountedPriceView.setText(fragmentRouter.formatPrice(String.valueOf(offerPrice)));
            discountedPriceView.setVisibility(View.VISIBLE);
            float discountPercent = variant.getDiscountPercent();

            // The MRP shows only when positive, and the no-discount branch below hides it again,
            // so a struck-out price never appears without a percentage.
            if (mrp > 0) {
                mrpView.setText(fragmentRouter.formatPrice(String.valueOf(mrp)));
                mrpView.setVisibility(View.VISIBLE);
            } else
                mrpView.setVisibility(View.GONE);

            if (discountPercent > 0) {

                // Formats to at most two decimals and drops trailing zeros: 12.5 gives "12.5%
                // off", 33.333 gives "33.33% off", and 20.0 gives "20% off".
                String text = new DecimalFormat("#.##").format(discountPercent);
                discountPercentView.setVisibility(View.VISIBLE);
                discountPercentView.setText(text + "% off");

            } else {

                mrpView.setVisibility(View.GONE);
                discountPercentView.setVisibility(View.GONE);
            }

            // A positive charge shows as a price. An applicable charge of zero or less shows a
            // generic applicable label instead.
            if (variant.isShippingChargeApplicable()) {

                shippingChargesLayout.setVisibility(View.VISIBLE);

                if (variant.getShippingCharge() > 0)
                    shippingChargesView.setText(fragmentRouter.formatPrice(String.valueOf(variant.getShippingCharge())));
                else
                    shippingChargesView.setText(getResources().getString(R.string.shipping_applicable));
            } else
                shippingChargesLayout.setVisibility(View.GONE);

            // When the more section is off, the more-info block and the description and more-info
            // dividers are hidden, and nothing in this activity shows them again.
            if (!moreSectionEnabled) {

                View descriptionBottomLine = findViewById(R.id.line_description);
                View moreBottomLine = findViewById(R.id.line_more_description);
                descriptionBottomLine.setVisibility(View.GONE);
                moreBottomLine.setVisibility(View.GONE);
                RelativeLayout moreDescriptionLayout = (RelativeLayout) findViewById(R.id.layout_more_info);
                moreDescriptionLayout.setVisibility(View.GONE);

            }

            // Runs after the variant check, so the shipping row appears only when the variant says
            // a charge applies and config enables it.
            if (!shippingChargeEnabled)
                shippingChargesLayout.setVisibility(View.GONE);

        } else {

            shippingChargesLayout.setVisibility(View.GONE);
            discountedPriceView.setVisibility(View.GONE);
            mrpView.setVisibility(View.GONE);
            discountPercentView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the variant's option values into selectedOptions by position and drops any beyond the
     * array's length. Errors, such as selectedOptions being null, are reported rather than thrown.
     */
    private void fillSelectedOptions() {

        try {
            if (variant != null) {

                ArrayList<ProductOption> vOptions = variant.getOptions();

                for (int i = 0; i < vOptions.size(); i++) {

                    String value = vOptions.get(i).getName();

                    if (selectedOptions.length > i)
                        selectedOptions[i] = value;
                }
            }

        } catch (Exception e) {

            new ExceptionReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Wires both copies of the wishlist, share and add-to-cart controls, refreshes stock and label
     * state without animation, then refreshes the wishlist icon. bindViews and onResume call it.
     */
    private void bindActionButtons() {

        try {

            wishlistImageView = (ImageView) findViewById(R.id.img_wishlist);
            wishlistImageView.setOnClickListener(wishlistClickListener);
            bottomWishlistImageView = (ImageView) findViewById(R.id.img_bottom_wishlist);
            bottomWishlistImageView.setOnClickListener(wishlistClickListener);

            addToCartView = (TextView) findViewById(R.id.btn_add_to_cart);
            // Only the inline button gets this tag; the bottom one has none.
            addToCartView.setTag(getString(R.string.addToCart));
            addToCartView.setOnClickListener(addToCartClickListener);

            bottomAddToCartView = (TextView) findViewById(R.id.btn_bottom_add_to_cart);
            bottomAddToCartView.setOnClickListener(addToCartClickListener);

            updateVariantButtons(false);

            ((ImageView) findViewById(R.id.img_share)).setOnClickListener(shareClickListener);
            ((ImageView) findViewById(R.id.img_bottom_share)).setOnClickListener(shareClickListener);

            updateWishlistIcon();
        } catch (Exception e) {
            // Report exception
            new ExceptionReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

        }

    }

    /**
     * Sets stock state and label for the variant matching selectedVariantId. A managed variant
     * with quantity above zero is in stock, and zero or less is out of stock, except on the zepo
     * platform, where exactly -1 counts as in stock. Unmanaged or unresolved variants count as in
     * stock. Out-of-stock buttons keep their out-of-stock text. Otherwise the label follows the
     * variant's cart flag, and it flips first when animate is true. With no variants, nothing
     * changes.
     */
    void updateVariantButtons(boolean animate) {

        if (product.getVariants() != null && product.getVariants().size() > 0) {

            variant = variantResolver.getVariant(product, selectedVariantId);

            if (variant != null && variant.isInventoryManaged()) {

                if (variant.getInventoryQuantity() > 0) {


                    setOutOfStock(false);

                    if (animate)
                        applyCartState(variant);

                    updateCartButtonText(variant);
                } else {

                    if (AppConfig.instance.getPlatformName().equalsIgnoreCase("zepo")) {
                        if (variant.getInventoryQuantity() == -1) setOutOfStock(false);
                        else setOutOfStock(true);
                    } else
                        setOutOfStock(true);
                }
            } else {
                setOutOfStock(false);


                if (variant != null) {

                    if (animate)
                        applyCartState(variant);

                    updateCartButtonText(variant);
                }
            }
        }
    }


    /**
     * Applies one enabled or disabled style to both add-to-cart buttons. Enabling also resets
     * their text to add-to-cart, so callers set a go-to-cart label afterwards.
     */
    public void setOutOfStock(boolean outOfStock) {
        if (!outOfStock) {

            bottomAddToCartView.setEnabled(true);

            bottomAddToCartView.setText(getResources().getString(R.string.addToCart));
            bottomAddToCartView.setBackgroundColor(getResources().getColor(R.color.title_background_color));
            bottomAddToCartView.setTextColor(getResources().getColor(R.color.white_color));
            addToCartView.setEnabled(true);
            addToCartView.setText(getResources().getString(R.string.addToCart));
            addToCartView.setBackgroundColor(getResources().getColor(R.color.title_background_color));
            addToCartView.setTextColor(getResources().getColor(R.color.white_color));

        } else {

            bottomAddToCartView.setEnabled(false);
            bottomAddToCartView.setText(getResources().getString(R.string.outOfStock));
            bottomAddToCartView.setTextColor(getResources().getColor(R.color.text_new_gray_color));
            bottomAddToCartView.setBackgroundColor(getResources().getColor(R.color.divider_gray_color));
            addToCartView.setEnabled(false);
            addToCartView.setText(getResources().getString(R.string.outOfStock));
            addToCartView.setTextColor(getResources().getColor(R.color.text_new_gray_color));
            addToCartView.setBackgroundColor(getResources().getColor(R.color.divider_gray_color));
        }
    }

    /**
     * A wishlist index of -1 means the product is absent: the heart icons use the plain bitmap and
     * the separate wish icon is cleared. Otherwise all three show the hover bitmap.
     */
    private void updateWishlistIcon() {

        Bitmap img = null;

        int index = cartStore.getWishlistIndex(product);

        if (index != -1)  {

            inWishlist = true;
            img = likeHoverBitmap;
            wishIconView.setImageBitmap(img);
        } else {

            inWishlist = false;
            img = likeBitmap;
            wishIconView.setImageBitmap(null);
        }

        wishlistImageView.setImageBitmap(img);
        bottomWishlistImageView.setImageBitmap(img);
    }

    /**
     * Forwards to the base activity's service with this screen's messenger so the reply comes back
     * here.
     */
    public void sendRequest(int what, Bundle b) {
        sendToService(what, b, messenger);
    }

    /**
     * Reads the two feature switches from the config JSON and then binds the screen. getBoolean
     * throws when a key is missing or holds neither a boolean nor its string form; the binding is
     * then skipped and the error reported.
     */
    void handleConfigResponse(Message msg) {

        try {

            String configJson = msg.getData().getString(getString(R.string.config));

            JSONObject jsonObject = new JSONObject(configJson);

            shippingChargeEnabled = jsonObject.getBoolean(getString(R.string.shipping_charge));
            moreSectionEnabled = jsonObject.getBoolean(getString(R.string.is_more_section));

            bindProduct();
            bindViews();
        } catch (Exception e) {

            // Report exception
            new ExceptionReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }

    }

    /**
     * Refreshes the wishlist icons only on a successful reply. On failure the icons keep their old
     * state.
     */
    void handleWishlistResponse(Message msg) {

        try {

            Bundle b = msg.getData();

            if( b.getBoolean("REQUEST_STATUS")){

                updateWishlistIcon();
            }

        } catch (Exception e) {

            // Report exception
            new ExceptionReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * The overlay is always hidden and reset to white, and the badge count is always refreshed.
     * For an add reply, its message is shown as a toast. On success the product's matching variant
     * is marked in cart, and if it is the variant on screen, its button flips and switches to
     * go-to-cart.
     */
    void handleCartResponse(Message msg) {

        try {

            Bundle b = msg.getData();
            transparentView.setVisibility(View.GONE);
            transparentView.setBackgroundColor(Color.WHITE);
            boolean status = b.getBoolean("REQUEST_STATUS");

            if (b.containsKey("TAG")) {

                if (b.getString("TAG").equalsIgnoreCase(getString(R.string.add))) {

                    if (b.containsKey(getString(R.string.add))) {

                        String message = b.getString(getString(R.string.add));
                        showToast(message);
                        if (message.contains(context.getString(R.string.no_quantity))) {
                        }
                        if (status) {

                            if (b.containsKey(getString(R.string.cart_item))) {

                                CartItem item = (CartItem) b.getSerializable(getString(R.string.cart_item));

                                // Matches the returned item by variant id, not by the
                                // selectedIndex sent with the request.
                                int index = variantResolver.getVariantIndex(product, item.getVariantId());

                                if (index != -1) {

                                    if (product.getVariants() != null && product.getVariants().size() > index) {

                                        ProductVariant vr = product.getVariants().get(index);
                                        vr.setInCart(true);

                                        if (variant != null) {

                                            if (variant.getId().equalsIgnoreCase(vr.getId())) {

                                                // applyCartState compares the current label with the
                                                // new in-cart flag, so it must run before
                                                // updateCartButtonText changes the label, or no flip
                                                // would play.
                                                applyCartState(vr);
                                                updateCartButtonText(vr);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }

            updateCartCount();

        } catch (Exception e) {

            // Report exception
            new ExceptionReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * The label on both buttons follows the variant's in-cart flag.
     */
    private void updateCartButtonText(ProductVariant vr) {
        if (vr.isInCart()) {

            addToCartView.setText(getString(R.string.go_to_cart));
            bottomAddToCartView.setText(getString(R.string.go_to_cart));
        } else {

            addToCartView.setText(getString(R.string.addToCart));
            bottomAddToCartView.setText(getString(R.string.addToCart));
        }
    }

    /**
     * Flips the visible button only when its label disagrees with the variant's cart state: the
     * inline button when the bottom bar is gone, otherwise the bottom one. Example: an add-to-cart
     * label with the variant in cart flips; an out-of-stock label matches neither text, so nothing
     * animates. Labels are compared ignoring case.
     */
    private void applyCartState(ProductVariant vr) {

        if (bottomShareAddToCartLayout.getVisibility() == View.GONE) {

            if (addToCartView.getText().toString().equalsIgnoreCase(getString(R.string.addToCart))) {

                if (vr.isInCart())
                    animateAddToCart(addToCartView, vr);

            } else if (addToCartView.getText().toString().equalsIgnoreCase(getString(R.string.go_to_cart))) {

                if (!vr.isInCart())
                    animateAddToCart(addToCartView, vr);
            }

        } else {

            if (bottomAddToCartView.getText().toString().equalsIgnoreCase(getString(R.string.addToCart))) {

                if (vr.isInCart())
                    animateAddToCart(bottomAddToCartView, vr);

            } else if (bottomAddToCartView.getText().toString().equalsIgnoreCase(getString(R.string.go_to_cart))) {

                if (!vr.isInCart())
                    animateAddToCart(bottomAddToCartView, vr);
            }
        }
    }

    /**
     * On success, replaces the product, picks a variant id and binds the screen; on failure, shows
     * a retry dialog. Any TAG message is shown as a toast either way, and dataLoaded is set last,
     * even after an exception.
     */
    void handleProductResponse(Message msg) {

        try {

            Bundle b = msg.getData();
            transparentView.setVisibility(View.GONE);
            boolean status = b.getBoolean("REQUEST_STATUS");
            // check status
            if (status) {
                // Extract product to product member variable
                product = (Product) b.getSerializable(getString(R.string.list));

                // Get product variants if they are present
                ArrayList<ProductVariant> vrs = product.getVariants();

                // A single variant is selected at once
                if (vrs != null && vrs.size() == 1) {
                    // A product with exactly one variant always uses it, overriding any id from
                    // the intent.
                    selectedVariantId = vrs.get(0).getId();
                }

                // Otherwise only an empty id falls back to the first variant. A non-empty id,
                // including "-1" from a missing intent extra, is kept.
                if (TextUtils.isEmpty(selectedVariantId)) {

                    if (vrs != null && vrs.size() > 0) {
                        selectedVariantId = vrs.get(0).getId();
                    }
                }

                bindProduct();
                bindViews();

            } else{

                showFetchError();
            }

            if (b.containsKey("TAG")) {

                // Get Message and show it top
                showToast(b.getString("TAG"));
            }
        } catch (Exception e) {
            // Report exception
            new ExceptionReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }

        dataLoaded = true;
    }

    /**
     * Builds one group of value chips for each option that has values and highlights the current
     * choice. Each chip is tagged with its value, and its click listener gets the option's
     * position. That position matches the selectedOptions index because options without values are
     * skipped without renumbering.
     */
    final void bindOptions() {

        ArrayList<ProductOption> myOptions = null;


        // Build options from variants when enabled
        if (AppConfig.instance.isOptionsFromVariants())
            myOptions = buildOptionsFromVariant();
        else
            myOptions = options;

        boolean shouldDisplayOptions = true;

        // A lone option named as the default title is treated as no real choice: no chips are
        // shown, but the else branch below still binds the price.
        if (myOptions != null && myOptions.size() == 1
                && myOptions.get(0).getName().equalsIgnoreCase(getString(R.string.default_title)))
            shouldDisplayOptions = false;

        if (shouldDisplayOptions && myOptions != null && myOptions.size() > 0) {

            // Old groups are removed first so a repeated call does not stack them.
            optionsContainer.removeAllViews();
            optionsContainer.setVisibility(View.VISIBLE);

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < myOptions.size(); i++) {

                ProductOption option = myOptions.get(i);

                // If option have values then only display that option as group
                if (option.getValues().size() > 0) {

                    View optionLayout = inflater.inflate(R.layout.product_options_container, null);
                    FlowLayout valuesView = (FlowLayout) optionLayout.findViewById(R.id.action_product_details_option_1_FlowLayout);
                    TextView titleView = (TextView) optionLayout.findViewById(R.id.action_product_details_option_1_TextView);

                    ArrayList<String> values = option.getValues();
                    titleView.setText("Select " + option.getName());

                    // Chips are compared with the choice exactly, case included, unlike the
                    // variant matching elsewhere, which ignores case.
                    String selectedValue = selectedOptions[i];

                    for (int j = 0; j < values.size(); j++) {

                        View v = inflater.inflate(R.layout.product_options_layout, null);
                        TextView text = (TextView) v.findViewById(R.id.product_options_textView);

                        String value = values.get(j);

                        if (value.equals(selectedValue)) {

                            v.setBackground(getResources().getDrawable(R.drawable.selected_rectangle_border));
                            text.setTextColor(titleBackgroundColor);
                        }

                        // An empty value still gets a single space so the chip has text.
                        if (!TextUtils.isEmpty(value))
                            text.setText(Html.fromHtml(value));
                        else
                            text.setText(" ");

                        FlowLayoutParams params = new FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
                        params.topMargin = (int) getResources().getDimension(R.dimen.top_margin_10);

                        v.setLayoutParams(params);
                        v.setTag(value);
                        v.setOnClickListener(new ProductDetailsOptionClickListener(this, i));
                        valuesView.addView(v);
                    }

                    optionsContainer.addView(optionLayout);
                }
            }

            // Right after bindProduct the flag is set, and the variant bindProduct resolved is
            // kept. On later passes the variant is resolved from the chips. Clearing the flag here
            // makes every later pass through this branch resolve.
            if (!optionsInitialized) {

                resolveVariant();
            }

            optionsInitialized = false;
            bindPriceAndShipping();
            bindDetailsText();
            showSelectedImage();

        } else {

            // The hidden default-title case mirrors the branch above but moves the pager only when
            // it re-resolves. With no options at all, nothing is resolved or priced here, and
            // optionsInitialized keeps its value.
            if (!shouldDisplayOptions) {

                if (!optionsInitialized) {

                    resolveVariant();
                    showSelectedImage();

                }

                optionsInitialized = false;
                bindPriceAndShipping();
            }

            optionsContainer.removeAllViews();
            optionsContainer.setVisibility(View.GONE);

        }
    }

    /**
     * Moves the pager to the resolved variant's first image. Image positions count from 1, so
     * position 3 shows pager page 2.
     */
    private void showSelectedImage() {

        // Get product variants if they are present
        if (product.getVariants() != null && product.getVariants().size() > 0)
            variant = variantResolver.getVariant(product, selectedVariantId);
        else
            variant = null;

        if (variant != null) {
            ArrayList<ProductImage> images = variant.getImages();

            if (images != null && images.size() > 0) {
                // Show the variant's first image
                int imagePosition = images.get(0).getPosition();
                imagePager.setCurrentItem(imagePosition - 1);
            }


        }

    }

    /**
     * The dialog cannot be cancelled, so the user must choose try-again or close.
     */
    private void showFetchError() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.product_fetch_fail))
                .setPositiveButton("Try Again",new ProductDetailsDialogOkListener(this))
                .setNegativeButton("Close", new ProductDetailsExitDialogListener(this));
        android.support.v7.app.AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Narrows later options to the values found among variants that fit the choices so far, and
     * keeps one entry per option position. The first option is kept whole, and variants are
     * filtered to those whose first value matches the first choice, ignoring case. Each later
     * position collects distinct values from variants whose value at the previous position equals
     * the previous choice, or from all filtered variants when that choice is empty. Without a
     * first choice, or on any error, the product's options are returned.
     */
    private ArrayList<ProductOption> buildOptionsFromVariant() {

        ArrayList<ProductOption> consistentOptions = null;

        try {

            // Starts empty. If a first choice exists but the product has no variants, the list is
            // returned empty, and bindOptions treats that as having no options.
            consistentOptions = new ArrayList<ProductOption>();

            //Check for primary option first
            if (selectedOptions != null && selectedOptions.length > 0 && !TextUtils.isEmpty(selectedOptions[0])) {

                // Get product variants if they are present
                if (product.getVariants() != null && product.getVariants().size() > 0) {

                    String selectedOption = selectedOptions[0];

                    //First add first option
                    consistentOptions.add(options.get(0));
                    //Get all variants and store variants that have attribute equal to primary option and store it in localVariants
                    ArrayList<ProductVariant> vrs = product.getVariants();
                    ArrayList<ProductVariant> localVariants = new ArrayList<ProductVariant>();
                    for (int i = 0; i < vrs.size(); i++) {

                        ProductVariant vr = vrs.get(i);
                        ArrayList<ProductOption> vOptions = vr.getOptions();

                        if (vOptions.size() > 0 && selectedOption.equalsIgnoreCase(vOptions.get(0).getName()))
                            localVariants.add(vrs.get(i));
                    }

                    //Now add options upto selected options
                    String parentValue = "";

                    // Example: variants Red/S/Cotton, Red/M/Silk and Blue/S/Wool, with choices
                    // Red, M and "". Position 1 offers S and M from the two Red variants. Position
                    // 2 compares position-1 values with M and offers only Silk.
                    for (int i = 1; i < selectedOptions.length; i++) {

                        ProductOption localOption = new ProductOption();
                        ProductOption originalOption = options.get(i);
                        ArrayList<String> localValues = new ArrayList<String>();

                        localOption.setName(originalOption.getName());
                        localOption.setOptionId(originalOption.getOptionId());
                        localOption.setPosition(originalOption.getPosition());
                        localOption.setProductId(originalOption.getProductId());
                        localOption.setType(originalOption.getType());

                        for (int j = 0; j < localVariants.size(); j++) {

                            ProductVariant vr = localVariants.get(j);
                            ArrayList<ProductOption> vOptions = vr.getOptions();

                            if (vOptions.size() > i) {

                                String value = vOptions.get(i).getName();
                                String previousValue = vOptions.get(i - 1).getName();

                                if (TextUtils.isEmpty(parentValue) || parentValue.equalsIgnoreCase(previousValue)) {

                                    if (!localValues.contains(value))
                                        localValues.add(value);
                                }
                            }
                        }

                        localOption.setValues(localValues);
                        consistentOptions.add(localOption);
                        // The choice at this position filters the next position, and it is
                        // compared only with the value immediately before.
                        parentValue = selectedOptions[i];
                    }

                }

            } else
                consistentOptions = options;


        } catch (Exception e) {

            new ExceptionReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            consistentOptions = options;
        }

        return consistentOptions;
    }

    /**
     * Rebuilds the selected variant from selectedOptions by joining the option names in order and
     * comparing the result, ignoring case, with each variant's joined option names. For example,
     * "Red" plus "M" gives "RedM", which matches a variant whose options are Red and M. It clears
     * selectedIndex to -1 and selectedVariantId to "" before searching, so a failed match leaves
     * no variant selected. The return value is -1 whenever a match is found or the product has
     * no options.
     */
    final int resolveVariant() {

        selectedIndex = -1;
        selectedVariantId = "";

        if (selectedOptions != null) {
            String selectedNames = "";

            for (int i = 0; i < selectedOptions.length; i++) {

                // At the first unchosen option, the values joined so far are compared with each
                // variant's full joined names, so only a variant with exactly that many options
                // can match; for example, "Red" matches a variant whose only option is Red.
                // Without a match, this position is returned.
                if (TextUtils.isEmpty(selectedOptions[i])) {

                    ArrayList<ProductVariant> vrs = product.getVariants();

                    for (int j = 0; j < vrs.size(); j++) {

                        String variantNames = "";

                        ProductVariant vr = vrs.get(j);
                        ArrayList<ProductOption> vOptions = vr.getOptions();

                        for (int k = 0; k < vOptions.size(); k++) {

                            variantNames = variantNames + vOptions.get(k).getName();
                        }

                        if (selectedNames.equalsIgnoreCase(variantNames)) {

                            selectedIndex = j;
                            selectedVariantId = vr.getId();

                            return -1;
                        }
                    }

                    return i;
                }

                selectedNames = selectedNames + selectedOptions[i];
            }

            // Every option is chosen here, so the full joined selection is compared with each
            // variant. With no match, nothing stays selected.
            ArrayList<ProductVariant> vrs = product.getVariants();

            for (int j = 0; j < vrs.size(); j++) {

                String variantNames = "";

                ProductVariant vr = vrs.get(j);
                ArrayList<ProductOption> vOptions = vr.getOptions();

                for (int k = 0; k < vOptions.size(); k++) {

                    variantNames = variantNames + vOptions.get(k).getName();
                }

                if (selectedNames.equalsIgnoreCase(variantNames)) {

                    selectedIndex = j;
                    selectedVariantId = vr.getId();

                    return -1;
                }

            }
        }

        // The calls in bindOptions ignore this value.
        return -1;
    }

    private void bindPlaceholder() {
    }

    /**
     * A new adapter on each bind replaces the old one, and the indicator is rebound to follow it.
     */
    private void setupImagePager() {

        imageAdapter = new ProductImagePagerAdapter(this, this);
        imagePager.setAdapter(imageAdapter);
        pageIndicator.setViewPager(imagePager);
    }

    /**
     * For a variant already in the cart, opens the cart screen through MainActivityContainer
     * instead of adding. When variants exist but none resolves, the message is the default title
     * and the item is added without asking. A message listing the chosen options leads to a
     * confirmation dialog first.
     */
    void addToCart(int quantity) {

        boolean needAlert = true;

        // Get product variants if they are present
        String message = "";

        if (product.getVariants() != null && product.getVariants().size() > 0) {

            ProductVariant selectedVariant = variantResolver.getVariant(product, selectedVariantId);

            if (selectedVariant != null && selectedVariant.isInCart()) {

                try {

                    // The JSON names the cart feature and container for MainActivityContainer. If
                    // building or starting it fails, the error is reported and needAlert stays
                    // true.
                    JSONObject data = new JSONObject();
                    data.put("feature_name", getString(R.string.title_shopping_cart));
                    data.put("container_id", "2");

                    Intent intent = new Intent(getApplicationContext(), MainActivityContainer.class);
                    intent.putExtra("feature_details", data.toString());
                    startActivity(intent);
                    needAlert = false;

                } catch (Exception e) {

                    new ExceptionReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute(); // Report
                }
            } else if (selectedVariant != null) {

                ArrayList<ProductOption> productOptions = product.getOptions();
                ArrayList<ProductOption> variantOptions = selectedVariant.getOptions();

                // Adds one line per variant option, labelled by the product option at the same
                // position, giving lines such as "Color : Red" and "Size : M", each preceded by a
                // newline.
                for (int i = 0; i < variantOptions.size(); i++) {

                    ProductOption productOption = productOptions.get(i);
                    // The HTML in option values is rendered to plain text for the dialog, for
                    // example "&amp;" becomes "&".
                    String value = Html.fromHtml(variantOptions.get(i).getName()) + "";
                    message = message + "\n" + productOption.getName() + " : " + value;
                }

            } else {

                message = getString(R.string.default_title);

            }

        }

        if (needAlert) {

            // A message containing the default title skips the dialog. Otherwise Confirm passes
            // quantity to AddToCartDialogListener, and Change goes to CancelDialogListener.
            if (!message.contains(getResources().getString(R.string.default_title))) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(getResources().getString(R.string.add_to_cart_alert_msg) + " " + message)
                        .setPositiveButton("Confirm", new AddToCartDialogListener(this, quantity))
                        .setNegativeButton("Change", new CancelDialogListener(this));
                builder.create().show();

            } else {
                // The transparent overlay stays up until handleCartResponse hides it.
                transparentView.setVisibility(View.VISIBLE);
                transparentView.setBackgroundColor(Color.TRANSPARENT);
                CartItem cartItem = new CartItem();
                cartItem.setProduct(product);
                cartItem.setQuantity(quantity);
                cartItem.setVariantIndex(selectedIndex);
                // selectedIndex and the variant field, as last resolved, identify the variant on
                // the cart item.
                cartItem.setVariantId(variant.getId());

                Bundle b = new Bundle();
                b.putString("TAG", getString(R.string.add));
                b.putSerializable(getString(R.string.cart_item), cartItem);

                sendRequest(9, b);
            }
        }
    }

    /**
     * Both buttons share one animator, so it is retargeted to the button passed in before it
     * starts.
     */
    private void animateAddToCart(View view, ProductVariant vr) {

        if (view.getId() == R.id.btn_add_to_cart) {

            flipAnimator.setTarget(addToCartView);

        } else {

            flipAnimator.setTarget(bottomAddToCartView);
        }

        flipAnimator.start();
        flipAnimator.addListener(new ProductDetailsAnimationListener(this));
    }

    /**
     * Asks for a number typed on the numeric keyboard. This method does not read the entered
     * value; the Save and Cancel buttons go to their own listeners.
     */
    final void showDeliveryDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alertDialogBuilder.setMessage(getString(R.string.check_deliver_options));
        alertDialogBuilder.setTitle(getString(R.string.delivery));
        alertDialogBuilder.setView(input);

        alertDialogBuilder.setPositiveButton(getString(R.string.save), new EmptyDialogListener(this));

        alertDialogBuilder.setNegativeButton(getString(R.string.cancel_btn), new DiscardDialogListener(this));

        alertDialogBuilder.show();
    }

    /**
     * Field initializers run during construction, before onCreate, so this listener already exists
     * when onCreate attaches it to the size-chart link.
     */
    View.OnClickListener sizeChartClickListener =  new ProductDetailsHtmlClickListener(this);

}
