/*
 * Caches one row's swatch, label and check box; ColorAdapter stores it as the row's tag.
 */
package com.normevo.store185.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class ColorViewHolder {

	final ColorAdapter adapter;

	View colorView;
	TextView label;
	CheckBox checkBox;

	ColorViewHolder(ColorAdapter adapter) {
		this.adapter = adapter;
	}

}
