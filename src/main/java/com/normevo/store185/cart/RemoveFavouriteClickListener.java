/*
 * Positive-button handler of the remove-favourite confirmation; it keeps the row chosen when the
 * dialog was built and calls toggleFavourite with isAdd false.
 */
package com.normevo.store185.cart;

import android.content.DialogInterface;

class RemoveFavouriteClickListener implements android.content.DialogInterface.OnClickListener 
{
	final ProfilePageFragment fragment;
	final int position;

	RemoveFavouriteClickListener(final ProfilePageFragment fr, final int p)
	{
		fragment = fr;
		position = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		fragment.toggleFavourite(position,false);		
	}
}
