/*
 * Opens the product screen's sort dialog only when there is at least one sort option and at least
 * one product; otherwise the click does nothing.
 */
package com.normevo.store185.activities;

import android.view.View;

class SortClickListener implements View.OnClickListener {
    final ProductActivity activity;

    SortClickListener(ProductActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        if((this.activity.sortOptions.size()>0) && (this.activity.products!=null) && (this.activity.products.size()>0)) {
            this.activity.showSortDialog();
        }

    }
}
