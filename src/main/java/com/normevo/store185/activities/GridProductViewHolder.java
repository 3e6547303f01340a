/*
 * Holds the child views of one product grid cell, found by id once in the constructor so that
 * ProductAdapter.onBindViewHolder can fill them without searching the layout on every bind.
 * SearchGridImageCallback later hides progressBar or resets productImage through these same
 * references.
 */
package com.normevo.store185.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store185.R;

public class GridProductViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    final ProductAdapter adapter;

    View itemView;
    ProgressBar progressBar;
    TextView titleText;
    ImageView productImage;
    ImageView wishIcon;
    LinearLayout outOfStockLayout;
    ImageView shareIcon;
    /**
     * The last adapter position bound to this holder, written in onBindViewHolder together with
     * the item view's tag.
     */
    int position;
    TextView discountedPriceText;
    TextView mrpText;
    TextView discountPercentText;


    public GridProductViewHolder(ProductAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        this.itemView = v;
        // Each id is looked up in the product_grid_item layout that the adapter inflates for this
        // holder; an id absent from it would leave its field null.
        progressBar = (ProgressBar) v.findViewById(R.id.product_grid_item_image_progressBar);
        titleText = (TextView) v.findViewById(R.id.txt_product_title);
        productImage = (ImageView) v.findViewById(R.id.imageview_product);
        wishIcon = (ImageView) v.findViewById(R.id.imageview_wish_icon);
        outOfStockLayout = (LinearLayout) v.findViewById(R.id.linear_layout_out_of_stock);
        shareIcon = (ImageView) v.findViewById(R.id.imageview_share_icon);
        discountedPriceText = (TextView) v.findViewById(R.id.txt_price_discounted);
        mrpText = (TextView) v.findViewById(R.id.txt_price_mrp);
        discountPercentText = (TextView) v.findViewById(R.id.txt_discount_percent);
    }

}
