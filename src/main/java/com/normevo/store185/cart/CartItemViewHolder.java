/*
 * RecyclerView holder for one cart item row. The constructor looks up every view of the row once,
 * so binding code can set the product image, name, variant options, quantity, prices, shipping
 * charge, availability and the remove and edit actions without repeated lookups. It also tints the
 * remove and edit icons with one color taken from the cart's resources.
 */
package com.normevo.store185.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store185.R;

public class CartItemViewHolder extends RecyclerView.ViewHolder
{
    /**
     * The adapter that created this holder; its cart supplies the resources used for tinting.
     */
    final CartItemsAdapter owner;

    RelativeLayout userImageLayout;

    RelativeLayout shippingChargesLayout;

    ImageView productImage;
    ProgressBar productImageProgress;
    TextView productName;
    TextView shippingChargesValue;
    TextView  variantOption1;
    TextView  variantOption2;
    TextView  variantOption3;
    TextView  quantityValue;
    TextView discountedPrice, mrpPrice,discountPercent;
    ImageView removeItemIcon;
    TextView removeItemText;
    ImageView editItemIcon;
    TextView editItemText;
    TextView availabilityText;

    public CartItemViewHolder(CartItemsAdapter cartItemsAdapter, View view)
    {
        super(view);
        owner = cartItemsAdapter;
        userImageLayout = (RelativeLayout)view.findViewById(R.id.layout_user_image);
        shippingChargesLayout = (RelativeLayout)view.findViewById(R.id.shipping_charges_shopping_cart_relative_layout);
        productImage = (ImageView)view.findViewById(R.id.imgView_product_image);
        productName = (TextView)view.findViewById(R.id.txtview_product_name);
        productImageProgress = (ProgressBar)view.findViewById(R.id.imgView_product_image_pb);
        shippingChargesValue = (TextView)view.findViewById(R.id.shipping_charges_shopping_cart_value_textview);
        variantOption1 = (TextView)view.findViewById(R.id.shopping_cart_item_variant_option_1);
        variantOption2 = (TextView)view.findViewById(R.id.shopping_cart_item_variant_option_2);
        variantOption3 = (TextView)view.findViewById(R.id.shopping_cart_item_variant_option_3);
        quantityValue = (TextView)view.findViewById(R.id.txt_item_qty_value);
        discountedPrice = (TextView)view.findViewById(R.id.txt_price_discounted);
        mrpPrice = (TextView)view.findViewById(R.id.txt_price_mrp);
        discountPercent = (TextView)view.findViewById(R.id.txt_discount_percent);
        // findViewById returns null for an id missing from the layout. The two icons are used
        // right away, so the inflated layout must contain them; a missing view among the others
        // only fails when later code touches it.
        removeItemIcon = (ImageView)view.findViewById(R.id.img_remove_item);
        removeItemIcon.setColorFilter(cartItemsAdapter.cart.getResources().getColor(R.color.img_remove_color));
        removeItemText = (TextView)view.findViewById(R.id.txt_remove_item);
        editItemIcon = (ImageView)view.findViewById(R.id.img_edit_item);
        // The edit icon uses the same color as the remove icon, so both action icons match.
        editItemIcon.setColorFilter(cartItemsAdapter.cart.getResources().getColor(R.color.img_remove_color));
        editItemText = (TextView)view.findViewById(R.id.txt_edit_item);
        availabilityText = (TextView)view.findViewById(R.id.item_availability_textview);
    }
}
