/*
 * Takes requests from the service, copies each one and runs it on a single worker thread. There,
 * serve echoes TAG and ID, and handle dispatches on the request code to helpers that call the shop
 * API through text, get and post. The reply bundle goes to the request's replyTo with
 * REQUEST_STATUS set. Any exception turns into a failed reply carrying a message. The CartManager
 * store's lists (cart, wish list, categories, banners) are changed only in runnables posted to the
 * main thread; awaitMain is used where a reply must see the change. Session values (customer,
 * address, coupon, last_order, country) live in Utility. Some requests also send extra replies
 * (30, 33, 35) ahead of their main reply.
 */
package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.normevo.store185.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.Attribute;
import privaza.android.baselib.model.BannerItem;
import privaza.android.baselib.model.Banners;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.FilterCategory;
import privaza.android.baselib.model.InputField;
import privaza.android.baselib.model.OrderDetail;
import privaza.android.baselib.model.PaymentMode;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.model.SortTypeModel;
import privaza.android.baselib.model.WishListItem;
import privaza.android.baselib.report.CartManager;
import privaza.android.baselib.report.ExceptionReporter;

/**
 * The shop back end of ShopifyService: answers every request code except 1 and 41 (see the
 * screens' handlers) from the shop API named in the ecomm config. The cart and the wish list are
 * kept on the device; the catalogue, customers, addresses, totals and orders come from the shop.
 * Requests are served one at a time off the main thread; each reply has what = request code.
 */
public class RequestHandler {

    /**
     * One thread for all instances: requests run one after another in arrival order. For example,
     * a cart change finishes, including its awaitMain, before the next request reads the cart.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /**
     * Used to post store changes to the main thread, where the screens read the store.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Collection paging of the categories list: the pages of each kind loaded so far. */
    private static int customPage, smartPage;

    /**
     * Number of collections asked for in each collections request, for custom and smart
     * collections alike.
     */
    private static final int COLLECTION_PAGE = 50;

    private final Context context;
    private final Utility utility;

    public RequestHandler(Context context) {
        // Keeps the application context, which outlives any screen that builds this handler.
        this.context = context.getApplicationContext();
        this.utility = Utility.getInstance(this.context);
    }

    /**
     * Returns true at once; the reply is sent later from the worker thread.
     */
    public boolean sendRequest(Message msg) {
        // The service recycles msg when this returns, so the work gets a copy.
        final Message request = Message.obtain(msg);
        WORKER.execute(() -> serve(request));
        return true;
    }

    private String str(int id) {
        return context.getString(id);
    }

    /**
     * Builds the reply bundle, lets handle fill it, turns exceptions into a failed status, and
     * sends the reply.
     */
    private void serve(Message msg) {
        Bundle in = msg.getData();
        Bundle out = new Bundle();
        // TAG and ID are echoed as strings, whatever type the request used, so screens can match
        // replies; handle may overwrite TAG.
        if (in.containsKey("TAG")) out.putString("TAG", String.valueOf(in.get("TAG")));
        if (in.containsKey("ID")) out.putString("ID", String.valueOf(in.get("ID")));
        try {
            // A false from handle, for an unknown code or sub-tag, gives a failed reply without a
            // message.
            out.putBoolean("REQUEST_STATUS", handle(msg, in, out));
        } catch (Exception e) {
            out.putBoolean("REQUEST_STATUS", false);
            // A ShopException's text goes to the screen as it is. JSON, network or cast errors
            // show the generic error and are reported below.
            String message = e instanceof ShopException ? e.getMessage() : str(R.string.error_msg);
            out.putString(str(R.string.message), message);
            String tag = in.getString("TAG");
            // A failed coupon request replies tagged coupon, like the extra coupon reply it would
            // have sent.
            if (msg.what == 35) out.putString("TAG", str(R.string.coupon));
            // For a failed cart add, update or delete, the message is also put under the tag's own
            // key. A stock refusal on add, for example, appears under both the message key and the
            // add key.
            if (tag != null && (tag.equals(str(R.string.add)) || tag.equals(str(R.string.update)) || tag.equals(str(R.string.delete))))
                out.putString(tag, message);
            if (!(e instanceof ShopException))
                new ExceptionReporter(context, e, str(R.string.app_id), str(R.string.api_key), getClass().getSimpleName());
        }
        // Reset (24) gets no reply, whether it succeeded or failed.
        if (msg.what != 24) reply(msg, msg.what, out);
    }

    /**
     * Failures to send are reported, not thrown. That includes a request without replyTo, which
     * throws inside the try.
     */
    private void reply(Message request, int what, Bundle data) {
        try {
            // The reply code can differ from the request's code for extra replies such as 30, 33
            // and 35.
            Message m = Message.obtain(null, what);
            m.setData(data);
            request.replyTo.send(m);
        } catch (Exception e) {
            new ExceptionReporter(context, e, str(R.string.app_id), str(R.string.api_key), getClass().getSimpleName());
        }
    }

