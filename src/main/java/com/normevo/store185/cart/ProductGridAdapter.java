/*
 * Backs the home RecyclerView with a header, one cell per product from the static
 * HomeFragment.products list, and a footer. Positions are shifted by one for the header, so
 * adapter position p binds product p-1, and that product index is the tag the wish and share icons
 * carry for WishlistClickListener and ShareClickListener. Binding fills the title, first image,
 * wishlist state from the fragment's dataSource, and prices from the first variant. Tapping a cell
 * goes to ProductClickListener. Because the list is static, the item count and binding read
 * whatever it holds at call time.
 */
package com.normevo.store185.cart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.normevo.store185.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.report.ExceptionReporter;

public class ProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Number of header rows in the item total; getItemCount adds it plus one for the footer.
	 */
	private final int columnCount = 1;
	private final int spacing = 1;

	final HomeFragment home;

	private final View headerView;
	private final View footerView;
	/**
	 * Both icon bitmaps are decoded once here and shared by every bound row.
	 */
	private Bitmap likeIcon = null;
	private Bitmap likeIconHover = null;

	final Context context;

	private WishlistClickListener wishClickListener = null;
	private ShareClickListener shareClickListener = null;
	private Picasso picasso;
	boolean showWishlist = true;

	public ProductGridAdapter(final HomeFragment home,
			final View topContainer, final View bottomContainer,
			final Context activity, final boolean showWishlist) {

		this.home = home;

		this.context = activity;

		// The header view is required, so a null header fails at construction.
		if (topContainer == null) {
			throw new IllegalArgumentException("header may not be null");
		}
		this.headerView = topContainer;
		this.footerView = bottomContainer;
		this.showWishlist = showWishlist;

		this.picasso = Picasso.with(activity);

		this.likeIcon = BitmapFactory
				.decodeResource(this.context
						.getResources(),
						R.drawable.like_icon);

		this.likeIconHover = BitmapFactory
				.decodeResource(this.context
						.getResources(),
						R.drawable.like_icon_hover);

		this.wishClickListener = new WishlistClickListener(
				this);

		this.shareClickListener = new ShareClickListener(
				this);
	}

	public boolean isHeaderPosition(final int position) {
		return position == 0;
	}

	/**
	 * With 5 products the footer sits at position 6 (header 0, products 1 to 5); with none it sits
	 * at 1, right after the header.
	 */
	public boolean isFooterPosition(final int position) {
		boolean res = false;
		if (HomeFragment.products != null
				&& HomeFragment.products.size() > 0) {
			res = position == HomeFragment.products.size() + 1;
		} else {
			res = position == 1;
		}
		return res;
	}

	@Override
	public int getItemViewType(final int position) {
		// The header is checked first, so position 0 is the header even when the list is empty.
		return this.isHeaderPosition(position) ? VIEW_TYPE_HEADER
				: this.isFooterPosition(position) ? VIEW_TYPE_FOOTER
						: VIEW_TYPE_ITEM;
	}

	public static final int VIEW_TYPE_HEADER = 0x00;
	public static final int VIEW_TYPE_ITEM = 0x01;
	public static final int VIEW_TYPE_FOOTER = 0x02;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			final ViewGroup parent, final int viewType) {
		RecyclerView.ViewHolder vh = null;
		switch (viewType) {
		case VIEW_TYPE_HEADER:
			vh = new HeaderViewHolder(this,
					this.headerView);
			break;
		case VIEW_TYPE_FOOTER:
			vh = new FooterViewHolder(this,
					this.footerView);
			break;
		case VIEW_TYPE_ITEM:
			// Inflated without a parent, so the root's layout parameters are not resolved against
			// the RecyclerView.
			final View gridItemlayout = LayoutInflater
					.from(parent.getContext()).inflate(
							R.layout.product_grid_item,
							null);
			vh = new ProductViewHolder(this,
					gridItemlayout);
			break;
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			final int position) {
		switch (holder.getItemViewType()) {
		case VIEW_TYPE_HEADER:
			break;
		case VIEW_TYPE_ITEM:
			// Removes the header offset: adapter position 1 is product 0.
			final int pos = position - 1;
			final ProductViewHolder productHolder = (ProductViewHolder) holder;
			final Product productItem = HomeFragment.products
					.get(pos);

			// Show the out of stock overlay
			if (productItem.isOutOfStock()) {// Out of Stock
				productHolder.outOfStockLayout
						.setVisibility(View.VISIBLE);
			} else {
				productHolder.outOfStockLayout
						.setVisibility(View.INVISIBLE);
			}

			// if title is not available
			if (!TextUtils.isEmpty(productItem.getTitle())) {
				productHolder.titleView
						.setText(Html
								.fromHtml(productItem
										.getTitle()));
			} else {
				productHolder.titleView.setText("");
			}

			// Raises the wish icon above its siblings so the image and the out-of-stock overlay do
			// not cover it.
			productHolder.wishIcon.bringToFront();

			final ArrayList<ProductImage> images = productItem
					.getImages();
			// setting default image till images downloaded
			productHolder.imageView
					.setImageResource(R.drawable.icon_product_no_image);

			// Only the first image is loaded, cropped to a square whose side is
			// home_page_item_height; rows without images keep the placeholder.
			if (images != null && images.size() > 0) {

				final ProductImage image = images.get(0);

				this.picasso
						.load(image.getUrl())
						.resize((int) this.home.getResources()
								.getDimension(
										R.dimen.home_page_item_height),
								(int) this.home
										.getResources()
										.getDimension(
												R.dimen.home_page_item_height))
						.centerCrop().into(
								productHolder.imageView,
								new ProductImageCallback(this,
										productHolder));
			}

			final Bitmap iconBitmap;
			// An index of -1 means the product is not in the wishlist and gets the plain icon; any
			// other index gets the hover icon.
			final int wishPosition = this.home.dataSource
					.getWishlistIndex(productItem);
			// Set other wishIcons if marked before
			if (wishPosition != -1) {
				iconBitmap = this.likeIconHover;
			} else {
				iconBitmap = this.likeIcon;
			}

			productHolder.wishIcon
					.setImageBitmap(iconBitmap);

			// Both icons carry the product index, not the adapter position, because the shared
			// listeners use it directly on HomeFragment.products.
			productHolder.wishIcon.setTag(Integer
					.valueOf(pos));

			productHolder.wishIcon
					.setOnClickListener(this.wishClickListener);

			productHolder.shareIcon.setTag(Integer
					.valueOf(pos));

			productHolder.shareIcon
					.setOnClickListener(this.shareClickListener);
			// OR-ing in the strike-through flag has no further effect when it is already set, so
			// rebinding a recycled row leaves it unchanged.
			productHolder.priceMrp
					.setPaintFlags(productHolder.priceMrp
							.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
			// Set Product Discounted Price and Price
			// Mrp...
			try {
				if (productItem.getVariants() != null
						&& productItem.getVariants().size() > 0) {
					// get first variant details
					final ProductVariant variantItem = productItem
							.getVariants().get(
									0);
					final float pricemrp = variantItem
							.getMrp();
					final float discountedPrice = variantItem
							.getDiscountedPrice();
					// A zero or negative MRP hides the struck-out price.
					if (pricemrp > 0) {
						productHolder.priceMrp
								.setVisibility(View.VISIBLE);
						productHolder.priceMrp
								.setText(this.home.store
										.formatPrice(String
												.valueOf(pricemrp)));
					} else {
						productHolder.priceMrp
								.setVisibility(View.GONE);
					}

					productHolder.priceDiscounted
							.setText(this.home.store
									.formatPrice(String
											.valueOf(discountedPrice)));

					final float discountPercentage = variantItem
							.getDiscountPercent();
					if (discountPercentage > 0) {
						// The pattern keeps at most two decimals and drops trailing zeros: 12.5
						// shows "12.5% off", 33.333 shows "33.33% off" and 20.0 shows "20% off".
						final DecimalFormat disFormats = new DecimalFormat(
								"#.##");
						final String discount = disFormats
								.format(discountPercentage);

						productHolder.discountPercent
								.setVisibility(View.VISIBLE);
						productHolder.discountPercent
								.setText(discount
										+ "% off");
					} else {
						// With no discount, both the struck-out MRP and the percentage are hidden,
						// leaving only the discounted price.
						productHolder.priceMrp
								.setVisibility(View.GONE);
						productHolder.discountPercent
								.setVisibility(View.INVISIBLE);
					}
				} else {
					// A product without variants shows no price, not the row's previous one.
					productHolder.priceDiscounted.setText("");
					productHolder.priceMrp.setVisibility(View.GONE);
					productHolder.discountPercent.setVisibility(View.INVISIBLE);
				}
			} catch (final Exception e) {
				// An exception while binding prices is reported, and the row still gets its click
				// listener below.
				new ExceptionReporter(
						this.home.context, e,
						this.home
								.getResources()
								.getString(
										R.string.app_id),
						this.home.getResources().getString(
								R.string.api_key),
						this.getClass()
								.getSimpleName())
						.execute();
			}

			// A new listener on each bind ties the tap to the product now shown in this row.
			final ProductClickListener listener = new ProductClickListener(
					this, productItem);

			productHolder.itemView
					.setOnClickListener(listener);
			// The holder keeps its product index and is set as the row view's tag.
			productHolder.position = pos;
			productHolder.itemView.setTag(productHolder);
			break;
		case VIEW_TYPE_FOOTER:
			break;
		}
	}

	/**
	 * The count is at least two: 3 products give 5 positions, and an empty or null list gives only
	 * the header and the footer.
	 */
	@Override
	public int getItemCount() {
		// header and footer around the products
		return HomeFragment.products != null
				&& HomeFragment.products.size() > 0 ? HomeFragment.products.size()
				+ this.columnCount + 1
				: this.columnCount + 1;
	}
}
