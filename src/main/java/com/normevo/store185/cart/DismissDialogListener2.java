package com.normevo.store185.cart;

import android.content.DialogInterface;

/**
 * Cancel action of the logout confirmation; only dismisses, state is left unchanged.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final MoreFragment owner;

	DismissDialogListener2(MoreFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
