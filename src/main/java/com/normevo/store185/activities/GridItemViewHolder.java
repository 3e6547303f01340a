/*
 * Holds the views of one product_grid_item cell, looked up once at construction, so
 * ProductListAdapter can rebind a recycled cell without searching the view tree again. The adapter
 * fills in position on each bind and stores the holder as the root view's tag. Every lookup
 * assumes the inflated layout contains these ids; a missing one leaves its field null, and binding
 * the cell then fails.
 */
package com.normevo.store185.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store185.R;

public class GridItemViewHolder extends RecyclerView.ViewHolder {
    final ProductListAdapter adapter;
    /**
     * Adapter position of the product last bound to this cell, rewritten on every bind.
     */
    int position;
    View rootView;
    ProgressBar progressBar;
    TextView titleView;
    ImageView productImage;
    ImageView wishIcon;
    ImageView shareIcon;
    /**
     * Discounted price, discount label and struck-through MRP; the adapter hides the last two when
     * the first variant has no positive discount.
     */
    TextView discountedPriceView , discountPercentView , mrpView;
    LinearLayout outOfStockLayout;

    public GridItemViewHolder(ProductListAdapter adapter, View gridItemView) {
        super(gridItemView);
        this.adapter = adapter;
        this.rootView = gridItemView;
        this.progressBar = (ProgressBar) gridItemView.findViewById(R.id.product_grid_item_image_progressBar);
        this.titleView = (TextView) gridItemView.findViewById(R.id.txt_product_title);
        this.productImage = (ImageView) gridItemView.findViewById(R.id.imageview_product);
        this.wishIcon = (ImageView) gridItemView.findViewById(R.id.imageview_wish_icon);
        this.outOfStockLayout = (LinearLayout) gridItemView.findViewById(R.id.linear_layout_out_of_stock);
        this.shareIcon = (ImageView) gridItemView.findViewById(R.id.imageview_share_icon);
        this.discountedPriceView = (TextView) gridItemView.findViewById(R.id.txt_price_discounted);
        this.mrpView = (TextView) gridItemView.findViewById(R.id.txt_price_mrp);
        this.discountPercentView = (TextView) gridItemView.findViewById(R.id.txt_discount_percent);
    }
}
