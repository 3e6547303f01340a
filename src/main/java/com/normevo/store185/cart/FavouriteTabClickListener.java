/*
 * Switches to the favourites tab, clearing myAccountSelected first because refreshFavourites reads
 * it when deciding whether to show the empty view.
 */
package com.normevo.store185.cart;

import android.view.View;

class FavouriteTabClickListener implements android.view.View.OnClickListener 
{
	final ProfilePageFragment fragment;

	FavouriteTabClickListener(final ProfilePageFragment fr)
	{
		fragment = fr;
	}

	@Override
	public void onClick(final View v) 
	{
		fragment.myAccountSelected=false;
		fragment.refreshFavourites();
	}
}