    /** Fills the reply for one request; the result is its REQUEST_STATUS. */
    private boolean handle(Message msg, Bundle in, Bundle out) throws Exception {
        // Both default to empty, so the comparisons below never see null.
        String tag = in.getString("TAG", "");
        String id = in.getString("ID", "");
        switch (msg.what) {
            case 2:
            case 3: {
                // Banners replace the popular items and collections replace the collection items,
                // both on the main thread; the reply itself carries only the status.
                JSONObject home = get("home");
                fill(CartManager.getPopularItems(), home.getJSONArray("banners"));
                fill(store().getCollectionItems(), home.getJSONArray("collections"));
                return true;
            }
            case 4:
                // Request 4 restarts collection paging: the page counters and both complete flags
                // reset, and the paging switch is read from the shop settings.
                customPage = smartPage = 0;
                store().setCollectionsComplete(false);
                store().setSmartCollectionsComplete(false);
                store().setCollectionPagingEnabled(settings().optBoolean("pagination"));
                if (!store().isCollectionPagingEnabled()) {
                    // without paging the whole tree comes at once
                    while (loadCollections(true, out)) ;
                    while (loadCollections(false, out)) ;
                    return true;
                }
                // With paging on, only the first custom page comes now; 39 and 40 fetch the next
                // custom or smart page.
                return loadCollections(true, out);
            case 39:
                return loadCollections(true, out);
            case 40:
                return loadCollections(false, out);
            case 19: {
                // The category header banner; its fields are copied onto the Banners object the
                // screen reads.
                BannerItem header = banner(get("banners/category"));
                Banners banners = new Banners();
                banners.setHeaderBanner(header);
                banners.setId(header.getId());
                banners.setTitle(header.getTitle());
                banners.setType(header.getType());
                banners.setUrl(header.getUrl());
                banners.setCategory(header.getCategoryModel());
                out.putSerializable(str(R.string.get_banners), banners);
                return true;
            }
            case 5:
                return productPage(msg, in, out);
            case 18: {
                // TAG holds the last page served, so "" asks for page 1 and "2" asks for page 3.
                int page = page(tag);
                putPage(get("products?page=" + page), page, out);
                out.putString(str(R.string.product_list_title), settings().optString("home_title"));
                return true;
            }
            case 7: {
                // The keywords are echoed back with the page they produced.
                String keywords = String.valueOf(in.get(str(R.string.keywords)));
                int page = page(tag);
                putPage(get("search?q=" + enc(keywords) + "&page=" + page), page, out);
                out.putString(str(R.string.keywords), keywords);
                return true;
            }
            case 6: {
                Product p = (Product) in.getSerializable(str(R.string.list));
                out.putSerializable(str(R.string.list), product(get("products/" + p.getId())));
                return true;
            }
            case 12: {
                ArrayList<SortTypeModel> sorts = new ArrayList<SortTypeModel>();
                JSONArray options = settings().getJSONArray("sort_options");
                for (int i = 0; i < options.length(); i++) {
                    SortTypeModel s = new SortTypeModel();
                    s.setName(options.getJSONObject(i).getString("name"));
                    s.setSortKey(options.getJSONObject(i).getString("key"));
                    s.setSortDirection(options.getJSONObject(i).getString("direction"));
                    sorts.add(s);
                }
                out.putSerializable(str(R.string.avail_soting_type_list), sorts);
                return true;
            }
            case 13: {
                // The shown products again, as many pages as are loaded, in the new order.
                ArrayList<?> shown = (ArrayList<?>) in.getSerializable(str(R.string.product_list));
                // The page size comes from the local ecomm config, which settings() adds,
                // defaulting to 6.
                int size = settings().optInt("page_size", 6);
                int count = shown == null ? 0 : shown.size();
                // Rounds the shown count up to whole pages, with at least one page. With size 6:
                // 14 shown gives (14+5)/6*6 = 18, and 0 shown gives 6.
                int limit = Math.max(size, (count + size - 1) / size * size);
                // The sort comes from SORT_ORDER, falling back to the request's ID string when
                // that key is missing.
                JSONObject r = get("products?collection_id=" + enc(in.getString("CATEGORY_ID", "")) + "&sort="
                        + enc(in.getString("SORT_ORDER", id)) + "&limit=" + limit);
                out.putSerializable(str(R.string.product_list), products(r.getJSONArray("products")));
                return true;
            }
            case 8:
                return login(in, out);
            case 9:
                return cart(msg, in, out);
            case 10:
                return wishlist(in, out);
            case 11:
            case 38:
                // Code 11 lists the "more" pages and 38 the "info" pages; the pages array goes
                // back as a JSON string under TAG.
                out.putString("TAG", get("pages?section=" + (msg.what == 11 ? "more" : "info")).getJSONArray("pages").toString());
                return true;
            case 14:
                // Read from the local ecomm config, without a network call.
                out.putString("TAG", utility.getEcomm().optString("shop_name"));
                return true;
            case 15: {
                JSONObject customer = utility.getCustomer();
                out.putBoolean(str(R.string.is_myaccount_avail), settings().optBoolean("myaccount"));
                // The account page URL needs a logged-in customer; with nobody logged in, TAG is
                // empty.
                out.putString("TAG", customer == null ? "" : utility.getApiUrl() + "account?customer_id=" + customer.getString("id"));
                return true;
            }
            case 16:
                // Checkout uses the ID string, not TAG, as its sub-operation.
                return checkout(id, out);
            case 17: {
                String order = utility.get("last_order");
                // TAG here is a boolean telling whether an order was placed; the track URL is
                // fetched only then.
                out.putBoolean("TAG", !TextUtils.isEmpty(order));
                if (!TextUtils.isEmpty(order)) out.putString(str(R.string.get_url), get("orders/" + order).getString("track_url"));
                return true;
            }
            case 21: {
                JSONObject c = get("contact");
                JSONObject contact = new JSONObject();
                // The shop's address and phone are renamed to the app's own contact keys.
                contact.put(str(R.string.contact_address), c.optString("address"));
                contact.put(str(R.string.contact_number), c.optString("phone"));
                out.putString("TAG", contact.toString());
                return true;
            }
            case 22:
                return location(in, out);
            case 23:
                // Logout: the session goes, with its address and the coupon that needed the login.
                utility.put("customer", "");
                utility.put("address", "");
                utility.put("coupon", "");
                out.putBoolean(str(R.string.is_user_loged_in), false);
                return true;
            case 24:
                // Reset: the shopper's session, cart and favourites go.
                utility.put("customer", "");
                utility.put("address", "");
                utility.put("coupon", "");
                utility.put("last_order", "");
                // The lists are cleared on the main thread like every other store change; nothing
                // waits for it, since this request sends no reply.
                MAIN.post(() -> {
                    cartItems().clear();
                    store().getWishList().clear();
                });
                return true;
            case 25: {
                // customerId throws a login-first ShopException when nobody is logged in, so the
                // address is never posted anonymously.
                Address a = (Address) in.getSerializable(str(R.string.add));
                post("customers/" + customerId() + "/addresses", address(a));
                return true;
            }
            case 26:
                return payment(in, out);
            case 27:
                // Cart lines, payment modes and the shop's computed total go out in one reply. The
                // total covers the current cart, coupon and customer.
                out.putSerializable(str(R.string.list), cartItems());
                out.putSerializable("payment_modes", paymentModes());
                out.putFloat("total", (float) post("cart/totals", order()).getDouble("total"));
                return true;
            case 28:
                // Here the ID string is the URL the checkout page ended on.
                return paymentResult(id, out);
            case 29: {
                JSONObject config = new JSONObject();
                // A boolean switch and the home title, as one JSON config string.
                config.put(str(R.string.product_list_title), settings().optBoolean("product_list_title"));
                config.put(str(R.string.message), settings().optString("home_title"));
                out.putString(str(R.string.config), config.toString());
                return true;
            }
            case 30:
                // An empty cart gives an empty list without a network call.
                out.putSerializable(str(R.string.list), orderDetails());
                return true;
            case 31:
                return validate(msg, in, out);
            case 32: {
                JSONObject config = new JSONObject();
                // Shipping-charge and more-section switches, as one JSON config string.
                config.put(str(R.string.shipping_charge), settings().optBoolean("shipping_charge"));
                config.put(str(R.string.is_more_section), settings().optBoolean("more_section"));
                out.putString(str(R.string.config), config.toString());
                return true;
            }
            case 34:
                return pageSettings(tag, out);
            case 35:
                return coupon(msg, in, out);
            case 36:
            case 37:
                return account(msg.what == 36, in, out);
            case 50:
                return orders(in, out);
            case 51:
                return profile(in, out);
            case 52: {
                // Keeps only what lies inside <body>, with 6 being the length of "<body>". For
                // example, "<html><body>Q</body></html>" gives "Q"; a page without <body> is sent
                // whole.
                String page = text("pages/faq.html", null);
                int start = page.indexOf("<body>"), end = page.lastIndexOf("</body>");
                out.putString("RESPONSE", start < 0 ? page : page.substring(start + 6, end));
                return true;
            }
            default:
                // An unknown code fails without a message.
                return false;
        }
    }

