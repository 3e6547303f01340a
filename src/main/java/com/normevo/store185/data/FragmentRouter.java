/*
 * Central helper the app uses to reach plug-in ecommerce code, build screens and format data. The
 * platform name kept in AppConfig is turned into class names under
 * ecommerce.privaza.<platform>.common and called by reflection, so the platform must be set, as
 * loadEcommerceConfig does, before isEcommerceAvailable, storeEcommerceConfig or the generic
 * message path can do anything. createFragment maps a feature id to a screen, dispatchMessage
 * routes service messages, and the remaining methods convert models, build app info JSON, format
 * prices and read stored settings. Most failures are reported through ExceptionReporter and turned
 * into false, null or a fallback value.
 */
package com.normevo.store185.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.normevo.store185.R;
import com.normevo.store185.cart.CartFragment;
import com.normevo.store185.cart.CategoriesFragment;
import com.normevo.store185.cart.HomeFragment;
import com.normevo.store185.cart.MoreFragment;
import com.normevo.store185.cart.ProfilePageFragment;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import privaza.android.aboutus.AboutUsFragment;
import privaza.android.feedback.FeedbackFragment;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.model.BannerItem;
import privaza.android.baselib.model.Banners;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.ProductCategoryModel;
import privaza.android.baselib.model.Product;
import privaza.android.location.LocationFragment;
import privaza.android.enquiry.EnquiryFragment;
import privaza.android.feeds.FeedsFragment;
import privaza.android.gallery.GalleryFragment;
import privaza.android.notification.NotificationFragment;
import privaza.android.review.ReviewFragment;
import privaza.android.testimonail.TestimonialFragment;
import privaza.android.wall.WallFragment;
import privaza.android.webview.WebViewFragment;

public class FragmentRouter {

    private static FragmentRouter instance;

    /**
     * Shared by every method for resources, preferences and reflective calls; assigned only by
     * getInstance.
     */
    private static Context context;

    /**
     * Later calls return the existing instance and ignore ctx, so the context passed on the first
     * call is the one kept in the static field.
     */
    public static FragmentRouter getInstance(Context ctx) {
        if (instance == null) {
            context = ctx;
            instance = new FragmentRouter();
        }
        return instance;
    }

    // is ecommerce data available
    public boolean isEcommerceAvailable() {

        try {

            if (!TextUtils.isEmpty(AppConfig.instance.getEcommPlatform())) {

                // An empty platform skips reflection and returns false; an unknown platform makes
                // Class.forName throw, which is reported and also yields false.
                Class<?> clazz = Class.forName("ecommerce.privaza." + AppConfig.instance.getEcommPlatform() + ".common.Utility");

                Method m = clazz.getMethod("getInstance", Context.class);

                // getInstance is static, hence the null receiver.
                Object utilityInstance = m.invoke(null, context);

                m = clazz.getMethod("isEcomDataAvial");

                // The Boolean result is unboxed; a null result would throw, be reported and give
                // false.
                return (Boolean) m.invoke(utilityInstance);
            }
        } catch (Exception e) {
            new ExceptionReporter(context, e, getAppId(), getApiKey(), "").execute();
        }
        return false;
    }

