/*
 * Looks up the views of one wish list row once, when the adapter creates the holder, so that
 * bindItem can fill them without further lookups. The adapter reads and writes these
 * package-visible fields directly.
 */
package com.normevo.store185.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store185.R;

public class WishListViewHolder extends RecyclerView.ViewHolder {

    ImageView productImage, removeButton, shareIcon;
    TextView productName, discountText, discountedPriceText, mrpText;
    Button addToCartButton;
    ProgressBar imageProgress;
    /**
     * The row position most recently bound by WishListAdapter.bindItem.
     */
    int position;
    RelativeLayout favoriteLayout, actionLayout;
    /**
     * Holds the same root view that is passed to the superclass; declaring it here hides the
     * superclass field of the same name.
     */
    View itemView;
    final WishListAdapter adapter;

    public WishListViewHolder(WishListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        itemView = view;

        favoriteLayout = (RelativeLayout) view.findViewById(R.id.layout_favorite_item);
        imageProgress = (ProgressBar) view.findViewById(R.id.product_grid_item_image_progressBar);
        discountedPriceText = (TextView) view.findViewById(R.id.txt_price_discounted);
        mrpText = (TextView) view.findViewById(R.id.txt_price_mrp);
        discountText = (TextView) view.findViewById(R.id.txt_discount_percent);
        // bindItem gives addToCartButton, removeButton and shareIcon their listeners and position
        // tags.
        addToCartButton = (Button) view.findViewById(R.id.btn_add_to_cart);
        productImage = (ImageView) view.findViewById(R.id.imgView_product_image);
        productName = (TextView) view.findViewById(R.id.txtView_product_name);
        removeButton = (ImageView) view.findViewById(R.id.imgView_remove_product);
        shareIcon = (ImageView) view.findViewById(R.id.imageview_share_icon);
        actionLayout = (RelativeLayout) view.findViewById(R.id.actionLayout);
    }

}
