/*
 * Holds the child views of one list-mode product row, found by id once so ProductAdapter can fill
 * them on each bind. The wishIcon field refers to the imgView_remove_product view of this layout.
 * The add-to-cart button is looked up only to be hidden, so no field keeps it and these rows never
 * show it.
 */
package com.normevo.store185.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store185.R;

public class ListProductViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder  {

    ProgressBar progressBar;
    ImageView productImage;
    TextView nameText;
    TextView discountedPriceText;
    TextView mrpText;
    ImageView wishIcon;
    ImageView shareIcon;
    LinearLayout outOfStockLayout;
    /**
     * Set by the adapter on each bind to the searchResults index this row shows.
     */
    int position;
    TextView discountPercentText;
    final ProductAdapter adapter;
    View itemView;

    public ListProductViewHolder(ProductAdapter adapter, View v){
        super(v);
        this.adapter = adapter;
        this.itemView = v;
        progressBar = (ProgressBar) v.findViewById(R.id.product_grid_item_image_progressBar);
        productImage = (ImageView) v.findViewById(R.id.imgView_product_image);
        nameText = (TextView) v.findViewById(R.id.txtView_product_name);
        discountedPriceText = (TextView) v.findViewById(R.id.txt_price_discounted);
        mrpText = (TextView) v.findViewById(R.id.txt_price_mrp);
        discountPercentText = (TextView) v.findViewById(R.id.txt_discount_percent);
        wishIcon = (ImageView) v.findViewById(R.id.imgView_remove_product);
        shareIcon = (ImageView) v.findViewById(R.id.imageview_share_icon);
        // Hidden here at construction, and nothing in the adapter makes it visible again for
        // recycled rows.
        Button addToCartButton = (Button) v.findViewById(R.id.btn_add_to_cart);
        addToCartButton.setVisibility(View.GONE);
        outOfStockLayout = (LinearLayout) v.findViewById(R.id.linear_layout_out_of_stock);

    }
}