    /**
     * Reads the stored app details JSON from the package-named preferences and, when
     * app.dependency_json exists, records ecomm.platform in AppConfig and passes the whole ecomm
     * object to the platform's Utility.
     */
    public void loadEcommerceConfig() {

        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        String appInfo = preferences.getString(context.getResources().getString(R.string.review_client_details), "");

        try {

            if (!TextUtils.isEmpty(appInfo)) {

                JSONObject jsonObject = new JSONObject(appInfo);

                JSONObject app = jsonObject.getJSONObject("app");

                // Only dependency_json is optional; a missing ecomm object or platform key throws
                // a JSONException, which is reported, and setEcommPlatform is not reached.
                if (app.has("dependency_json")) {

                    JSONObject dependencies = app.getJSONObject("dependency_json");
                    JSONObject ecommConfig = dependencies.getJSONObject("ecomm");

                    String platform = ecommConfig.getString("platform");

                    // the platform selects the ecommerce package used by reflection
                    AppConfig.instance.setEcommPlatform(platform);
                    // Must follow setEcommPlatform, because storeEcommerceConfig builds the
                    // Utility class name from the platform just stored.
                    storeEcommerceConfig(ecommConfig);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ExceptionReporter(context, e, getAppId(), getApiKey(), "").execute();
        }
    }

    /**
     * Hands the raw ecomm JSON to the platform Utility's storeEcomm method; does nothing when no
     * platform is set.
     */
    public void storeEcommerceConfig(JSONObject ecommConfig) {

        try {
            if (!TextUtils.isEmpty(AppConfig.instance.getEcommPlatform())) {

                Class<?> clazz = Class.forName("ecommerce.privaza." + AppConfig.instance.getEcommPlatform() + ".common.Utility");

                Method m = clazz.getMethod("getInstance", Context.class);

                Object utilityInstance = m.invoke(null, context);

                m = clazz.getMethod("storeEcomm", JSONObject.class);

                m.invoke(utilityInstance, ecommConfig);
            }
        } catch (Exception e) {
            new ExceptionReporter(context, e, getAppId(), getApiKey(), "").execute();
        }
    }

    // start section for message service

    public boolean dispatchMessage(Message message) {

        // Code 41 starts an analytics request and still returns false; code 1 starts the init
        // request and returns true; any other code goes to the platform RequestHandler, whose
        // Boolean answer is returned, or false when no platform is set or the call fails.
        try {
            if (message.what == 41)
                startAnalyticsRequest(message);
            else if (message.what == 1) {
                startDetailsService(message);
                return true;
            }

            // any other message goes to the platform's request handler
            else if (!TextUtils.isEmpty(AppConfig.instance.getEcommPlatform())) {

                Class<?> clazz = Class.forName("ecommerce.privaza." + AppConfig.instance.getEcommPlatform() + ".common.RequestHandler");

                Constructor constructor = clazz.getConstructor(Context.class);


                // A new handler is built for every message, using the shared context.
                Object requestHandlerInstance = constructor.newInstance(context);

                Method send = clazz.getMethod("sendRequest", Message.class);

                return (Boolean) send.invoke(requestHandlerInstance, message);
            }

        } catch (Exception exception) {
            new ExceptionReporter(context, exception, getAppId(), getApiKey(), "").execute();
        }
        return false;
    }

    /**
     * Compares feature_id with configured resource strings in order and returns the first match.
     * Reservation and enquiries both give EnquiryFragment, wall and private wall both give
     * WallFragment, and the shop screens are created without the layout id. An unknown feature, or
     * a missing feature_id or layout_id key, returns null.
     */
    public Fragment createFragment(JSONObject data) {
        try {
            String feature = data.getString("feature_id");
            String layout = data.getString("layout_id");

            if (feature.equals(context.getResources().getString(R.string.config_aboutus))) {
                return new AboutUsFragment().create(layout);
            } else if (feature.equals(context.getResources().getString(R.string.config_webview))) {
                return new WebViewFragment().create(layout);
            } else if (feature.equals(context.getResources().getString(R.string.config_reservation))) {
                return new EnquiryFragment().create(layout);
            } else if (feature.equals(context.getResources().getString(R.string.config_enquries))) {
                return new EnquiryFragment().create(layout);
            } else if (feature.equals(context.getResources().getString(R.string.config_feedback))) {
                return new FeedbackFragment().create(layout);
            } else if (feature.equals(context.getResources().getString(R.string.config_location))) {
                return new LocationFragment().create(layout);
            } else if (feature.equals(context.getResources().getString(R.string.config_shop_home))) {
                return new HomeFragment();
            } else if (feature.equals(context.getResources().getString(R.string.config_shop_cart))) {
                return new CartFragment();
            } else if (feature.equals(context.getResources().getString(R.string.config_shop_categories))) {
                return new CategoriesFragment();
            } else if (feature.equals(context.getResources().getString(R.string.config_shop_profile))) {
                return new ProfilePageFragment();
            } else if (feature.equals(context.getResources().getString(R.string.config_shop_more))) {
                return new MoreFragment();

            } else if (feature.equals(context.getResources().getString(R.string.config_gallery))) {
                return new GalleryFragment().create(layout);
            } else if (feature.equals(context.getResources().getString(R.string.config_notification))) {
                return new NotificationFragment().create(layout);
            } else if (feature.equals(context.getResources().getString(R.string.config_wall))) {
                return new WallFragment().create(layout);
            } else if (feature.equals(context.getResources().getString(R.string.config_private_wall))) {
                return new WallFragment().create(layout);
            } else if (feature.equals(context.getResources().getString(R.string.config_review))) {
                return new ReviewFragment().create(layout);
            } else if (feature.equals(context.getResources().getString(R.string.config_feeds))) {
                return new FeedsFragment().create(layout);
            } else if (feature.equals(context.getResources().getString(R.string.config_testimonials))) {
                return new TestimonialFragment().create(layout);
            }
        } catch (Exception e) {
            new ExceptionReporter(context, e, getAppId(), getApiKey(), "").execute();
        }
        return null;
    }

    /**
     * Reads app_details from the message data and sends an init request that replies to
     * msg.replyTo; the optional ID entry selects the constructor that also takes it. Malformed
     * details JSON is reported and nothing is sent, and a message without data is ignored.
     */
    private void startDetailsService(Message msg) {

        Bundle b = msg.getData();

        if (b != null) {
            String details = b.getString("app_details");

            try {
                JSONObject obj = new JSONObject(details);
                if (b.containsKey("ID")) {
                    new com.normevo.store185.services.InitRequest(msg.replyTo, context, obj, b.getString("ID")).sendInit();
                } else {
                    new com.normevo.store185.services.InitRequest(msg.replyTo, context, obj).sendInit();
                }

            } catch (Exception exception) {
                new ExceptionReporter(context, exception, getAppId(), getApiKey(), "").execute();
            }
        }
    }

    /**
     * Same flow as startDetailsService, but sends an analytics request instead of an init request.
     */
    private void startAnalyticsRequest(Message msg) {

        Bundle b = msg.getData();

        if (b != null) {
            String details = b.getString("app_details");

            try {
                JSONObject obj = new JSONObject(details);
                if (b.containsKey("ID")) {
                    new com.normevo.store185.services.AnalyticsRequest(msg.replyTo, context, obj, b.getString("ID")).sendAnalytics();
                } else {
                    new com.normevo.store185.services.AnalyticsRequest(msg.replyTo, context, obj).sendAnalytics();
                }

            } catch (Exception exception) {
                new ExceptionReporter(context, exception, getAppId(), getApiKey(), "").execute();
            }
        }
    }

    /**
     * Each toProductModel overload copies only an id and a name into a new Product; the banner
     * types supply their title as the name.
     */
    public Product toProductModel(Category categoryModel) {
        Product product = new Product();
        product.setId(categoryModel.getId());
        product.setName(categoryModel.getName());
        return product;
    }

    public Product toProductModel(ProductCategoryModel productCategoryModel) {
        Product product = new Product();
        product.setId(productCategoryModel.getId());
        product.setName(productCategoryModel.getName());
        return product;
    }

    public Product toProductModel(BannerItem bannerItem) {
        Product product = new Product();
        product.setId(bannerItem.getId());
        product.setName(bannerItem.getTitle());
        return product;
    }

    public Product toProductModel(Banners banners) {
        Product product = new Product();
        product.setId(banners.getId());
        product.setName(banners.getTitle());
        return product;
    }

    /**
     * A failed put is reported, and the object is returned holding whatever keys were added before
     * the failure.
     */
    public JSONObject buildAppInfoJson() {

        JSONObject object = new JSONObject();
        try {
            object.put("app_id", getAppId());
            object.put("api_key", getApiKey());
            object.put("app_name", context.getResources().getString(R.string.app_name));

        } catch (Exception exception) {
            new ExceptionReporter(context, exception, getAppId(), getApiKey(), "").execute();
        }

        return object;
    }

    /**
     * With no configured format the default currency unit is prefixed to the raw price. A format
     * containing the integer placeholder gets the price parsed, rounded and substituted at every
     * occurrence, e.g. "12.6" becomes 13; a format with the plain placeholder gets the raw price
     * substituted; any other format is used as a prefix.
     */
    public String formatPrice(String pr) {

        String currency = context.getString(R.string.currency_unit);
        String price = pr;

        if (!TextUtils.isEmpty(AppConfig.instance.getCurrencyFormat())) {

            try {
                currency = AppConfig.instance.getCurrencyFormat();

                if (currency.contains(context.getString(R.string.plobal_currency_format_integer))) {
                    Double p = Double.valueOf(Double.parseDouble(price));
                    int roundedPrice = (int) Math.round(p);
                    price = roundedPrice + "";
                    currency = currency.replaceAll(context.getString(R.string.plobal_currency_format_integer), price);
                } else if (currency.contains(context.getString(R.string.plobal_currency_format)))
                    currency = currency.replaceAll(context.getString(R.string.plobal_currency_format), price);
                else
                    currency = currency + price;

            } catch (Exception exception) {
                // Here currency already holds the configured format, so the raw price is appended
                // to that format rather than to the default unit.
                new ExceptionReporter(context, exception, getAppId(), getApiKey(), "").execute();
                currency = currency + price;
            }
        } else
            currency = currency + price;

        return currency;
    }

    public String getApiKey() {
        return context.getResources().getString(R.string.api_key);
    }

    public String getAppId() {

        return context.getResources().getString(R.string.app_id);
    }

    /**
     * Reads base_url from the separate BaseUrlPreference file; returns an empty string when unset
     * or on failure.
     */
    public String getBaseUrl() {
        String baseUrl = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences("BaseUrlPreference",
                    Context.MODE_PRIVATE);
            baseUrl = preferences.getString("base_url", "");
        } catch (Exception exception) {
            new ExceptionReporter(context, exception, getAppId(), getApiKey(), "").execute();
        }

        return baseUrl;

    }
}
