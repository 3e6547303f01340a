/*
 * Negative-button handler of the remove-favourite confirmation; it does nothing, so cancelling
 * leaves the favourites list untouched.
 */
package com.normevo.store185.cart;

import android.content.DialogInterface;

class CancelDialogClickListener implements android.content.DialogInterface.OnClickListener 
{
	final ProfilePageFragment fragment;

	CancelDialogClickListener(ProfilePageFragment fr)
	{
		fragment = fr;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Nothing to do; the dialog just closes.
	}
}
