/*
 * Handles the add-to-cart tap on a favourites row. It takes the row index from the view tag, or
 * from a queued pendingAddPosition, and stores it in the fragment's pendingPosition. It then
 * either sends command 9 with a one-unit CartItem for the product's first variant, or opens a
 * VariantsChooserDialog so options can be picked. onAddToCartResponse later reads pendingPosition
 * to toggle that row's wishlist entry. The offline exit and the no-options exit reset it to -1 so
 * no stale row is toggled.
 */
package com.normevo.store185.cart;

import android.os.Bundle;
import android.view.View;

import com.normevo.store185.R;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;

import java.util.ArrayList;

class AddToCartClickListener implements android.view.View.OnClickListener 
{
	final ProfilePageFragment fragment;

	AddToCartClickListener(final ProfilePageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) 
	{
		Integer position = (Integer) view.getTag();
		// Stored before any check so that the cart reply can find the row that started the add.
		fragment.pendingPosition=position;
		
		// A queued pendingAddPosition wins over the tag and is consumed by setting it back to -1,
		// so it affects one click only.
		if(fragment.pendingAddPosition!=-1)
		{
			position=fragment.pendingAddPosition;
			fragment.pendingPosition=fragment.pendingAddPosition;
			fragment.pendingAddPosition=-1;
		}
		
		if (position != null) 
		{
			// Refused while a wishlist load is in flight or while offline.
			if(fragment.wishListLoading || !fragment.networkState.isConnected())
			{
				fragment.pendingPosition=-1;
				fragment.showToast(fragment.getResources().getString(R.string.internet_unavailble));
				return;
			}
			
			// A position past the end of favourites is ignored silently, and pendingPosition keeps
			// its value.
			if (fragment.favourites.size() > position) 
			{
				final Product product = fragment.favourites.get(position).getProduct();
				// Built as "\n" + option name + " : " + value for each pair, for example options
				// Size and Colour with values M and Red give "\nSize : M\nColour : Red".
				String title = "";

				if (product.getVariants() != null
						&& product.getVariants().size() > 0) 
				{
					final ProductVariant productVariant = product
							.getVariants().get(0);

					final ArrayList<ProductOption> optionsList = product
							.getOptions();
					final ArrayList<ProductOption> availableOptions = productVariant
							.getOptionValues();

					if (availableOptions != null && optionsList != null
							&& availableOptions.size() > 0
							&& optionsList.size() > 0) 
					{
						// Pairs the i-th product option with the i-th option value of variant 0,
						// walking the variant's value list.
						for(int i = 0;i < availableOptions.size();i++)
						{
							final ProductOption productOption = optionsList.get(i);
							final ProductOption productOptionValue = availableOptions.get(i);							
							title = title + "\n" + productOption.getName()
									+ " : " + productOptionValue.getName();
						}
					}
				}
				
				// Only a built text containing the default_title resource string leads to a direct
				// add; anything else goes to the variant chooser branch.
				if (title.contains(fragment.getResources().getString(R.string.default_title))) 
				{
					fragment.progressDialog.setTitle(fragment.getResources().getString(R.string.adding_to_cart));
					fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.please_wait_msg));
					
					fragment.progressDialog.show();
					final CartItem item = new CartItem();
					item.setProduct(product);
					item.setQuantity(1);
					item.setPosition(0);
					// The first variant's id is the one sent, matching the variant whose values
					// were read above.
					item.setVariantId(product.getVariants().get(0).getId());
					
					final Bundle cartBundle = new Bundle();
					cartBundle.putString("TAG", fragment.getString(R.string.add));
					cartBundle.putSerializable(fragment.getString(R.string.cart_item), item);
					// The reply to command 9 arrives through ProfileMessageHandler at
					// onAddToCartResponse, which dismisses the dialog shown above.
					fragment.sendRequest(9, cartBundle);
				} 
				else 
				{
					if (fragment.progressDialog.isShowing()) 
					{
						fragment.progressDialog.dismiss();
					}

					if(product.getOptions() != null && product.getOptions().size() > 0)
					{
						final VariantsChooserDialog dialog = new VariantsChooserDialog(fragment,fragment, product,
								position);
						dialog.show();
					}
					else
					{
						// Without options there is nothing to choose, so the click is dropped and
						// the pending row cleared.
						fragment.pendingPosition=-1;
						return;
					}
				}
			}
		}
	}
}
