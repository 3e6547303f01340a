package com.normevo.store185.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.cart.CartFragment;
import com.normevo.store185.cart.CheckoutWebViewFragment;
import com.normevo.store185.cart.MorePageFragment;
import com.normevo.store185.cart.ProfilePageFragment;
import com.normevo.store185.data.ResultListener;

import org.json.JSONObject;

import java.util.ArrayList;

import privaza.android.baselib.report.CartManager;
import privaza.android.webview.WebViewFragment;

/**
 * Shows one feature outside the tabs, chosen by container_id of the feature_details extra:
 * "1" checkout, "2" cart, "3" info page, "4" web page, "5" favourites.
 */
public class MainActivityContainer extends BaseActivity implements ResultListener {

    Fragment activeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_container);
        try {
            // A missing or malformed feature_details extra lands in the catch and leaves the frame
            // empty.
            JSONObject details = new JSONObject(getIntent().getStringExtra("feature_details"));
            // The toolbar takes the activity title when it is set up.
            setTitle(details.optString("feature_name"));
            // After recreation the fragment manager restores the fragment, so one is added only on
            // first start; activeFragment stays null until setActiveFragment is called.
            if (savedInstanceState == null) {
                // getString throws if container_id is absent, unlike the optString used for the
                // title.
                String containerId = details.getString("container_id");
                Fragment fragment;
                if (containerId.equals("1")) {
                    fragment = new CheckoutWebViewFragment();
                } else if (containerId.equals("2")) {
                    fragment = new CartFragment();
                } else if (containerId.equals("3")) {
                    fragment = new MorePageFragment();
                } else if (containerId.equals("4")) {
                    fragment = new WebViewFragment();
                } else {
                    fragment = new ProfilePageFragment();
                }
                // The fragments read feature_details, payment_amount and orderId from their
                // arguments.
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.main_container_frame, fragment).commit();
                activeFragment = fragment;
            }
        } catch (Exception e) {
            report(e);
        }
    }

    /**
     * Called by a fragment when it becomes active, so the menu is rebuilt and the cart icon shown
     * or hidden.
     */
    public void setActiveFragment(Fragment fragment) {
        activeFragment = fragment;
        invalidateOptionsMenu();
    }

    /** Every feature but the cart itself shows the cart icon with the item count. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem cartItem = menu.findItem(R.id.action_cart);
        // While the cart is the active fragment, the item keeps the visibility the menu defines.
        if (cartItem != null && !(activeFragment instanceof CartFragment)) {
            cartItem.setVisible(true);
            View cartView = cartItem.getActionView();
            ArrayList items = CartManager.getInstance(this).getCartItems();
            ((TextView) cartView.findViewById(R.id.cart_custom_menu_textView))
                    .setText(String.valueOf(items == null ? 0 : items.size()));
            cartView.setOnClickListener(new CartOpenClickListener(this));
        }
        return true;
    }

    /** The tabs live in the main menu under this screen: close and let it show featureId. */
    public void changeTab(String featureId, String action) {
        // These static fields carry the choice to the main menu, which has to read them after this
        // screen finishes.
        MainMenuTypeThree.redirectFeature = featureId;
        MainMenuTypeThree.redirectPending = true;
        finish();
    }

    /** The cart changed (add to cart from favourites): refresh the count. */
    public void onComplete() {
        invalidateOptionsMenu();
    }
}
