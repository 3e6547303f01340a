/*
 * Holds the views of one product_list_item row so ProductListAdapter can bind it without repeated
 * lookups. The row layout has its own add-to-cart button, which is hidden here at construction and
 * not kept, so list rows never show it. wishIcon is looked up by the id imgView_remove_product,
 * and the adapter uses it as the wishlist toggle.
 */
package com.normevo.store185.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store185.R;

public class ListItemViewHolder extends  RecyclerView.ViewHolder {
    final ProductListAdapter adapter;
    /**
     * Adapter position of the product last bound to this row, rewritten on every bind.
     */
    int position;
    View rootView;
    ProgressBar progressBar;
    ImageView productImage;
    TextView titleView;
    TextView discountedPriceView, discountPercentView , mrpView;
    ImageView wishIcon ;
    LinearLayout outOfStockLayout;
    ImageView shareIcon;

    public ListItemViewHolder(ProductListAdapter adapter, View listItemView) {
        super(listItemView);
        this.adapter = adapter;
        this.rootView = listItemView;
        // The spinner uses the same id as the grid cell's spinner, while the image and title use
        // ids of their own.
        progressBar = (ProgressBar) listItemView.findViewById(R.id.product_grid_item_image_progressBar);
        productImage = (ImageView) listItemView.findViewById(R.id.imgView_product_image);
        titleView = (TextView) listItemView.findViewById(R.id.txtView_product_name);
        discountedPriceView = (TextView) listItemView.findViewById(R.id.txt_price_discounted);
        mrpView = (TextView)  listItemView.findViewById(R.id.txt_price_mrp);
        discountPercentView = (TextView)  listItemView.findViewById(R.id.txt_discount_percent);
        wishIcon = (ImageView) listItemView.findViewById(R.id.imgView_remove_product);
        shareIcon = (ImageView) listItemView.findViewById(R.id.imageview_share_icon);
        Button addToCart = (Button) listItemView.findViewById(R.id.btn_add_to_cart);
        addToCart.setVisibility(View.GONE);
        outOfStockLayout = (LinearLayout) listItemView.findViewById(R.id.linear_layout_out_of_stock);
    }
}
