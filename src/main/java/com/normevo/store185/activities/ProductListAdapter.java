/*
 * RecyclerView adapter that shows the product screen's products as grid cells or list rows,
 * followed by one footer row. It reads its data live from the activity: products for the rows,
 * gridView for the layout, cartStore for the heart state and sessionManager for price formatting.
 * The activity must therefore notify the adapter after changing any of them. View type 1 is a
 * product and type 2 the footer, which takes position products.size(), or 0 when there are no
 * products. Tapping a row opens the details screen, and the heart and share icons each share one
 * listener that finds the product from the icon's position tag.
 */
package com.normevo.store185.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final View footerView;
    final Context context;
    /**
     * Source of products, gridView, cartStore and sessionManager during binding; the click
     * listeners also reach the activity through this field.
     */
    final ProductActivity activity;
    private final int itemType;
    private com.squareup.picasso.Picasso imageLoader;
    /**
     * Decoded once here and shared by every row: likeHoverBitmap marks a product found in
     * cartStore, likeBitmap one that is not.
     */
    private Bitmap likeBitmap,likeHoverBitmap;
    /**
     * One instance of each listener serves every row; they read the row's position from the tapped
     * icon's tag.
     */
    private WishlistClickListener wishlistListener;
    private  ShareClickListener shareListener;


    public ProductListAdapter(ProductActivity activity,View footerView, Context context) {
        super();
        this.activity = activity;
        this.itemType=1;
        this.likeBitmap = null;
        this.likeHoverBitmap = null;
        this.wishlistListener = null;
        this.shareListener = null;

        this.context = context;
        this.footerView=footerView;
        // Picasso.with returns a shared instance, so image loads across all rows go through one
        // loader and its cache.
        this.imageLoader = com.squareup.picasso.Picasso.with(context);
        this.likeBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.like_icon);
        this.likeHoverBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.like_icon_hover);
        this.wishlistListener=new WishlistClickListener(this);
        this.shareListener=new ShareClickListener(this);
    }


    // The row after the last product (or the only row when there are none) is the footer.
    public boolean isLastPosition(int position)
    {
        // With 5 products, rows 0 to 4 are products and the footer is position 5; with a null or
        // empty list the footer is position 0.
        if ((this.activity.products != null) && (this.activity.products.size() > 0)) {
            return position == this.activity.products.size();
        }
        return position == 0;
    }



    /**
     * Returns 1 for a product row and 2 for the footer; onCreateViewHolder and onBindViewHolder
     * switch on these same numbers.
     */
    @Override
    public int getItemViewType(int position) {
        int type=1;
        if(this.isLastPosition(position))
        {
            type=2;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = null;
        RecyclerView.ViewHolder holder = null;

        switch(viewType) {
            case 1:
                {
                    // gridView is read when the holder is created. onBindViewHolder checks the
                    // holder's class against gridView again and leaves a holder of the other kind
                    // unbound.
                    if (this.activity.gridView){
                        layoutView =LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, null);
                        holder=new GridItemViewHolder(this,layoutView);
                    }
                    else{
                        layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, null);
                        holder = new ListItemViewHolder(this, layoutView);
                    }

                    break;
                }
            case 2:
                {
                    // Every footer holder wraps the same footerView instance.
                    holder = new FooterViewHolder(this,this.footerView);
                    break;
                }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only type 1 is bound; the footer row has no data to fill in.
        switch (holder.getItemViewType()) {
            case 1:
                // Both branches bind the same fields. The grid hides the out-of-stock badge and
                // discount label with INVISIBLE, keeping their space, where the list uses GONE,
                // and only the list forces the share icon visible.
                if (this.activity.gridView)
                {
                    if(holder instanceof GridItemViewHolder){
                        GridItemViewHolder gridHolder=(GridItemViewHolder) holder;
                        // position is a valid product index here, because the footer row is never
                        // type 1.
                        Product product = this.activity.products.get(position);
                        Log.d("Product list size..", String.valueOf(this.activity.products.size()));
                        // Every view state is set in both branches of each check, because holders
                        // are recycled and would otherwise keep the previous product's badge,
                        // title, price or visibility.
                        if(product.isOutOfStock()){
                            gridHolder.outOfStockLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            gridHolder.outOfStockLayout.setVisibility(View.INVISIBLE);
                        }
                        if(!TextUtils.isEmpty(product.getTitle())){
                            gridHolder.titleView.setText(Html.fromHtml(product.getTitle()));
                        }
                        else{
                            gridHolder.titleView.setText("");
                        }
                        gridHolder.wishIcon.bringToFront();
                        ArrayList<ProductImage> images = product.getImages();
                        // The placeholder is set before loading so a recycled cell never shows the
                        // previous product's picture while the new one loads, or when there is no
                        // image URL at all.
                        gridHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                        if (images != null && images.size() > 0) {
                            ProductImage image = images.get(0);
                            if (!TextUtils.isEmpty(image.getImageUrl())) {
                                gridHolder.progressBar.setVisibility(View.VISIBLE);
                                // Width and height both come from home_page_item_height, so grid
                                // images are resized and cropped to a square.
                                int width=(int) this.activity.getResources().getDimension(R.dimen.home_page_item_height);
                                int height=(int) this.activity.getResources().getDimension(R.dimen.home_page_item_height);
                                // Only the first image is shown. GridImageCallback hides the
                                // spinner when the load succeeds or fails.
                                this.imageLoader.load(image.getImageUrl()).resize(width, height).centerCrop().into(gridHolder.productImage, new GridImageCallback(this,gridHolder));
                            }
                            else{
                                gridHolder.progressBar.setVisibility(View.GONE);
                            }
                        }
                        else{
                            gridHolder.progressBar.setVisibility(View.GONE);
                        }
                        Bitmap wishImage=null;
                        int wishlistIndex=this.activity.cartStore.indexOf(product);
                        // -1 means the product is not in the wishlist
                        if (wishlistIndex != -1) {
                            wishImage=likeHoverBitmap;
                        }
                        else{
                            wishImage=likeBitmap;
                        }
                        gridHolder.wishIcon.setImageBitmap(wishImage);
                        // The position tags let the shared wishlist and share listeners find this
                        // row's product when an icon is tapped.
                        gridHolder.wishIcon.setTag(position);
                        gridHolder.wishIcon.setOnClickListener(this.wishlistListener);
                        gridHolder.shareIcon.setTag(position);
                        gridHolder.shareIcon.setOnClickListener(this.shareListener);
                        // OR-ing keeps the view's other paint flags, and setting the
                        // strike-through bit on every bind has no further effect.
                        gridHolder.mrpView.setPaintFlags(gridHolder.mrpView.getPaintFlags() |
                                Paint.STRIKE_THRU_TEXT_FLAG);
                        try {
                            // Prices come from the first variant only.
                            if(product.getVariants()!=null && product.getVariants().size()>0) {
                                ProductVariant variant = product.getVariants().get(0);
                                float cost = variant.getPrice();
                                float mrp = 0, discount = 0;
                                // The price passes through String.valueOf, so 12.5f reaches
                                // formatPrice as "12.5".
                                gridHolder.discountedPriceView.setText(this.activity.sessionManager.formatPrice(String.valueOf(cost)));
                                discount =variant.getDiscountPercent();
                                if(discount>0)
                                {
                                    // The pattern "#.##" keeps at most two decimals and drops
                                    // trailing zeros: 12.5f shows "12.5% off", 20f shows "20% off"
                                    // and 33.333f shows "33.33% off".
                                    DecimalFormat df= new DecimalFormat("#.##");
                                    String discountText=   df.format(discount);
                                    gridHolder.discountPercentView.setVisibility(View.VISIBLE);
                                    gridHolder.discountPercentView.setText(discountText + "% off");
                                    mrp = variant.getMrp();
                                    // The struck-through MRP appears only when both the discount
                                    // and the MRP are positive.
                                    if (mrp > 0) {
                                        gridHolder.mrpView.setVisibility(View.VISIBLE);
                                        gridHolder.mrpView.setText(this.activity.sessionManager.formatPrice(String.valueOf(mrp)));
                                    }
                                    else{
                                        gridHolder.mrpView.setVisibility(View.GONE);

                                    }
                                }
                                else{
                                    gridHolder.mrpView.setVisibility(View.GONE);
                                    gridHolder.discountPercentView.setVisibility(View.INVISIBLE);
                                }
                            }
                            else{
                                // A product without variants has no price, so the cell shows none
                                // rather than the one it showed before.
                                gridHolder.discountedPriceView.setText("");
                                gridHolder.mrpView.setVisibility(View.GONE);
                                gridHolder.discountPercentView.setVisibility(View.INVISIBLE);
                            }
                        }
                        catch(Exception e){
                            // A failure while pricing is reported instead of thrown, so the price
                            // views stay as far as they got. The click listener and tag setup
                            // below still run.
                            new ExceptionReporter(this.activity,e,this. activity.getResources().getString(R.string.app_id),this.activity.getResources().getString(R.string.api_key),this.getClass().getSimpleName()).execute();
                        }
                        // Each bind creates a new listener that captures this row's product, so a
                        // tap always opens the product now bound.
                        gridHolder.rootView.setOnClickListener(new GridItemClickListener(this,product));
                        gridHolder.position = position;
                        gridHolder.rootView.setTag(gridHolder);
                    }

                }
                else
                {
                    if(holder instanceof ListItemViewHolder) {

                        ListItemViewHolder listHolder = (ListItemViewHolder) holder;

                        Product product = this.activity.products.get(position);


                        if(product.isOutOfStock()){
                            listHolder.outOfStockLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            listHolder.outOfStockLayout.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(product.getTitle())){
                            listHolder.titleView.setText(Html.fromHtml(product.getTitle()));
                        }
                        else{
                            listHolder.titleView.setText("");
                        }
                        listHolder.wishIcon.bringToFront();

                        ArrayList<ProductImage> images = product.getImages();
                        listHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                        if (images != null && images.size() > 0) {
                            ProductImage image = images.get(0);
                            if (!TextUtils.isEmpty(image.getImageUrl())) {
                                listHolder.progressBar.setVisibility(View.VISIBLE);
                                // List images use separate width and height dimensions, so unlike
                                // grid images they need not be square.
                                int width=(int) this.activity.getResources().getDimension(R.dimen.product_listitem_width);
                                int height=(int) this.activity.getResources().getDimension(R.dimen.product_listitem_height);
                                this.imageLoader.load(image.getImageUrl()).resize(width, height).centerCrop().into(listHolder.productImage, new ListImageCallback(this,listHolder));
                            }
                            else{
                                listHolder.progressBar.setVisibility(View.GONE);
                            }
                        }
                        else{
                            listHolder.progressBar.setVisibility(View.GONE);
                        }
                        Bitmap wishImage = null;
                        int wishlistIndex=this.activity.cartStore.indexOf(product);
                        // -1 means the product is not in the wishlist
                        if (wishlistIndex != -1) {
                            wishImage = likeHoverBitmap;
                        } else {
                            wishImage = likeBitmap;
                        }
                        listHolder.wishIcon.setImageBitmap(wishImage);
                        listHolder.wishIcon.setTag(position);
                        listHolder.wishIcon.setOnClickListener(this.wishlistListener);
                        listHolder.shareIcon.setVisibility(View.VISIBLE);
                        listHolder.shareIcon.setTag(position);
                        listHolder.shareIcon.setOnClickListener(this.shareListener);
                        listHolder.mrpView.setPaintFlags(listHolder.mrpView.getPaintFlags() |
                                Paint.STRIKE_THRU_TEXT_FLAG);
                        try {
                            if (product.getVariants() != null && product.getVariants().size() > 0) {
                                ProductVariant variant = product.getVariants().get(0);
                                float cost = variant.getPrice();
                                float mrp = 0, discount = 0;
                                listHolder.discountedPriceView.setText(this.activity.sessionManager.formatPrice(String.valueOf(cost)));
                                discount = variant.getDiscountPercent();
                                if (discount > 0) {
                                    DecimalFormat df = new DecimalFormat("#.##");
                                    String discountText=   df.format(discount);
                                    listHolder.discountPercentView.setVisibility(View.VISIBLE);
                                    listHolder.discountPercentView.setText(discountText + "% off");
                                    mrp = variant.getMrp();
                                    if (mrp > 0) {
                                        listHolder.mrpView.setVisibility(View.VISIBLE);
                                        listHolder.mrpView.setText(this.activity.sessionManager.formatPrice(String.valueOf(mrp)));
                                    } else {
                                        listHolder.mrpView.setVisibility(View.GONE);

                                    }
                                } else {
                                    listHolder.mrpView.setVisibility(View.GONE);
                                    listHolder.discountPercentView.setVisibility(View.GONE);
                                }
                            } else {
                                // Same handling as the grid when there are no variants, but the
                                // labels are hidden with GONE.
                                listHolder.discountedPriceView.setText("");
                                listHolder.mrpView.setVisibility(View.GONE);
                                listHolder.discountPercentView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            new ExceptionReporter(this.activity, e, this.activity.getResources().getString(R.string.app_id), this.activity.getResources().getString(R.string.api_key),this. getClass().getSimpleName()).execute();
                        }
                        listHolder.rootView.setOnClickListener(new ListItemClickListener(this, product));
                        listHolder.position = position;
                        listHolder.rootView.setTag(listHolder);
                    }
                }
                break;
        }
    }

    /**
     * Counts the products plus one footer: 5 products give 6 rows, and a null or empty list gives
     * just the footer, 1 row, which matches isLastPosition.
     */
    @Override
    public int getItemCount() {
        if((this.activity.products!=null) && (this.activity.products.size()>0)){
            return this.activity.products.size() + 1;
        }
        return 1;
    }

}
