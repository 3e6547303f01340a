/*
 * Negative button of MoreFragment's logout confirmation dialog. It only dismisses the dialog and
 * leaves the login state unchanged.
 */
package com.normevo.store185.cart;

import android.content.DialogInterface;

class LogoutCancelClickListener implements DialogInterface.OnClickListener {
	final MoreFragment owner;

	LogoutCancelClickListener(MoreFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