    // ---- shop API

    /** A refusal of the shop API, with its message for the screen. */
    private static class ShopException extends Exception {
        /**
         * The text is what the screen shows.
         */
        ShopException(String message) {
            super(message);
        }
    }

    /**
     * GET when body is null, otherwise POST with a JSON body. The response is read fully as UTF-8,
     * and statuses of 400 and up become a ShopException.
     */
    private String text(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(utility.getApiUrl() + path).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream os = c.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
        }
        int status = c.getResponseCode();
        // For error statuses HttpURLConnection throws from getInputStream, so the error stream is
        // read instead.
        InputStream is = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // Reads 8 KB chunks until the end of the stream; a null stream gives empty text.
        for (int n; is != null && (n = is.read(b)) > 0; ) buf.write(b, 0, n);
        if (is != null) is.close();
        c.disconnect();
        String text = buf.toString("UTF-8");
        if (status >= 400) {
            // For example, an error body {"error":"Out of stock"} gives that text; an HTML error
            // page or an empty error field gives the generic message.
            String error = text.startsWith("{") ? new JSONObject(text).optString("error") : "";
            throw new ShopException(TextUtils.isEmpty(error) ? str(R.string.error_msg) : error);
        }
        return text;
    }

    private JSONObject get(String path) throws Exception {
        // A success body that is not JSON throws JSONException, which serve turns into the generic
        // error.
        return new JSONObject(text(path, null));
    }

    private JSONObject post(String path, JSONObject body) throws Exception {
        return new JSONObject(text(path, body));
    }

    private static String enc(String s) throws Exception {
        // null becomes "", so the parameter is still sent, but empty.
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    /**
     * Each call is a fresh request to the shop. page_size comes from the local ecomm config,
     * defaulting to 6.
     */
    private JSONObject settings() throws Exception {
        JSONObject s = get("settings");
        s.put("page_size", utility.getEcomm().optInt("page_size", 6));
        return s;
    }

    /** Paging tag of a request: the page last served ("" or "0" before the first). */
    private static int page(String tag) {
        // For example: "" or "abc" gives 1, "0" gives 1, and "3" gives 4.
        try {
            return Integer.parseInt(tag) + 1;
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    // ---- models

    private Product product(JSONObject p) throws JSONException {
        // Marks the product as fully loaded; list entries from summary stay unmarked.
        Product product = summary(p);
        product.setDetailsLoaded(true);
        return product;
    }

    /** A product of a list; the details page asks for it again (fresh stock) before it shows it. */
    private Product summary(JSONObject p) throws JSONException {
        // Fields read with get* must be present or a JSONException fails the request; opt* fields
        // fall back to empty, false or 0.
        Product product = new Product();
        product.setId(p.getString("id"));
        product.setTitle(p.getString("title"));
        product.setUrl(p.optString("url"));
        product.setDescription(p.optString("description"));
        product.setSizeChart(p.optString("size_chart"));
        product.setSoldBy(p.optString("vendor"));
        product.setOutOfStock(p.optBoolean("out_of_stock"));
        // The page the product page's size chart row opens.
        JSONObject page = new JSONObject().put("url", p.optString("size_chart"));
        // For example, {"content_type":"html","data":[{"url":"<size_chart>"}]}, with an empty URL
        // when the shop sends no size chart.
        product.setContentJson(new JSONObject().put("content_type", "html").put("data", new JSONArray().put(page)).toString());
        ArrayList<ProductImage> images = new ArrayList<ProductImage>();
        JSONArray imgs = p.getJSONArray("images");
        // Images keep the shop's order and its 1-based positions.
        for (int i = 0; i < imgs.length(); i++) images.add(image(imgs.getJSONObject(i).getString("url"), imgs.getJSONObject(i).getInt("position")));
        product.setImages(images);
        ArrayList<ProductOption> options = new ArrayList<ProductOption>();
        JSONArray opts = p.getJSONArray("options");
        for (int i = 0; i < opts.length(); i++) {
            JSONObject o = opts.getJSONObject(i);
            // The option's name doubles as its label.
            ProductOption option = option(o.getString("id"), o.getString("name"), o.getString("name"), product.getId(), o.getInt("position"));
            option.setValues(strings(o.getJSONArray("values")));
            options.add(option);
        }
        product.setOptions(options);
        ArrayList<ProductVariant> variants = new ArrayList<ProductVariant>();
        JSONArray vars = p.getJSONArray("variants");
        for (int i = 0; i < vars.length(); i++) {
            JSONObject v = vars.getJSONObject(i);
            ProductVariant variant = new ProductVariant();
            variant.setId(v.getString("id"));
            variant.setSku(v.optString("sku"));
            // A compare-at price counts only when above the price. Price 80 with compare-at 100
            // gives mrp 100 and round(20*100/100) = 20 percent; price 75 with 90 gives
            // round(16.67) = 17. A compare-at of 0, or one not above the price, gives mrp 0 and 0
            // percent.
            float price = (float) v.getDouble("price"), mrp = (float) v.optDouble("compare_at_price", 0);
            variant.setPrice(price);
            variant.setMrp(mrp > price ? mrp : 0);
            variant.setDiscountPercent(mrp > price ? Math.round((mrp - price) * 100 / mrp) : 0);
            variant.setShippingCharge((float) v.optDouble("shipping_charge", 0));
            // Shipping applies only when the variant requires it and the charge is above zero.
            variant.setShippingChargeApplicable(v.optBoolean("requires_shipping") && v.optDouble("shipping_charge", 0) > 0);
            variant.setInventoryManaged(v.optBoolean("inventory_management"));
            // -1 marks a variant without inventory management.
            variant.setInventoryQuantity(v.optBoolean("inventory_management") ? v.optInt("inventory_quantity") : -1);
            // Tells whether the device cart already holds this variant.
            variant.setInCart(inCart(variant.getId()));
            ArrayList<ProductImage> vimg = new ArrayList<ProductImage>();
            // image_position is 1-based and defaults to the first image; a position past the end
            // leaves the variant without an image.
            int pos = v.optInt("image_position", 1);
            if (pos <= images.size()) vimg.add(images.get(pos - 1));
            variant.setImages(vimg);
            ArrayList<ProductOption> values = new ArrayList<ProductOption>();
            // Variant option values are matched by index to the product's options. Each value
            // takes that option's id and name and gets position index+1.
            for (int o = 0; o < v.getJSONArray("options").length(); o++)
                values.add(option(options.get(o).getId(), v.getJSONArray("options").getString(o), options.get(o).getName(), product.getId(), o + 1));
            variant.setOptions(values);
            variants.add(variant);
        }
        product.setVariants(variants);
        // The first variant's SKU, or the product id when there are no variants.
        product.setProductId(variants.isEmpty() ? product.getId() : variants.get(0).getSku());
        return product;
    }

    private static ProductImage image(String url, int position) {
        ProductImage image = new ProductImage();
        image.setUrl(url);
        image.setPosition(position);
        return image;
    }

    private static ProductOption option(String id, String name, String label, String productId, int position) {
        ProductOption option = new ProductOption();
        option.setId(id);
        option.setName(name);
        option.setLabel(label);
        option.setProductId(productId);
        option.setPosition(position);
        option.setType("text");
        return option;
    }

    private ArrayList<Product> products(JSONArray list) throws JSONException {
        ArrayList<Product> products = new ArrayList<Product>();
        for (int i = 0; i < list.length(); i++) products.add(summary(list.getJSONObject(i)));
        return products;
    }

    /** A page of products: the list, whether it is the last, and its number as TAG. */
    private void putPage(JSONObject r, int page, Bundle out) throws JSONException {
        out.putSerializable(str(R.string.product_list), products(r.getJSONArray("products")));
        // products_end is true on the last page. TAG carries this page's number, so the next
        // request's page() continues from it.
        out.putBoolean("products_end", !r.getBoolean("has_more"));
        out.putString("TAG", String.valueOf(page));
    }

    private static ArrayList<String> strings(JSONArray a) throws JSONException {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < a.length(); i++) list.add(a.getString(i));
        return list;
    }

    private Category category(JSONObject c) throws JSONException {
        Category category = new Category();
        // Children are built recursively from the nested children array; each category gets the
        // app's category type.
        category.setId(c.getString("id"));
        category.setParentId(c.optString("parent_id"));
        category.setTitle(c.getString("title"));
        category.setType(str(R.string.category));
        category.setUrl(c.optString("image"));
        category.setSortOrder(c.optString("sort_order"));
        JSONArray children = c.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) category.getChildren().add(category(children.getJSONObject(i)));
        return category;
    }

    private BannerItem banner(JSONObject b) throws JSONException {
        BannerItem banner = new BannerItem();
        banner.setId(b.getString("id"));
        banner.setTitle(b.optString("title"));
        String type = b.optString("type");
        // "product" maps to product and "webview" to webview; any other type, or none, becomes a
        // category.
        banner.setType(type.equals("product") ? str(R.string.product) : type.equals("webview") ? str(R.string.webview) : str(R.string.category));
        banner.setUrl(b.optString("url"));
        banner.setImage(image(b.getString("image"), 1));
        // The collection is optional; without it the banner has no category model.
        if (b.has("collection")) banner.setCategoryModel(category(b.getJSONObject("collection")));
        return banner;
    }

    /**
     * The banner list is built on the worker and swapped into the store's list on the main thread.
     */
    private void fill(ArrayList<BannerItem> list, JSONArray items) throws JSONException {
        ArrayList<BannerItem> banners = new ArrayList<BannerItem>();
        for (int i = 0; i < items.length(); i++) banners.add(banner(items.getJSONObject(i)));
        MAIN.post(() -> {
            list.clear();
            list.addAll(banners);
        });
    }

    /** Waits until the main thread has made the store changes posted so far. */
    private static void awaitMain() throws Exception {
        // Handler runs posted runnables in order, so when this empty task has run, every earlier
        // post has too. Called on the main thread it would block forever, so only the worker uses
        // it.
        FutureTask<Object> done = new FutureTask<Object>(() -> { }, null);
        MAIN.post(done);
        done.get();
    }

    private CartManager store() {
        return CartManager.getInstance(context);
    }

    /** Appends the next page of custom (or smart) collections to the category store. */
    private boolean loadCollections(boolean custom, Bundle out) throws Exception {
        // A kind already complete fetches nothing and returns false. That ends the loops of
        // request 4 and fails a request 39 or 40 without a message.
        if (custom ? store().areCollectionsComplete() : store().areSmartCollectionsComplete()) return false;
        // The counters are static, shared by all instances, and reset only by request 4.
        int page = (custom ? customPage : smartPage) + 1;
        JSONObject r = get("collections?kind=" + (custom ? "custom" : "smart") + "&limit=" + COLLECTION_PAGE + "&page=" + page);
        JSONArray list = r.getJSONArray("collections");
        final ArrayList<Category> categories = store().getCategories(), found = new ArrayList<Category>();
        for (int i = 0; i < list.length(); i++) found.add(category(list.getJSONObject(i)));
        // Only the first custom page clears the list, so smart collections are appended after the
        // custom ones.
        final boolean first = custom && page == 1;
        // The screens read the store on the main thread: it changes there, before the reply telling of it.
        MAIN.post(() -> {
            if (first) categories.clear();
            categories.addAll(found);
        });
        if (custom) {
            customPage = page;
            store().setCollectionsComplete(!r.getBoolean("has_more"));
        } else {
            smartPage = page;
            store().setSmartCollectionsComplete(!r.getBoolean("has_more"));
        }
        // Example: 50 already stored plus 20 found gives 70; the first custom page of 50 gives 50.
        out.putInt("collection_size", (first ? 0 : categories.size()) + found.size());
        // The broadcast tells the kind of collection and how many came in this page.
        context.sendBroadcast(new Intent("category_broadcast")
                .putExtra("type", str(custom ? R.string.custom_collection : R.string.smart_collection))
                .putExtra("size", list.length()));
        return true;
    }

    private boolean productPage(Message msg, Bundle in, Bundle out) throws Exception {
        String tag = in.getString("TAG", "");
        int page = page(tag);
        String sort = in.getString("ORDER");
        // A '+' in ORDER becomes '-', so "price+asc" is sent as "price-asc". An empty ORDER falls
        // back to SORT_ORDER.
        sort = TextUtils.isEmpty(sort) ? in.getString("SORT_ORDER", "") : sort.replace('+', '-');
        StringBuilder filter = new StringBuilder();
        ArrayList<?> filters = (ArrayList<?>) in.getSerializable(str(R.string.filter));
        // Builds "Title:a|b" per group and joins groups with ';'. For example, Red and Blue picked
        // under Color and M under Size give "Color:Red|Blue;Size:M"; groups with nothing picked
        // are left out.
        for (int i = 0; filters != null && i < filters.size(); i++) {
            FilterCategory f = (FilterCategory) filters.get(i);
            StringBuilder values = new StringBuilder();
            for (Attribute a : f.getAttributes())
                if (a.isSelected()) values.append(values.length() > 0 ? "|" : "").append(a.getName());
            if (values.length() > 0) filter.append(filter.length() > 0 ? ";" : "").append(f.getTitle()).append(':').append(values);
        }
        String collection = in.getString("ID", "");
        JSONObject r = get("products?collection_id=" + enc(collection) + "&page=" + page + "&sort=" + enc(sort)
                + "&filter=" + enc(filter.toString()) + "&limit=" + utility.getEcomm().optInt("page_size", 6));
        putPage(r, page, out);
        // Tells the screen whether this page was filtered.
        out.putBoolean(str(R.string.filter), filter.length() > 0);
        // Filter groups are fetched only for the first unfiltered page, and their reply 33 goes
        // out before this request's own reply. If that fetch throws, request 5 replies as failed.
        if (page == 1 && filter.length() == 0) sendFilters(msg, collection);
        return true;
    }

    /** The filter groups of a collection, pushed as reply 33 (TAG list) after its first page. */
    private void sendFilters(Message msg, String collection) throws Exception {
        // Each group keeps its title and value names; the values' selection flags are left at
        // their defaults.
        JSONArray groups = get("filters?collection_id=" + enc(collection)).getJSONArray("filters");
        ArrayList<FilterCategory> filters = new ArrayList<FilterCategory>();
        for (int i = 0; i < groups.length(); i++) {
            FilterCategory f = new FilterCategory();
            f.setTitle(groups.getJSONObject(i).getString("title"));
            JSONArray values = groups.getJSONObject(i).getJSONArray("values");
            for (int v = 0; v < values.length(); v++) {
                Attribute a = new Attribute();
                a.setName(values.getJSONObject(v).getString("name"));
                f.getAttributes().add(a);
            }
            filters.add(f);
        }
        Bundle b = new Bundle();
        // Tagged list so the product screen tells it apart from its other replies.
        b.putBoolean("REQUEST_STATUS", true);
        b.putString("TAG", str(R.string.list));
        b.putSerializable(str(R.string.list), filters);
        reply(msg, 33, b);
    }

    // ---- cart and wish list (on the device)

    private ArrayList<CartItem> cartItems() {
        // The store's own list, shared with the screens; the cart code changes it only on the main
        // thread.
        return store().getCartItems();
    }

    private boolean inCart(String variantId) {
        // Linear search by variant id.
        for (CartItem item : cartItems())
            if (variantId.equals(item.getVariantId())) return true;
        return false;
    }

    private JSONArray cartJson(ArrayList<CartItem> items) throws JSONException {
        JSONArray a = new JSONArray();
        for (CartItem item : items)
            a.put(new JSONObject().put("variant_id", item.getVariantId()).put("quantity", item.getQuantity()));
        return a;
    }

    private JSONObject order() throws Exception {
        // The body sent for totals, validation and orders: the cart lines, the stored coupon, and
        // the customer id, or "" for a guest.
        JSONObject body = new JSONObject().put("items", cartJson(cartItems()));
        body.put("coupon", utility.get("coupon"));
        JSONObject customer = utility.getCustomer();
        body.put("customer_id", customer == null ? "" : customer.getString("id"));
        return body;
    }

    private boolean cart(Message msg, Bundle in, Bundle out) throws Exception {
        String tag = in.getString("TAG", "");
        ArrayList<CartItem> items = cartItems();
        CartItem item = (CartItem) in.getSerializable(str(R.string.cart_item));
        if (tag.equals(str(R.string.add))) {
            // The stock is checked against the shop before the line goes into the cart.
            JSONObject p = get("products/" + item.getProduct().getId());
            int have = 0;
            CartItem line = null;
            // If the variant is already in the cart, that line is reused and its quantity counts
            // toward the check. For example, having 2 and adding 3 checks 5 against stock; a stock
            // of 4 refuses it with no_quantity.
            for (CartItem c : items)
                if (item.getVariantId().equals(c.getVariantId())) {
                    line = c;
                    have = c.getQuantity();
                }
            int quantity = have + item.getQuantity();
            // Unmanaged inventory gives Integer.MAX_VALUE, so it is never refused. A variant the
            // shop no longer lists gives 0, so it is always refused.
            if (quantity > stock(p, item.getVariantId())) throw new ShopException(str(R.string.no_quantity));
            // A new line takes the variant id as its id, a product built from the fresh shop data,
            // and the variant's index in that product.
            if (line == null) {
                line = new CartItem();
                line.setId(item.getVariantId());
                line.setProduct(product(p));
                line.setVariantId(item.getVariantId());
                line.setVariantIndex(variantIndex(line.getProduct(), item.getVariantId()));
            }
            CartItem added = line;
            // The contains check keeps a reused line from being added twice; the quantity is set
            // to the checked total.
            MAIN.post(() -> {
                if (!items.contains(added)) items.add(added);
                added.setQuantity(quantity);
            });
            // The success message goes under the add key, and the line itself under cart_item.
            out.putString(str(R.string.add), str(R.string.shop_added_to_cart));
            out.putSerializable(str(R.string.cart_item), added);
        } else if (tag.equals(str(R.string.update))) {
            // For update, ID carries the new quantity as an int.
            int quantity = in.getInt("ID");
            // Finds the cart line by identity or variant id; a missing line fails with the generic
            // error.
            CartItem line = line(items, item);
            // Unlike add, the new quantity is absolute and is checked alone against stock.
            if (quantity > stock(get("products/" + line.getProduct().getId()), line.getVariantId()))
                throw new ShopException(str(R.string.no_quantity));
            MAIN.post(() -> line.setQuantity(quantity));
            out.putString(str(R.string.update), str(R.string.shop_cart_updated));
        } else if (tag.equals(str(R.string.delete))) {
            CartItem line = line(items, item);
            MAIN.post(() -> items.remove(line));
        } else if (tag.equals(str(R.string.clear_list))) {
            MAIN.post(() -> items.clear());
        } else if (!tag.equals(str(R.string.list))) {
            return false;
        }
        // The summary and the next request read the cart as changed; a coupon belongs to the cart it was applied to.
        awaitMain();
        if (items.isEmpty()) utility.put("coupon", "");
        // When asked, reply 30 with the new summary is sent before this request's own reply.
        if (in.getBoolean("send_order_details")) sendOrderDetails(msg);
        return true;
    }

    private CartItem line(ArrayList<CartItem> items, CartItem item) throws ShopException {
        for (CartItem c : items)
            if (c == item || c.getVariantId().equals(item.getVariantId())) return c;
        throw new ShopException(str(R.string.error_msg));
    }

    /**
     * Managed inventory returns inventory_quantity, unmanaged returns Integer.MAX_VALUE, and a
     * variant id not found returns 0.
     */
    private static int stock(JSONObject p, String variantId) throws JSONException {
        JSONArray v = p.getJSONArray("variants");
        for (int i = 0; i < v.length(); i++)
            if (v.getJSONObject(i).getString("id").equals(variantId))
                return v.getJSONObject(i).optBoolean("inventory_management") ? v.getJSONObject(i).getInt("inventory_quantity") : Integer.MAX_VALUE;
        return 0;
    }

    /**
     * Index of the variant in the product's list, or 0 when it is not found.
     */
    private static int variantIndex(Product p, String variantId) {
        for (int i = 0; i < p.getVariants().size(); i++)
            if (p.getVariants().get(i).getId().equals(variantId)) return i;
        return 0;
    }

    /** Toggles a product in the wish list (TAG add), or merges the screen's list in (TAG list). */
    private boolean wishlist(Bundle in, Bundle out) {
        ArrayList<WishListItem> list = store().getWishList();
        Object item = in.getSerializable(str(R.string.wish_list));
        // With TAG list the screen's list is merged in; any other TAG toggles the one product
        // sent.
        boolean merge = in.getString("TAG", "").equals(str(R.string.list));
        if (merge) out.putBoolean("wishlistUpdated", true);
        // The reply does not wait for this post, since no awaitMain follows.
        MAIN.post(() -> {
            if (merge) {
                ArrayList<?> sent = (ArrayList<?>) item;
                for (int i = 0; sent != null && i < sent.size(); i++) {
                    WishListItem w = (WishListItem) sent.get(i);
                    // A sent item is added only if its product is not in the list yet, so merging
                    // the same list twice adds nothing new.
                    if (store().getWishlistIndex(w.getProduct()) < 0) list.add(w);
                }
            } else {
                store().toggleWishList((Product) item);
            }
            store().setWishListChanged(true);
        });
        return true;
    }

    /** The order summary lines of the cart (sub total, discount, shipping). */
    private ArrayList<OrderDetail> orderDetails() throws Exception {
        ArrayList<OrderDetail> lines = new ArrayList<OrderDetail>();
        // An empty cart gives an empty list and makes no network call.
        if (cartItems().isEmpty()) return lines;
        JSONArray l = post("cart/totals", order()).getJSONArray("lines");
        for (int i = 0; i < l.length(); i++) {
            JSONObject o = l.getJSONObject(i);
            // Shipping lines get the app's own label; other lines keep the shop's name. The charge
            // flag is passed through.
            String name = o.getString("type").equals("shipping") ? str(R.string.shipping_charges) : o.getString("name");
            lines.add(new OrderDetail(name, (float) o.getDouble("value"), o.getBoolean("charge")));
        }
        return lines;
    }

    /** The extra reply 30 a request with send_order_details gets: the new order summary. */
    private void sendOrderDetails(Message msg) {
        Bundle b = new Bundle();
        b.putString("TAG", str(R.string.list));
        // Errors become a false status here and never reach the caller, so a failed summary does
        // not fail the request that asked for it.
        try {
            b.putSerializable(str(R.string.list), orderDetails());
            b.putBoolean("REQUEST_STATUS", true);
        } catch (Exception e) {
            b.putBoolean("REQUEST_STATUS", false);
        }
        reply(msg, 30, b);
    }

    private boolean validate(Message msg, Bundle in, Bundle out) throws Exception {
        // The shop checks the whole order: items, coupon and customer.
        JSONObject r = post("cart/validate", order());
        ArrayList<CartItem> invalid = new ArrayList<CartItem>();
        JSONArray lines = r.getJSONArray("items");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            // Valid lines are skipped. Each invalid line is matched to the device cart by variant
            // id, and its messages and sold-out flag are set on the main thread.
            if (l.getBoolean("valid")) continue;
            for (CartItem c : cartItems())
                if (c.getVariantId().equals(l.getString("variant_id"))) {
                    ArrayList<String> updates = strings(l.getJSONArray("messages"));
                    // Out of stock when the shop reports 0 or fewer available.
                    boolean soldOut = l.getInt("available") <= 0;
                    MAIN.post(() -> {
                        c.getProduct().setUpdates(updates);
                        c.setOutOfStock(soldOut);
                    });
                    // The list holds the device's own cart line objects.
                    invalid.add(c);
                }
        }
        // The cart reads a validation under the validate TAG, also when it asked again with the list TAG.
        out.putString("TAG", str(R.string.validate));
        // Sent as the string "true" or "false".
        out.putString(str(R.string.cartValid), String.valueOf(r.getBoolean("valid")));
        out.putSerializable(str(R.string.list), invalid);
        if (in.getBoolean("send_order_details")) sendOrderDetails(msg);
        return true;
    }

    private boolean coupon(Message msg, Bundle in, Bundle out) throws Exception {
        // Trimmed; an empty code asks to remove the coupon.
        String code = in.getString(str(R.string.coupon), "").trim();
        // The typed code replaces the stored one in this totals request only.
        JSONObject c = post("cart/totals", order().put("coupon", code)).optJSONObject("coupon");
        boolean applied = c != null && c.getBoolean("applied");
        // The stored coupon becomes the accepted code or is cleared, so a refused code also drops
        // a coupon applied before.
        utility.put("coupon", applied ? c.getString("code") : "");
        String message = c == null ? "" : c.getString("message");
        Bundle result = new Bundle();
        result.putString("TAG", str(R.string.coupon));
        // Removing a coupon counts as success: "" is not applied, yet the status is true.
        result.putBoolean("REQUEST_STATUS", applied || code.isEmpty());
        result.putString(str(R.string.message), message);
        // Three replies go out in order: this 35 tagged coupon, then 30 with the summary, then the
        // main reply, also code 35, tagged details.
        reply(msg, 35, result);
        out.putString("TAG", str(R.string.tag_details));
        out.putString(str(R.string.status), c == null ? "" : c.getString("status"));
        out.putString("couponCode", c == null ? "" : c.getString("code"));
        out.putString("success_status", c == null ? "" : c.getString("success_status"));
        out.putString("failure_status", c == null ? "" : c.getString("failure_status"));
        out.putString(str(R.string.message), message);
        out.putBoolean("remove_coupon_code", !applied);
        sendOrderDetails(msg);
        // The main reply's status is whether the code was applied.
        return applied;
    }

    private boolean pageSettings(String tag, Bundle out) throws Exception {
        JSONObject s = settings();
        // The sub-tag picks which settings the screen gets; cart_order_details also flags itself.
        if (tag.equals(str(R.string.cart)) || tag.equals(str(R.string.cart_order_details))) {
            out.putBoolean(str(R.string.coupon), s.optBoolean("coupon"));
            if (tag.equals(str(R.string.cart_order_details))) out.putBoolean(str(R.string.cart_order_details), true);
        } else if (tag.equals(str(R.string.more_page))) {
            out.putBoolean(str(R.string.is_contact_us), s.optBoolean("contact_us"));
            out.putBoolean(str(R.string.is_show_your_love), s.optBoolean("show_love"));
            out.putString(str(R.string.tag_more_title), s.optString("more_title"));
            out.putString(str(R.string.tag_info_title), s.optString("info_title"));
            out.putString(str(R.string.tag_show_love_title), s.optString("show_love_title"));
            out.putString(str(R.string.tag_showContactUs_title), s.optString("contact_title"));
        } else if (tag.equals(str(R.string.category)) || tag.equals(str(R.string.search))) {
            out.putBoolean(str(R.string.is_pagination), s.optBoolean("pagination"));
        } else if (tag.equals(str(R.string.product))) {
            out.putBoolean(str(R.string.filter), s.optBoolean("filter"));
        } else {
            // An unknown page tag fails without a message.
            return false;
        }
        return true;
    }

    // ---- customer

    private String customerId() throws Exception {
        JSONObject customer = utility.getCustomer();
        // The login-first message reaches the screen through serve.
        if (customer == null) throw new ShopException(str(R.string.shop_login_first));
        return customer.getString("id");
    }

    private boolean login(Bundle in, Bundle out) throws Exception {
        String tag = in.getString("TAG", "");
        if (tag.equals(str(R.string.login))) {
            JSONObject body = new JSONObject().put("email", in.getString("email")).put("password", in.getString("password"));
            // The whole customer JSON the shop returns is stored. Wrong credentials make the shop
            // return an error status, which becomes a ShopException with the shop's message.
            utility.put("customer", post("customers/login", body).toString());
        } else if (tag.equals(str(R.string.config))) {
            JSONObject config = new JSONObject();
            config.put(str(R.string.share_app), settings().optString("share_app"));
            config.put(str(R.string.is_login_btn_req), settings().optBoolean("login_btn"));
            out.putString(str(R.string.config), config.toString());
        }
        // Reports the login state after any login attempt. A failed login throws first, so it
        // never gets here.
        out.putBoolean(str(R.string.is_user_loged_in), utility.isLoggedIn());
        return true;
    }

    /** Register (36) or continue as guest (37): TAG init gives the form, another TAG sends it. */
    private boolean account(boolean register, Bundle in, Bundle out) throws Exception {
        // TAG init fetches the form fields for register or guest; any other TAG posts the filled
        // form.
        if (in.getString("TAG", "").equals(str(R.string.init))) {
            JSONArray fields = get("customers/form?type=" + (register ? "register" : "guest")).getJSONArray("fields");
            ArrayList<InputField> form = new ArrayList<InputField>();
            for (int i = 0; i < fields.length(); i++) {
                JSONObject f = fields.getJSONObject(i);
                InputField field = new InputField();
                field.setName(f.getString("name"));
                field.setLabel(f.getString("label"));
                field.setType(f.getString("type"));
                field.setRequired(f.getBoolean("required"));
                form.add(field);
            }
            out.putSerializable(str(R.string.list), form);
            return true;
        }
        JSONObject body = new JSONObject();
        ArrayList<?> form = (ArrayList<?>) in.getSerializable(str(R.string.list));
        // The body maps each field's name to its value. The returned customer is stored, so
        // registering or continuing as guest also logs the customer in.
        for (int i = 0; form != null && i < form.size(); i++)
            body.put(((InputField) form.get(i)).getName(), ((InputField) form.get(i)).getValue());
        utility.put("customer", post(register ? "customers" : "customers/guest", body).toString());
        return true;
    }

    private static JSONObject address(Address a) throws JSONException {
        return new JSONObject().put("id", a.getId()).put("name", a.getName()).put("mobile", a.getMobile())
                .put("address", a.getAddress()).put("city", a.getCity()).put("state", a.getState())
                .put("country", a.getCountry()).put("pincode", a.getPincode());
    }

    private boolean location(Bundle in, Bundle out) throws Exception {
        String tag = in.getString("TAG", "");
        if (tag.equals(str(R.string.list))) {
            // Listing addresses needs a logged-in customer.
            JSONArray list = get("customers/" + customerId() + "/addresses").getJSONArray("addresses");
            ArrayList<Address> addresses = new ArrayList<Address>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Address a = new Address();
                a.setId(o.getString("id"));
                a.setName(o.getString("name"));
                a.setMobile(o.getString("mobile"));
                a.setAddress(o.getString("address"));
                a.setCity(o.getString("city"));
                a.setState(o.getString("state"));
                a.setCountry(o.getString("country"));
                a.setPincode(o.getString("pincode"));
                addresses.add(a);
            }
            out.putSerializable(str(R.string.list), addresses);
            return true;
        }
        if (tag.equals(str(R.string.add))) {
            // Pincode check of the delivery address; a deliverable one becomes the order's address.
            Address a = (Address) in.getSerializable(str(R.string.add));
            // Asks the shop whether it delivers to this country, state and pincode.
            JSONObject r = get("pincode?country=" + enc(a.getCountry()) + "&state=" + enc(a.getState()) + "&pincode=" + enc(a.getPincode()));
            out.putString(str(R.string.message), r.getString("message"));
            // A deliverable address is stored for payment and web checkout to use when no address
            // is sent with them.
            if (r.getBoolean("deliverable")) utility.put("address", address(a).toString());
            // An undeliverable pincode fails, with the shop's message.
            return r.getBoolean("deliverable");
        }
        String path;
        // The states request takes its country from the message key and stores it. The cities
        // request reuses that stored country, so states must be asked for first.
        if (tag.equals(str(R.string.countries))) path = "countries";
        else if (tag.equals(str(R.string.states))) path = "states?country=" + enc(String.valueOf(in.get(str(R.string.message))));
        else if (tag.equals(str(R.string.cities))) path = "cities?country=" + enc(utility.get("country")) + "&state=" + enc(String.valueOf(in.get(str(R.string.message))));
        else return false;
        if (tag.equals(str(R.string.states))) utility.put("country", String.valueOf(in.get(str(R.string.message))));
        // The response key is the path without its query, so "states?country=X" reads the array
        // "states".
        out.putSerializable(str(R.string.list), strings(get(path).getJSONArray(path.replaceAll("\\?.*", ""))));
        return true;
    }

    private boolean profile(Bundle in, Bundle out) throws Exception {
        String tag = in.getString("TAG", "");
        // Every profile tag needs a logged-in customer.
        String customer = customerId();
        if (tag.equals("cashback")) {
            JSONObject c = get("customers/" + customer + "/cashback");
            // The balance is sent as a string; 12.5 becomes "12.5".
            c.put("balance", String.valueOf(c.getDouble("balance")));
            out.putString("RESPONSE", c.toString());
        } else {
            // update_profile posts the new names and stores the returned customer; any other tag
            // fetches the customer. Both reply with the profile-saved message.
            JSONObject c = tag.equals("update_profile")
                    ? post("customers/" + customer, new JSONObject().put("first_name", in.getString("first_name")).put("last_name", in.getString("last_name")))
                    : get("customers/" + customer);
            if (tag.equals("update_profile")) utility.put("customer", c.toString());
            out.putString("RESPONSE", c.toString());
            out.putString(str(R.string.message), str(R.string.shop_profile_saved));
        }
        return true;
    }

    private boolean orders(Bundle in, Bundle out) throws Exception {
        String tag = in.getString("TAG", "");
        // Login is needed even for return and exchange requests.
        String customer = customerId();
        // Return and exchange post the reason for one order; any other tag lists the orders.
        if (tag.equals("return") || tag.equals("exchange")) {
            post("orders/" + in.getString("order_id") + "/" + tag, new JSONObject().put("reason", in.getString("reason", "")));
            out.putString(str(R.string.message), str(tag.equals("return") ? R.string.shop_return_requested : R.string.shop_exchange_requested));
            return true;
        }
        JSONArray orders = get("orders?customer_id=" + enc(customer)).getJSONArray("orders");
        JSONArray list = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            JSONArray items = new JSONArray();
            for (int l = 0; l < o.getJSONArray("items").length(); l++) {
                JSONObject line = o.getJSONArray("items").getJSONObject(l);
                items.put(new JSONObject().put("title", line.getString("title")).put("quantity", line.getInt("quantity"))
                        .put("price", String.valueOf(line.getDouble("price"))));
            }
            // Reshaped into the keys the order screens read: the shop's number becomes name,
            // created becomes created_at, and totals and prices become strings.
            list.put(new JSONObject().put("id", o.getString("id")).put("name", o.getString("number"))
                    .put("created_at", o.getString("created")).put("status", o.getString("status"))
                    .put("total", String.valueOf(o.getDouble("total"))).put("items", items));
        }
        out.putString("RESPONSE", list.toString());
        return true;
    }

    // ---- checkout and payment

    private ArrayList<PaymentMode> paymentModes() throws Exception {
        // Each payment option becomes a mode whose sub-options share its id and carry the option
        // names.
        JSONArray options = get("payment-options").getJSONArray("payment_options");
        ArrayList<PaymentMode> modes = new ArrayList<PaymentMode>();
        for (int i = 0; i < options.length(); i++) {
            JSONObject o = options.getJSONObject(i);
            PaymentMode mode = new PaymentMode();
            mode.setId(o.getString("id"));
            mode.setName(o.getString("name"));
            for (int s = 0; s < o.getJSONArray("options").length(); s++) {
                PaymentMode sub = new PaymentMode();
                sub.setId(mode.getId());
                sub.setName(o.getJSONArray("options").getString(s));
                mode.getOptions().add(sub);
            }
            modes.add(mode);
        }
        return modes;
    }

    private boolean payment(Bundle in, Bundle out) throws Exception {
        if (in.getString("TAG", "").equals(str(R.string.list))) {
            out.putSerializable(str(R.string.list), paymentModes());
            return true;
        }
        // Places the order with the chosen payment for the cart, coupon and delivery address.
        PaymentMode mode = (PaymentMode) in.getSerializable(str(R.string.get_view_type));
        Address a = (Address) in.getSerializable(str(R.string.add));
        // The payment mode comes in under the get_view_type key.
        JSONObject body = order().put("payment", mode.getId());
        // The address sent with the request comes first, then the stored deliverable address, else
        // an empty object.
        body.put("address", a != null ? address(a) : new JSONObject(TextUtils.isEmpty(utility.get("address")) ? "{}" : utility.get("address")));
        JSONObject o = post("orders", body);
        // Stored for order tracking (17) and for payment results whose URL carries no order id
        // (28).
        utility.put("last_order", o.getString("id"));
        out.putString("orderId", o.getString("id"));
        out.putFloat("payment_amount", (float) o.getDouble("total"));
        // A bank deposit order clears the cart and coupon at once. A payment URL is handed to the
        // screen to open. Otherwise the screen gets the shop's thank-you page, which checkout
        // lists as its callback.
        if (o.has("bank_deposit_detail")) {
            out.putString("bank_deposit_detail", o.getJSONObject("bank_deposit_detail").toString());
            MAIN.post(() -> cartItems().clear());
            utility.put("coupon", "");
        } else if (o.has("payment_url")) {
            out.putString(str(R.string.get_url), o.getString("payment_url"));
        } else {
            out.putString("url", utility.getApiUrl() + "thank_you?order=" + o.getString("id"));
        }
        return true;
    }

    private boolean checkout(String id, Bundle out) throws Exception {
        JSONObject s = settings();
        // The ID string picks the checkout sub-operation.
        if (id.equals(str(R.string.get_view_type))) {
            out.putBoolean("TAG", s.optBoolean("web_checkout"));
            out.putBoolean(str(R.string.is_user_loged_in), utility.isLoggedIn());
        } else if (id.equals(str(R.string.get_url))) {
            JSONObject body = order();
            // The stored deliverable address is sent when there is one.
            if (!TextUtils.isEmpty(utility.get("address"))) body.put("address", new JSONObject(utility.get("address")));
            out.putString("TAG", post("checkouts", body).getString("web_url"));
        } else if (id.equals(str(R.string.call_back))) {
            ArrayList<String> callbacks = new ArrayList<String>();
            // Checkout pages whose URL contains this mark end the checkout and lead to request 28.
            callbacks.add("thank_you");
            out.putSerializable(str(R.string.call_back), callbacks);
        } else if (id.equals(str(R.string.config))) {
            out.putString(str(R.string.config), new JSONObject().put("checkout_backpress", s.optBoolean("checkout_backpress")).toString());
        } else {
            return false;
        }
        return true;
    }

    /** The result of the order a checkout page ended on (its callback URL carries order=<id>). */
    private boolean paymentResult(String url, Bundle out) throws Exception {
        String order = utility.get("last_order");
        // For example, ".../thank_you?order=123&x=1#y" gives "123"; a URL without order= keeps the
        // stored last order.
        int at = url.indexOf("order=");
        if (at >= 0) order = url.substring(at + 6).replaceAll("[&#].*", "");
        JSONObject r = get("payment-result?order=" + enc(order));
        // The parsed order becomes the last order that tracking uses.
        utility.put("last_order", order);
        JSONObject config = new JSONObject();
        config.put(str(R.string.track_order_status), r.getBoolean("paid"));
        // URL-encoded, so spaces become '+' in the config.
        config.put(str(R.string.message), URLEncoder.encode(r.getString("message"), "UTF-8"));
        config.put(str(R.string.title), r.getString("title"));
        out.putString(str(R.string.config), config.toString());
        return true;
    }
}
