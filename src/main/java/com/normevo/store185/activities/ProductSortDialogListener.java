/*
 * Applies the sort option chosen in the sort dialog. When connected, it records the previous and
 * new sort orders, shows the spinner over a hidden list, sends request 13 with the category,
 * current products and both orders, then logs an analytics event. When offline, it only shows a
 * toast. On both paths the dialog is dismissed and updateSortColor runs.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.report.AppConfig;

class ProductSortDialogListener implements DialogInterface.OnClickListener {
    final ProductActivity productActivity;
    /**
     * These are the dialog labels, used here only for the analytics label; sort values come from
     * productActivity.sortOptions at the same index.
     */
    final CharSequence[] sortOptions;

    ProductSortDialogListener(ProductActivity productActivity, CharSequence[] sortOptions) {
        this.productActivity = productActivity;
        this.sortOptions = sortOptions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (productActivity.session.isConnected()) {
            String lastSortOrder = "";
            // A selectedSort of -1 means nothing has been sorted yet, so lastSortOrder stays
            // empty. Example: moving from option 0 to option 2 sends option 0's value as
            // LAST_SORT_ORDER and option 2's value as both SORT_ORDER and ID.
            if (productActivity.selectedSort != -1) {
                lastSortOrder = productActivity.sortOptions.get(productActivity.selectedSort)
                        .getValue().toString();
                productActivity.selectedSort = which;
            } else {
                productActivity.selectedSort = which;
            }
            productActivity.sortOrder = productActivity.sortOptions
                    .get(productActivity.selectedSort).getValue()
                    .toString();
            productActivity.productProgress.setVisibility(View.VISIBLE);
            productActivity.productRecycler.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("ID", productActivity.sortOptions
                    .get(which).getValue().toString());
            bundle.putString("CATEGORY_ID", String.valueOf(productActivity.categoryId));
            // The current product list is sent as a Serializable under a key taken from a string
            // resource.
            bundle.putSerializable(productActivity.getResources()
                    .getString(R.string.product_list), productActivity.products);
            bundle.putString("LAST_SORT_ORDER", lastSortOrder);
            bundle.putString("SORT_ORDER", productActivity.sortOrder);
            productActivity.sendRequest(13, bundle);
            // Tracking errors are only printed, so a failed event never blocks the sort request
            // already sent.
            try {
                productActivity.settings.trackEvent(productActivity.getString(R.string.platform_engagement),
                        productActivity.getString(R.string.action_product_sort),
                        AppConfig.instance.getAppName() + "_" + sortOptions[which].toString(), 1L,
                        "sorting_options_on_product_listings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            productActivity.showToast(productActivity
                    .getString(R.string.internet_unavailble));
        }
        // This runs on both paths, so an offline choice closes the dialog without changing
        // selectedSort or sortOrder.
        productActivity.sortDialog.dismiss();
        productActivity.updateSortColor();
    }
}
