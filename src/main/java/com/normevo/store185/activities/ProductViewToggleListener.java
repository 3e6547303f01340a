/*
 * Switches the product list between grid and list layouts when a menu item is tapped, keeping
 * gridView in step with the attached layout manager. It then refreshes the adapter and rebuilds
 * the options menu.
 */
package com.normevo.store185.activities;

import android.view.MenuItem;

class ProductViewToggleListener implements MenuItem.OnMenuItemClickListener {
    final ProductActivity productActivity;

    ProductViewToggleListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any other title, compared without case, selects the list layout.
        if (item.getTitle().toString().equalsIgnoreCase("grid_view")) {
            productActivity.productRecycler.setLayoutManager(productActivity.gridLayoutManager);
            productActivity.gridView = true;
            productActivity.refreshAdapter(true);
        } else {
            productActivity.productRecycler.setLayoutManager(productActivity.listLayoutManager);
            productActivity.gridView = false;
            productActivity.refreshAdapter(true);
        }

        productActivity.invalidateOptionsMenu();

        // Returning false leaves the click unconsumed, so the menu's normal item handling can
        // still run.
        return false;
    }
}
