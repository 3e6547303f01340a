/*
 * Add-to-cart handler of the variant chooser, which re-runs the dialog's matching first. On a
 * match it builds a CartItem from the dialog's product, quantity, variant index and chosen variant
 * id. It then shows the owner's progress dialog, hands the item to the owner's sendRequest with
 * code 9, and closes the chooser. Otherwise it names the first unselected option in a message and
 * leaves the dialog open.
 */
package com.normevo.store185.cart;

import android.os.Bundle;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.report.ExceptionReporter;

class VariantAddToCartClickListener implements View.OnClickListener {

    final VariantsChooserDialog dialog;

    VariantAddToCartClickListener(VariantsChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {

            // Returns -1 when a variant matched, when nothing is left to select, or when the product
            // has no options; any other value is the first option still unselected.
            int indexOfmatchingItem = dialog.findMatchingIndex();
            if (indexOfmatchingItem == -1) {
                CartItem item = new CartItem();

                item.setProduct(dialog.product);
                item.setQuantity(dialog.quantity);
                item.setVariantIndex(dialog.selectedIndex);
                // selectedVariantItem is set by the dialog's updateSelectedVariant during
                // rendering; this line does not refresh it from the index just recomputed.
                item.setVariantId(dialog.selectedVariantItem.getId());

                dialog.owner.progressDialog.setTitle(dialog.owner.getResources().getString(R.string.adding_to_cart));
                dialog.owner.progressDialog.setMessage(dialog.owner.getResources().getString(R.string.please_wait_msg));
                dialog.owner.progressDialog.show();

                Bundle bundle = new Bundle();
                bundle.putString("TAG", dialog.owner.getString(R.string.add));
                bundle.putSerializable(dialog.owner.getString(R.string.cart_item), item);
                dialog.owner.sendRequest(9, bundle);

                dialog.cancel();
            } else {

                // When the returned index is outside the option list, the message falls back to
                // "Please Select Product".
                String optionName = "Product";
                if (dialog.options.size() > indexOfmatchingItem) {
                    ProductOption option = dialog.options.get(indexOfmatchingItem);
                    optionName = option.getName();
                }
                dialog.owner.showMessage("Please Select " + optionName);
                dialog.owner.progressDialog.dismiss();
            }


        } catch (Exception e) {

            // Failures are reported under the simple class name of the dialog's context, and the
            // chooser stays open.
            new ExceptionReporter(dialog.owner.getActivity(), e,
                    dialog.owner.getResources().getString(R.string.app_id), dialog.owner.getResources().getString(R.string.api_key), dialog.getContext().getClass().getSimpleName()).execute();


        }
    }

}
