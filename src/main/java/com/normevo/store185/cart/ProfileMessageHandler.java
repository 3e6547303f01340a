package com.normevo.store185.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Sends each service reply to the fragment by what: 9 is an add, 10 is a wishlist update, 15 is
 * account data. Other codes are ignored.
 */
@SuppressLint("HandlerLeak")
class ProfileMessageHandler extends Handler 
{	
	final ProfilePageFragment fragment;
	
	ProfileMessageHandler(final ProfilePageFragment fr)
	{
		fragment = fr;
	}
	
	@Override
	public void handleMessage(final Message message) 
	{
		switch (message.what) 
		{
		case 9:
			/*
			 * The response for the add to cart request.
			 */
			fragment.onAddToCartResponse(message);
			break;
		case 10:
			/*
			 * The response for the wishlist requests.
			 */
			fragment.onWishListResponse(message);
			break;
		case 15:
			/*
			 * The response from server for my account
			 */
			fragment.onMyAccountResponse(message);
			break;
		}
	}
}
