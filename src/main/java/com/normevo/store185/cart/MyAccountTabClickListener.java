/*
 * Switches to the My Account tab: it sets myAccountSelected so later empty-list handling keeps the
 * empty-favourites view hidden, hides the list and empty view, shows the account area and swaps
 * the tab colours.
 */
package com.normevo.store185.cart;

import android.view.View;

import com.normevo.store185.R;

class MyAccountTabClickListener implements android.view.View.OnClickListener 
{
	final ProfilePageFragment fragment;

	MyAccountTabClickListener(final ProfilePageFragment fr)
	{
		fragment = fr;
	}

	@Override
	public void onClick(final View v) 
	{
		fragment.myAccountSelected=true;
		fragment.favouriteList.setVisibility(View.GONE);
		fragment.showMyAccount();
		fragment.emptyFavouriteLayout.setVisibility(View.GONE);
		fragment.myAccountTab.setTextColor(fragment.getResources().getColor(R.color.title_background_color));
		fragment.favouriteTab.setTextColor(fragment.favouriteTextColor);
	}
}
