/*
 * Handles a tap on an option value chip. It empties the options container, clears the selection at
 * this option's index and at every later index, stores the chip's tag as the new value and
 * redraws. Picking an earlier option therefore discards the choices after it.
 */
package com.normevo.store185.cart;

import android.view.View;

class VariantOptionClickListener implements View.OnClickListener {
    final VariantsChooserDialog dialog;
    final int index;

    VariantOptionClickListener(VariantsChooserDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        dialog.optionsContainer.removeAllViews();
        for (int i = this.index; i < dialog.selectedValues.length; i++) {
            dialog.selectedValues[i] = "";
        }
        dialog.selectedValues[this.index] = (String) v.getTag();
        dialog.renderOptions();
    }
}
