/*
 * Looks up a product cell's views using one of two id sets, chosen by the adapter's showWishlist
 * flag. The wishlist set includes wish and share icons. The other set uses a remove-product image
 * as wishIcon and hides an add-to-cart button. Fields are package-visible and are written by
 * ProductGridAdapter during binding.
 */
package com.normevo.store185.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store185.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {

	ImageView imageView;
	TextView titleView;
	ProgressBar progressBar;
	/**
	 * Product index (adapter position minus one), set by the adapter on each bind.
	 */
	int position;
	View itemView;
	ImageView wishIcon;
	LinearLayout outOfStockLayout;
	final ProductGridAdapter adapter;

	TextView priceDiscounted;
	TextView priceMrp;
	TextView discountPercent;
	ImageView shareIcon;

	public ProductViewHolder(final ProductGridAdapter adapter, final View itemView) {
		super(itemView);
		this.adapter = adapter;
		this.itemView = itemView;
		// Both branches look up the same progress bar, out-of-stock and price ids; they differ in
		// the image, title and icon ids.
		if (adapter.showWishlist) {
			this.progressBar = (ProgressBar) itemView
					.findViewById(R.id.product_grid_item_image_progressBar);
			this.titleView = (TextView) itemView
					.findViewById(R.id.txt_product_title);
			this.imageView = (ImageView) itemView
					.findViewById(R.id.imageview_product);
			this.wishIcon = (ImageView) itemView
					.findViewById(R.id.imageview_wish_icon);
			this.outOfStockLayout = (LinearLayout) itemView
					.findViewById(R.id.linear_layout_out_of_stock);
			this.shareIcon = (ImageView) itemView
					.findViewById(R.id.imageview_share_icon);
			this.priceDiscounted = (TextView) itemView
					.findViewById(R.id.txt_price_discounted);
			this.priceMrp = (TextView) itemView
					.findViewById(R.id.txt_price_mrp);
			this.discountPercent = (TextView) itemView
					.findViewById(R.id.txt_discount_percent);
		} else {
			this.progressBar = (ProgressBar) itemView
					.findViewById(R.id.product_grid_item_image_progressBar);
			this.imageView = (ImageView) itemView
					.findViewById(R.id.imgView_product_image);
			this.titleView = (TextView) itemView
					.findViewById(R.id.txtView_product_name);
			this.outOfStockLayout = (LinearLayout) itemView
					.findViewById(R.id.linear_layout_out_of_stock);
			this.priceDiscounted = (TextView) itemView
					.findViewById(R.id.txt_price_discounted);
			this.priceMrp = (TextView) itemView
					.findViewById(R.id.txt_price_mrp);
			this.discountPercent = (TextView) itemView
					.findViewById(R.id.txt_discount_percent);
			this.wishIcon = (ImageView) itemView
					.findViewById(R.id.imgView_remove_product);
			// hide Add to Bag Button
			final Button addToCart = (Button) itemView
					.findViewById(R.id.btn_add_to_cart);
			// Hidden so that this variant of the cell shows no add-to-cart action.
			addToCart.setVisibility(View.GONE);
		}

	}
}
