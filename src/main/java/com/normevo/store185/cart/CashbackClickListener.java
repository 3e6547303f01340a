/*
 * Opens CashbackActivity from the profile menu, building the intent with the application context
 * and launching it through the fragment's startActivity.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.activities.CashbackActivity;

class CashbackClickListener implements android.view.View.OnClickListener 
{
	final ProfilePageFragment fragment;

	CashbackClickListener(final ProfilePageFragment f)
	{
		fragment = f;
	}

	@Override
	public void onClick(final View v) 
	{
		final Intent intent= new Intent(v.getContext().getApplicationContext(),CashbackActivity.class);
		fragment.startActivity(intent);
	}
}
