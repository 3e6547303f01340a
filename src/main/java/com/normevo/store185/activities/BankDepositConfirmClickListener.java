/*
 * Shows a yes/cancel confirmation dialog when its view is clicked. The positive button goes to a
 * ThankYouDialogListener and the negative to a NoOpDialogListener, both built around this
 * listener.
 */
package com.normevo.store185.activities;

import android.app.AlertDialog;
import android.view.View;

import com.normevo.store185.R;

final class BankDepositConfirmClickListener implements View.OnClickListener {
	final BankDepositActivity activity;

	BankDepositConfirmClickListener(final BankDepositActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {

		// The activity is the dialog's context, so the dialog appears in that activity's window.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.confirm_noted_bank_details)
				.setPositiveButton("Yes, proceed.",
						new ThankYouDialogListener(this))
				.setNegativeButton("Cancel", new NoOpDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();

	}

}
