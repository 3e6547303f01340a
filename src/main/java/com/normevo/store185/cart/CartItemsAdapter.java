/*
 * Feeds the cart RecyclerView with one row per item in the fragment's cartItems list, followed by
 * a single footer row that holds order details and coupon controls. Item rows load the first
 * product image and show the quantity, checked against the fragment's syncCartItems list. They
 * also show the chosen variant's options, prices, discount and shipping, and wire the remove, edit
 * and product-detail taps. The adapter keeps no item list of its own; it reads and writes
 * CartFragment fields, so those lists must be set before the list is laid out.
 */
package com.normevo.store185.cart;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normevo.store185.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.report.ExceptionReporter;

class CartItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private View footerView;
    /**
     * View type 1 marks item rows; the footer uses type 2.
     */
    private final int itemType =1;
	private com.squareup.picasso.Picasso imageLoader;
    final CartFragment cart;

    /**
     * Only this constructor creates the image loader; it also restores the fragment's saved state.
     */
    CartItemsAdapter(CartFragment cartFragment, View footerView) {
		this.cart = cartFragment;
		this.footerView = footerView;
		imageLoader = com.squareup.picasso.Picasso.with(cartFragment.getContext());
		cartFragment.restoreState(cartFragment.instanceState);
	}

	/**
	 * Records the from-order flag on the fragment, which turns on the stock check in item rows;
	 * this constructor neither creates an image loader nor restores state.
	 */
	public CartItemsAdapter(CartFragment cartFragment, View footerView, ArrayList<CartItem> orderItems, boolean fromOrder) {
		this.cart = cartFragment;
		this.footerView = footerView;
		cartFragment.placedFromOrder = fromOrder;
	}

	/**
	 * Replaces the synced list used by the stock check and the from-order flag, then redraws every
	 * row so the stock labels are recomputed.
	 */
	public void updateItems(ArrayList<CartItem> orderItems, boolean fromOrder) {
		cart.syncCartItems = orderItems;
		cart.placedFromOrder = fromOrder;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// With three cart items, size is 4, so position 3 is the footer and positions 0 to 2 are
		// items. With a null list, size stays 0 and no position matches the footer.
		int size = 0;
		if (cart.cartItems != null) {
			size = cart.cartItems.size() + 1;
		}
		// the last row is the footer
		return (position == size - 1) ? 2 : itemType;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		int count = 0;
		// An empty or null cart gives a count of zero, so the footer is not shown either;
		// otherwise the count is the items plus one footer.
		if (cart.cartItems != null && cart.cartItems.size() > 0) {
			count = cart.cartItems.size() + 1;
		}
		return count;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		RecyclerView.ViewHolder vh = null;
		View view;
		switch (viewType) {
			case 2:
				// The footer inflated here replaces the view passed to the constructor and is also
				// stored on the fragment.
				footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_footer, cart.itemsRecyclerView, false);
				cart.footerView = footerView;
				vh = new CartFooterViewHolder(this, footerView);
				break;
			case itemType:
				// Because the parent is null, the item layout's own layout parameters are not
				// applied.
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_item, null);
				vh = new CartItemViewHolder(this, view);
				break;
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		switch (viewHolder.getItemViewType()) {
			case 2:
				// Each time the footer is bound, it redraws the order details, shows or hides the
				// coupon section according to couponEnabled, and restores the fragment's saved
				// state.
				cart.renderOrderDetails();
				cart.setCouponVisible(cart.couponEnabled);
				cart.restoreState(cart.instanceState);
				break;
			case itemType:
				// Any exception while binding a row is reported, and the row is left partly bound
				// instead of crashing the list.
				try {
					CartItemViewHolder holder = (CartItemViewHolder) viewHolder;

					CartItem orderItem = cart.cartItems.get(position);
					Product product = orderItem.getProduct();

					if (product.getImages() != null && product.getImages().size() > 0) {
						ProductImage image = product.getImages().get(0);
						if (image != null && !TextUtils.isEmpty(image.getUrl())) {
							// The image is resized to the list-item dimensions and centre-cropped;
							// the callback hides the progress bar and shows the placeholder on
							// failure.
							try {
								imageLoader.load(image.getUrl())
										.resize((int) cart.getResources().getDimension(R.dimen.product_listitem_width),
												(int) cart.getResources().getDimension(R.dimen.product_listitem_height)).centerCrop()
										.into(holder.productImage, new CartProductImageLoadListener(this,holder.productImageProgress,holder));
							} catch (Exception e) {
								new ExceptionReporter(cart.getActivity(), e, cart.getResources().getString(R.string.app_id),
										cart.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
							}
						} else {
							holder.productImageProgress.setVisibility(View.GONE);
							holder.productImage.setImageResource(R.drawable.icon_product_no_image);
						}
					} else {
						holder.productImage.setImageResource(R.drawable.icon_product_no_image);
						holder.productImageProgress.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(product.getTitle())) {
						holder.productName.setText(Html.fromHtml(product.getTitle()));
					} else {
						holder.productName.setText("");
					}

					// If this item's variant does not track inventory, this row skips the stock
					// check; other rows keep it.
					boolean checkStock = cart.placedFromOrder;
					if (product.getVariants() != null && product.getVariants().size() > 0 && !product.getVariants().get(orderItem.getVariantIndex()).isInventoryManaged()) {
						checkStock = false;
					}

					if (checkStock) {
						// compare the cart quantity with the stock of the synced item
						String newCartItemID = orderItem.getId();
						boolean stockAvailable = false;
						int finalAvailableStock = 0;
						int index = -1;
						if (cart.syncCartItems != null) {
							for (int i = 0; i < cart.syncCartItems.size(); i++) {
								if (newCartItemID.equalsIgnoreCase(cart.syncCartItems.get(i).getId())) {
									stockAvailable = true;
									index = i;
									break;
								}
							}
						}
						if (stockAvailable) {
							// The synced item's quantity is taken as the available stock. For
							// example, a cart quantity of 5 against a synced quantity of 3 strikes
							// through the quantity and shows "Only 3 product available".
							finalAvailableStock = (index != -1) ? cart.syncCartItems.get(index).getQuantity() : -1;
							if (orderItem.getQuantity() > finalAvailableStock) {
								holder.quantityValue.setText("Qty: " + String.valueOf(orderItem.getQuantity()));
								holder.quantityValue.setPaintFlags(holder.mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
								holder.availabilityText.setVisibility(View.VISIBLE);
								holder.availabilityText.setText("Only " + finalAvailableStock + " product available ");
								holder.availabilityText.setTextColor(cart.getResources().getColor(R.color.orange_color));
								holder.editItemIcon.setEnabled(true);
								holder.editItemIcon.setClickable(true);
								holder.editItemText.setEnabled(true);
								holder.editItemText.setClickable(true);
							} else {
								holder.quantityValue.setText("Qty: " + String.valueOf(orderItem.getQuantity()));
								holder.availabilityText.setVisibility(View.GONE);
								// Clearing the strike-through here undoes a flag left by an
								// earlier binding, since row views are recycled.
								holder.quantityValue.setPaintFlags(holder.quantityValue.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
								holder.editItemIcon.setEnabled(true);
								holder.editItemIcon.setClickable(true);
								holder.editItemText.setEnabled(true);
								holder.editItemText.setClickable(true);
							}
						} else {
							// When no synced item has the same id, the item is treated as out of
							// stock: the cart item is flagged and editing is disabled for the row.
							holder.quantityValue.setText("Qty: " + String.valueOf(orderItem.getQuantity()));
							holder.quantityValue.setPaintFlags(holder.mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							holder.availabilityText.setVisibility(View.VISIBLE);
							holder.availabilityText.setText("Out of stock ");
							orderItem.setOutOfStock(true);
							holder.editItemIcon.setEnabled(false);
							holder.editItemIcon.setClickable(false);
							holder.editItemText.setEnabled(false);
							holder.editItemText.setClickable(false);
							holder.availabilityText.setTextColor(cart.getResources().getColor(R.color.product_discount_color));
						}
					} else {
						// Without a stock check, the row shows its plain quantity with editing
						// enabled and again resets any recycled strike-through.
						holder.quantityValue.setText("Qty: " + String.valueOf(orderItem.getQuantity()));
						holder.availabilityText.setVisibility(View.GONE);
						holder.quantityValue.setPaintFlags(holder.quantityValue.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
						holder.editItemIcon.setEnabled(true);
						holder.editItemIcon.setClickable(true);
						holder.editItemText.setEnabled(true);
						holder.editItemText.setClickable(true);
					}

					if (product.getVariants() != null && product.getVariants().size() > 0) {
						ProductVariant selectedVariant = product.getVariants().get(orderItem.getVariantIndex());
						String variant = "";
						ArrayList<ProductOption> options = selectedVariant.getOptionValues();

						// For the values Red and Large, the label becomes Red / Large; if every
						// value is dropped, the label is hidden below.
						for (int i = 0; i < options.size(); i++) {
							String option = options.get(i).getValue();
							// Option values containing the default-title string are left out; the
							// separator goes only between kept options.
							if (!option.contains(cart.getResources().getString(R.string.default_title))) {
								if (!TextUtils.isEmpty(variant)) {
									variant += " / ";
								}
								variant += option;
							}
						}

						if (!TextUtils.isEmpty(variant)) {
							holder.variantOption1.setVisibility(View.VISIBLE);
							holder.variantOption1.setText(Html.fromHtml(variant));
						} else {
							holder.variantOption1.setVisibility(View.GONE);
						}
						float mrp = selectedVariant.getMrp();
						float price = selectedVariant.getPrice();
						float discountPercentage = 0;
						if (mrp > 0) {
							holder.mrpPrice.setVisibility(View.VISIBLE);
							holder.mrpPrice.setText(cart.priceFormatter.formatPrice(String.valueOf(mrp)));
						} else {
							holder.mrpPrice.setVisibility(View.GONE);
						}
						holder.discountedPrice.setText(cart.priceFormatter.formatPrice(String.valueOf(price)));
						// The discount percentage is read only for a nonzero mrp. A zero mrp
						// leaves it at 0, which hides both the mrp and the percentage.
						if (mrp != 0) {
							discountPercentage = selectedVariant.getDiscountPercentage();
						}

						if (discountPercentage > 0) {
							// The #.## pattern keeps at most two decimals and drops trailing
							// zeros, so 12.5 shows as 12.5% off and 20.0 as 20% off.
							DecimalFormat decimalFormat = new DecimalFormat("#.##");
							String value = decimalFormat.format(discountPercentage);
							holder.discountPercent.setVisibility(View.VISIBLE);
							holder.discountPercent.setText(value + "% off");
						} else {
							holder.mrpPrice.setVisibility(View.GONE);
							holder.discountPercent.setVisibility(View.GONE);
						}
						// In this branch the mrp is struck through whether or not it is visible.
						holder.mrpPrice.setPaintFlags(holder.mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						if (selectedVariant.hasShippingCharge()) {
							holder.shippingChargesLayout.setVisibility(View.VISIBLE);
							// A shipping charge of zero or less shows the shipping-applicable text
							// instead of an amount.
							if (selectedVariant.getShippingCharge() > 0) {
								holder.shippingChargesValue.setText(cart.priceFormatter.formatPrice(String.valueOf(selectedVariant.getShippingCharge())));
							} else {
								holder.shippingChargesValue.setText(cart.getResources().getString(R.string.shipping_applicable));
							}

						} else {
							holder.shippingChargesLayout.setVisibility(View.GONE);
						}
					} else {
						holder.shippingChargesLayout.setVisibility(View.GONE);
					}

					// The tags are set on every bind, so a recycled button carries the position of
					// the row it now shows.
					holder.removeItemIcon.setTag(Integer.valueOf(position));
					holder.removeItemText.setTag(Integer.valueOf(position));

					holder.removeItemIcon.setOnClickListener(cart.cartItemListener);
					holder.removeItemText.setOnClickListener(cart.cartItemListener);

					holder.editItemIcon.setTag(Integer.valueOf(position));
					holder.editItemText.setTag(Integer.valueOf(position));

					holder.editItemIcon.setOnClickListener(cart.editItemListener);
					holder.editItemText.setOnClickListener(cart.editItemListener);

					// A new listener is made on each bind so that it holds this row's product and
					// cart item.
					holder.userImageLayout.setOnClickListener(new CartProductClickListener(this, product, orderItem));
				} catch (Exception e) {
					new ExceptionReporter(cart.getActivity(), e, cart.getResources().getString(R.string.app_id),
							cart.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
				}
		}
	}
}
