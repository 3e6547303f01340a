/*
 * Shows SearchProductActivity's searchResults in a RecyclerView, followed by one footer item. View
 * type 1 is a product and type 2 is the footer. Whether a product uses the grid or the list layout
 * depends on activity.isFirstPage at both create and bind time, so the two must see the same value
 * or the holder cast during binding fails. Binding fills the title, the out-of-stock overlay, the
 * first image through Picasso, the wishlist and share icons and the first variant's prices. The
 * shared wish and share listeners read the row position from the icon's tag, and each bind adds a
 * new listener that opens the details screen.
 */
package com.normevo.store185.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normevo.store185.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.report.ExceptionReporter;

public class ProductAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    final SearchProductActivity activity;

    private final int itemViewType = 1;
    /**
     * Both icon bitmaps are decoded once in the constructor and shared by every row; likeIconHover
     * marks products that have a wishlist index.
     */
    private Bitmap likeIcon = null;
    private Bitmap likeIconHover = null;
    /**
     * One instance of each listener serves every row, so the clicked view's tag is the only way a
     * listener knows which row was clicked.
     */
    private SearchWishlistClickListener wishClickListener = null;
    private SearchShareClickListener shareClickListener = null;
    final Context context;
    /**
     * The single footer view supplied by the activity; every footer holder wraps this same view.
     */
    private final View footerView;
    private com.squareup.picasso.Picasso imageLoader;


    public ProductAdapter(SearchProductActivity activity, View footer, Context context) {

        this.activity = activity;
        this.context = context;
        footerView = footer;
        imageLoader = com.squareup.picasso.Picasso
                .with(context);

        likeIcon = BitmapFactory.decodeResource(this.context
                .getResources(), R.drawable.like_icon);
        likeIconHover = BitmapFactory.decodeResource(this.context
                .getResources(), R.drawable.like_icon_hover);
        wishClickListener = new SearchWishlistClickListener(this);
        shareClickListener = new SearchShareClickListener(this);
    }

    /**
     * The footer sits right after the last result. With null or empty results the list holds only
     * the footer, at position 0. Example: 5 results put the footer at position 5, which matches
     * the item count of 6.
     */
    public boolean isFooterPosition(int position){
        boolean isFooter;
        if(activity.searchResults != null && activity.searchResults.size()>0){
            isFooter = position == activity.searchResults.size();
        }else {
            isFooter = position == 0;
        }
        return isFooter;
    }

    @Override
    public int getItemViewType(int position){
        // onCreateViewHolder and onBindViewHolder switch on these same two numbers, and this
        // returns nothing else.
        return isFooterPosition(position)? 2 : 1;
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        android.support.v7.widget.RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch(viewType){
            case 1:
                // grid and list view----------
                if (activity.isFirstPage) {
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_grid_item, null);

                    viewHolder = new GridProductViewHolder(this, v);
                }else{
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_list_item, null);
                    viewHolder = new ListProductViewHolder(this, v);
                }

                break;
            case 2:
                // Every footer holder gets the same view instance rather than a fresh inflation.
                v = footerView;
                viewHolder = new SearchFooterViewHolder(this, v);
                break;
        }
        return viewHolder;
    }

    /**
     * Fills a grid or list row with the properties of a product.
     *
     */
    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder baseViewHolder, int position) {

        // Footer holders (type 2) have no case here, so they are left unbound.
        switch(baseViewHolder.getItemViewType()){

            case 1:
                // grid and list view----------
                if(activity.isFirstPage){
                    GridProductViewHolder grid = (GridProductViewHolder)baseViewHolder;
                    // Position indexes searchResults directly; this is valid because the only
                    // position past the results is the footer, which never reaches type 1.
                    Product product = activity.searchResults.get(position);

                    if( product.isOutOfStock()) {
                        grid.outOfStockLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Grid cells hide the overlay with INVISIBLE, so it still takes up space;
                        // list rows use GONE.
                        grid.outOfStockLayout.setVisibility(View.INVISIBLE);
                    }

                    if(!TextUtils.isEmpty(product.getTitle())){
                        // Grid titles are parsed as HTML, while list rows show the raw title text.
                        grid.titleText.setText(Html.fromHtml(product.getTitle()));
                    }else{
                        // Clearing the text keeps a recycled cell from showing the previous
                        // product's title.
                        grid.titleText.setText("");
                    }
                    grid.wishIcon.bringToFront();

                    ArrayList<ProductImage> images = product.getImages();

                    // The placeholder is set before any load, so a recycled cell never keeps the
                    // previous product's image while the new one downloads or when the product has
                    // no images.
                    grid.productImage.setImageResource(R.drawable.icon_product_no_image);

                    if (images != null && images.size() > 0) {
                        ProductImage image = images.get(0);
                        grid.progressBar.setVisibility(View.VISIBLE);
                        // Width and height both read home_page_item_height, so the grid image is
                        // resized to a square and center-cropped to fill it.
                        int width = (int)activity.getResources().getDimension(R.dimen.home_page_item_height);
                        int height = (int)activity.getResources().getDimension(R.dimen.home_page_item_height);

                        imageLoader.load(image.getSrc()
                        ).resize(width, height).centerCrop().into(grid.productImage, new SearchGridImageCallback(this,grid));
                    }

                    // favourite option
                    int wishlistIndex = activity.productRepository.getWishlistIndex(product);
                    // Any index other than -1 counts as wishlisted and selects the hover icon.
                    Bitmap bitmap = wishlistIndex != -1?likeIconHover:likeIcon;
                    grid.wishIcon.setImageBitmap(bitmap);
                    // The shared wish listener reads this position back from the tag to find the
                    // product.
                    grid.wishIcon.setTag(position);
                    grid.wishIcon.setOnClickListener(wishClickListener);

                    //share option
                    grid.shareIcon.setTag(position);
                    grid.shareIcon.setOnClickListener(shareClickListener);

                    // OR-ing the flag keeps the view's other paint flags, and repeated binds leave
                    // the bit as it is.
                    grid.mrpText.setPaintFlags(grid.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    try {
                        // Only the first variant sets the displayed price and discount; with no
                        // variants the price views are emptied, so a recycled row keeps no old price.
                        if(product.getVariants()!=null && product.getVariants().size()>0){

                            ProductVariant variant = product.getVariants().get(0);

                            float price = variant.getPrice();

                            // The float is turned into text before formatting, for example 499.0f
                            // becomes "499.0".
                            grid.discountedPriceText.setText(activity.configStore.formatPrice(String.valueOf(price)));
                            float discountPercent = variant.getDiscountPercent();

                            if(discountPercent > 0.0f){
                                // The pattern keeps at most two decimals and drops trailing zeros:
                                // 12.5f shows "12.5% off", 20.0f shows "20% off" and 33.333f shows
                                // "33.33% off".
                                DecimalFormat df = new DecimalFormat("#.##");

                                String finalDiscount = df.format(discountPercent);

                                grid.discountPercentText.setVisibility(View.VISIBLE);
                                grid.discountPercentText.setText(finalDiscount+"% off");

                                float compareAtPrice = variant.getCompareAtPrice();
                                // The struck-through compare-at price appears only when it is
                                // positive, so a discount label can appear without it.
                                if(compareAtPrice > 0.0f){
                                    grid.mrpText.setVisibility(View.VISIBLE);
                                    grid.mrpText.setText(activity.configStore.formatPrice(String.valueOf(compareAtPrice)));
                                } else {
                                    grid.mrpText.setVisibility(View.GONE);
                                }

                            } else {
                                grid.mrpText.setVisibility(View.GONE);
                                // Grid cells keep the discount label's space with INVISIBLE; list
                                // rows collapse it with GONE.
                                grid.discountPercentText.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            grid.discountedPriceText.setText("");
                            grid.mrpText.setVisibility(View.GONE);
                            grid.discountPercentText.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        // A failure in the variant getters or in formatting is reported, and
                        // binding continues below, so the click listener and tag are still set.
                        new ExceptionReporter(activity,e,
                                activity.getResources().getString(R.string.app_id),
                                activity.getResources().getString(R.string.api_key),
                                getClass().getSimpleName()).execute();
                    }
                    // A new listener is created on each bind because it captures the product
                    // itself, not a position.
                    grid.itemView.setOnClickListener(new GridProductClickListener(this, product));
                    grid.position = position;
                    // The item view's tag holds the holder itself, while the icons' tags hold only
                    // the position.
                    grid.itemView.setTag(grid);
                }else{
                    ListProductViewHolder list = (ListProductViewHolder)baseViewHolder;
                    Product product = activity.searchResults.get(position);

                    if(product.isOutOfStock()){
                        list.outOfStockLayout.setVisibility(View.VISIBLE);
                    }else {
                        list.outOfStockLayout.setVisibility(View.GONE);
                    }

                    if(!TextUtils.isEmpty(product.getTitle())){
                        list.nameText.setText(product.getTitle());
                    }else{
                        list.nameText.setText("");
                    }

                    list.wishIcon.bringToFront();

                    ArrayList<ProductImage> images = product.getImages();

                    list.productImage.setImageResource(R.drawable.icon_product_no_image);
                    if (images != null && images.size() > 0) {
                        ProductImage image = images.get(0);
                        list.progressBar.setVisibility(View.VISIBLE);

                        // List rows use separate width and height dimensions, unlike the square
                        // grid image.
                        int width = (int) activity.getResources().getDimension(R.dimen.product_listitem_width);
                        int height = (int) activity.getResources().getDimension(R.dimen.product_listitem_height);
                        imageLoader.load(image.getSrc())
                                .resize(width, height)
                                .centerCrop()
                                .into(list.productImage, new SearchListImageCallback(this,list));
                    }

                    int wishlistIndex = activity.productRepository.getWishlistIndex(product);
                    Bitmap bitmap = wishlistIndex != -1?likeIconHover:likeIcon;
                    list.wishIcon.setImageBitmap(bitmap);
                    list.wishIcon.setTag(position);
                    list.wishIcon.setOnClickListener(wishClickListener);

                    // List rows force the share icon visible on every bind; grid cells leave its
                    // visibility as the layout sets it.
                    list.shareIcon.setVisibility(View.VISIBLE);
                    list.shareIcon.setTag(position);
                    list.shareIcon.setOnClickListener(shareClickListener);

                    // setting the discount for product
                    list.mrpText.setPaintFlags(list.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    try {
                        if(product.getVariants()!= null && product.getVariants().size()>0){
                            ProductVariant variant = product.getVariants().get(0);

                            float price = variant.getPrice();

                            list.discountedPriceText.setText(activity.configStore.formatPrice(String.valueOf(price)));
                            float discountPercent = variant.getDiscountPercent();
                            if(discountPercent >0.0f){
                                DecimalFormat df = new DecimalFormat("#.##");

                                String finalDiscount = df.format(discountPercent);

                                list.discountPercentText.setVisibility(View.VISIBLE);
                                list.discountPercentText.setText(finalDiscount+"% off");
                                float compareAtPrice = variant.getCompareAtPrice();
                                if(compareAtPrice > 0.0f){
                                    list.mrpText.setVisibility(View.VISIBLE);
                                    list.mrpText.setText(activity.configStore.formatPrice(String.valueOf(compareAtPrice)));
                                }else{
                                    list.mrpText.setVisibility(View.GONE);
                                }

                            }else{
                                list.mrpText.setVisibility(View.GONE);
                                list.discountPercentText.setVisibility(View.GONE);
                            }
                        }else{
                            list.discountedPriceText.setText("");
                            list.mrpText.setVisibility(View.GONE);
                            list.discountPercentText.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        new ExceptionReporter(activity,e,
                                activity.getResources().getString(R.string.app_id),
                                activity.getResources().getString(R.string.api_key),
                                getClass().getSimpleName()).execute();
                    }
                    list.itemView.setOnClickListener(new ListProductClickListener(this, product));
                    list.position = position;
                    list.itemView.setTag(list);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is reserved for the footer; with null or empty results the count is 1,
        // the footer alone. Example: 12 results give 13 items, with the footer at index 12.
        return activity.searchResults!=null && activity.searchResults.size()>0? activity.searchResults.size()+1 :1;
    }

}
