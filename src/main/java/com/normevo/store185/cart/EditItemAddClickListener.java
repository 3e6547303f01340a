package com.normevo.store185.cart;

import android.view.View;

/**
 * Saves the spinner choice and closes the dialog.
 */
class EditItemAddClickListener implements View.OnClickListener {
    final EditCartItemDialog dialog;

    EditItemAddClickListener(EditCartItemDialog editCartItemDialog) {
		this.dialog = editCartItemDialog;
	}

	@Override
	public void onClick(View v) {
		// Position 0 maps to quantity 1, the reverse of the mapping used when the spinner was
		// filled; an empty list (no stock) has no selection and gives 0.
		int quantity = dialog.quantitySpinner.getSelectedItemPosition() + 1;
		// An update is sent only when a quantity was chosen and it changed, so an unchanged
		// choice makes no request.
		if (quantity > 0 && quantity != dialog.cartFragment.cartItems.get(dialog.position).getQuantity()) {
			dialog.callerCart.updateItemQuantity(dialog.position, quantity);
		}
		dialog.dismiss();
	}
}
