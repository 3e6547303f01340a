/*
 * Picasso callback that ignores both outcomes; it ends ImageLoadCallback's retry, so a second
 * failure leaves the view as it is.
 */
package com.normevo.store185.cart;

import com.squareup.picasso.Callback;

class EmptyImageCallback implements Callback {

	final ImageLoadCallback parent;

	EmptyImageCallback(final ImageLoadCallback callback) {
		this.parent = callback;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onError() {
	}

}
