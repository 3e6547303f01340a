/*
 * Closes the edit dialog on cancel without changing the item's quantity or sending any update.
 */
package com.normevo.store185.cart;

import android.view.View;

class EditItemCancelClickListener implements View.OnClickListener {
    final EditCartItemDialog dialog;

    EditItemCancelClickListener(EditCartItemDialog editCartItemDialog) {
		this.dialog = editCartItemDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
