/*
 * RecyclerView adapter for the wish list held by the profile fragment. Rows are read directly from
 * fragment.favourites on each bind, so calling refresh() after that list changes redraws every
 * row. Each row shows the first product image through Picasso, the title as HTML, and the prices
 * and discount of the first variant. Its buttons use shared listeners and carry the row position
 * in their view tags, and tapping the row body opens the product details.
 */
package com.normevo.store185.cart;

import android.content.Context;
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

import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.model.WishListItem;
import privaza.android.baselib.report.AppConfig;

public class WishListAdapter extends RecyclerView.Adapter {

    final ProfilePageFragment fragment;
    final Context context;

    /**
     * One instance is shared by the add-to-cart buttons of all rows; bindItem tags each button
     * with its row position.
     */
    private AddToCartClickListener addToCartListener = null;
    private ShareProductClickListener shareListener = null;
    private com.squareup.picasso.Picasso imageLoader;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed along, but createWishListHolder inflates the same layout for every
        // type.
        return createWishListHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WishListViewHolder) holder, position);
    }

    public WishListAdapter(ProfilePageFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;

        // Picasso is obtained for this context once in the constructor, and every bind reuses it.
        imageLoader = com.squareup.picasso.Picasso.with(context);
        addToCartListener = new AddToCartClickListener(fragment);
        Log.d(fragment.tag, "WishListRecyclerDataAdapter created in constructor");
        shareListener = new ShareProductClickListener(fragment);
    }

    public void refresh() {

        notifyDataSetChanged();
    }

    public WishListViewHolder createWishListHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(fragment.activity).inflate(R.layout.wishlist_item, null);

        return new WishListViewHolder(this, view);
    }

    public void bindItem(final WishListViewHolder holder, final int position) {

        // position indexes fragment.favourites directly, so the list must not shrink between
        // getItemCount and binding without a refresh.
        WishListItem item = fragment.favourites.get(position);
        Product product = item.getProduct();

        holder.removeButton.setColorFilter(fragment.getResources().getColor(R.color.img_remove_color));

        if (product.getImages() != null && product.getImages().size() > 0) {
            ProductImage img = product.getImages().get(0);
            if (img != null) {
                String url = img.getUrl();
                int width = (int) fragment.getResources().getDimension(R.dimen.fav_item_width);
                int height = (int) fragment.getResources().getDimension(R.dimen.fav_item_height);
                // The image is resized to the favourite-item dimensions and center-cropped.
                // ProductImageLoadListener hides the spinner on both outcomes and shows the
                // placeholder on failure.
                imageLoader.load(url).resize(width, height).centerCrop().into(holder.productImage, new ProductImageLoadListener(this, holder.imageProgress, holder));
            } else {
                // Without a usable first image, the spinner is hidden and the placeholder is shown
                // at once.
                holder.imageProgress.setVisibility(View.GONE);
                holder.productImage.setImageResource(R.drawable.icon_product_no_image);
            }
        } else {
            holder.imageProgress.setVisibility(View.GONE);
            holder.productImage.setImageResource(R.drawable.icon_product_no_image);
        }

        if (!TextUtils.isEmpty(product.getTitle())) {
            holder.productName.setText(Html.fromHtml(product.getTitle()));
        } else {
            holder.productName.setText("");
        }

        // Prices come only from the first variant; rows of products with no variants show none.
        if (product.getVariants() != null && product.getVariants().size() > 0) {
            ProductVariant variant = product.getVariants().get(0);
            float mrp = variant.getMrp();
            float discounted = variant.getPrice();

            // The float becomes text through String.valueOf before formatting; for example, 499.5f
            // becomes "499.5" and 500f becomes "500.0".
            holder.discountedPriceText.setText(fragment.cartHelper.formatPrice(String.valueOf(discounted)));
            float discount = variant.getDiscountPercent();

            if (mrp > 0) {
                holder.mrpText.setVisibility(View.VISIBLE);
                holder.mrpText.setText(fragment.cartHelper.formatPrice(String.valueOf(mrp)));
            } else {
                holder.mrpText.setVisibility(View.GONE);
            }

            if (discount > 0) {
                // "#.##" keeps at most two decimals and drops trailing zeros: 12.5 shows "12.5%
                // off", 33.333 shows "33.33% off" and 20.0 shows "20% off".
                DecimalFormat df = new DecimalFormat("#.##");
                String discountText = df.format(discount);

                holder.discountText.setVisibility(View.VISIBLE);
                holder.discountText.setText(discountText + "% off");
            } else {
                // With no discount, the MRP is hidden as well, which overrides the visibility set
                // above when mrp was positive.
                holder.mrpText.setVisibility(View.GONE);
                holder.discountText.setVisibility(View.GONE);
            }
            if (product.isOutOfStock()) {
                holder.addToCartButton.setText(R.string.outOfStock);
                holder.addToCartButton.setEnabled(false);
                holder.addToCartButton.setTextColor(fragment.getResources().getColor(R.color.tab_unselection_color));
            } else {
                holder.addToCartButton.setText(R.string.addToCart);
                holder.addToCartButton.setEnabled(true);
                holder.addToCartButton.setTextColor(fragment.getResources().getColor(R.color.title_background_color));
            }
            // The strike-through is applied on every bind, and OR-ing the flag keeps the view's
            // other paint flags.
            holder.mrpText.setPaintFlags(holder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.discountedPriceText.setText("");
            holder.mrpText.setVisibility(View.GONE);
            holder.discountText.setVisibility(View.GONE);
        }

        // These tags give the row position to the shared listeners attached next.
        holder.removeButton.setTag(position);
        holder.removeButton.setOnClickListener(fragment.removeListener);

        holder.addToCartButton.setTag(position);

        // The platform name is compared case-insensitively. On "zepo" the add-to-cart button is
        // hidden, and the share icon inside the action layout is wired instead.
        if (AppConfig.instance.getPlatform().equalsIgnoreCase("zepo")) {
            holder.addToCartButton.setVisibility(View.GONE);
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.shareIcon.setTag(position);
            holder.shareIcon.setOnClickListener(shareListener);
        } else {
            holder.addToCartButton.setVisibility(View.VISIBLE);
            holder.actionLayout.setVisibility(View.GONE);
        }
        holder.addToCartButton.setOnClickListener(addToCartListener);

        // Each bind creates a new ProductOpenClickListener that captures this row's Product.
        holder.favoriteLayout.setOnClickListener(new ProductOpenClickListener(this, product));

        // Stores the bound position on the holder and tags the root view with the holder.
        holder.position = position;
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        // A null or empty favourites list yields 0 rows.
        return fragment.favourites != null && fragment.favourites.size() > 0 ? fragment.favourites.size() : 0;
    }

    // every row uses its own view type
    @Override
    public int getItemViewType(int position) {
        // Because the type equals the position, RecyclerView offers a recycled holder only to a
        // row at the same position.
        return position;
    }

}
