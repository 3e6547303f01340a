package privaza.android.baselib.report;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.BannerItem;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.WishListItem;

/**
 * The shop data the screens read after a service reply, one store per process: the cart, the
 * wish list, the category tree with its paging state, and the home page's collections and
 * popular banners. The service fills it before it replies; lists are kept and changed in place,
 * since screens hold on to them.
 */
public class CartManager {

    /**
     * Created eagerly, one per class loader.
     */
    private static final CartManager instance = new CartManager();

    /**
     * This list is not final: setCartItems replaces it, so a screen holding the old list won't see
     * the new one.
     */
    private ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
    /**
     * Null until the first setInvalidItems.
     */
    private ArrayList<CartItem> invalidItems;
    private Address pendingAddress;

    /**
     * The final lists are changed in place and never replaced, so references held by screens stay
     * current.
     */
    private final ArrayList<WishListItem> wishList = new ArrayList<WishListItem>();
    private boolean wishListChanged;

    private final ArrayList<Category> categories = new ArrayList<Category>();
    /**
     * collectionsComplete covers the custom collections and smartCollectionsComplete the smart
     * ones loaded after them.
     */
    private boolean collectionPagingEnabled;
    private boolean collectionsComplete;
    private boolean smartCollectionsComplete;

    private final ArrayList<BannerItem> collectionItems = new ArrayList<BannerItem>();
    private final ArrayList<BannerItem> popularItems = new ArrayList<BannerItem>();

    /**
     * The context is ignored; every caller gets the same store.
     */
    public static CartManager getInstance(Context context) {
        return instance;
    }

    // ---- cart

    public ArrayList<CartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(ArrayList<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    /** The lines the last cart validation rejected. */
    public ArrayList<CartItem> getInvalidItems() {
        return invalidItems;
    }

    public void setInvalidItems(ArrayList<CartItem> invalidItems) {
        this.invalidItems = invalidItems;
    }

    /** The shipping address chosen while the address screen could not return it. */
    public static Address getPendingAddress() {
        return instance.pendingAddress;
    }

    public static void setPendingAddress(Address address) {
        instance.pendingAddress = address;
    }

    // ---- wish list

    public ArrayList<WishListItem> getWishList() {
        return wishList;
    }

    /** The position of the product (matched by id) in the wish list, -1 when it is not there. */
    public int getWishlistIndex(Product product) {
        // Ids are compared with TextUtils.equals, so two null ids match. The first match wins.
        for (int i = 0; i < wishList.size(); i++) {
            if (TextUtils.equals(wishList.get(i).getProduct().getId(), product.getId()))
                return i;
        }
        return -1;
    }

    /**
     * Same result as getWishlistIndex.
     */
    public int indexOf(Product product) {
        return getWishlistIndex(product);
    }

    /** Adds the product to the wish list, or removes it when it is there; true when added. */
    public boolean toggleWishList(Product product) {
        // Two calls leave the list as it was, but the changed flag stays set.
        int index = getWishlistIndex(product);
        if (index == -1)
            wishList.add(new WishListItem(product));
        else
            wishList.remove(index);
        // Set on both add and remove. It is cleared only through setWishListChanged.
        wishListChanged = true;
        return index == -1;
    }

    public boolean isWishListChanged() {
        return wishListChanged;
    }

    public void setWishListChanged(boolean wishListChanged) {
        this.wishListChanged = wishListChanged;
    }

    // ---- categories

    public ArrayList<Category> getCategories() {
        return categories;
    }

    /** Whether the category list is loaded page by page (custom collections, then smart ones). */
    public boolean isCollectionPagingEnabled() {
        return collectionPagingEnabled;
    }

    public void setCollectionPagingEnabled(boolean collectionPagingEnabled) {
        this.collectionPagingEnabled = collectionPagingEnabled;
    }

    public boolean areCollectionsComplete() {
        return collectionsComplete;
    }

    public void setCollectionsComplete(boolean collectionsComplete) {
        this.collectionsComplete = collectionsComplete;
    }

    public boolean areSmartCollectionsComplete() {
        return smartCollectionsComplete;
    }

    public void setSmartCollectionsComplete(boolean smartCollectionsComplete) {
        this.smartCollectionsComplete = smartCollectionsComplete;
    }

    /**
     * Reads the same flag as areCollectionsComplete.
     */
    public boolean isPrimaryLoadDone() {
        return collectionsComplete;
    }

    /**
     * Reads the same flag as areSmartCollectionsComplete.
     */
    public boolean isSecondaryLoadDone() {
        return smartCollectionsComplete;
    }

    // ---- home page

    public ArrayList<BannerItem> getCollectionItems() {
        return collectionItems;
    }

    /** The banners of the home page pager. */
    public static ArrayList<BannerItem> getPopularItems() {
        return instance.popularItems;
    }
}
