/*
 * Checks the filter screen of a product list opened from the home collection tagged 2. Robolectric
 * does not carry a result from one activity to another. So openFilter builds the filter screen
 * from the intent the list started, and the test hands that screen's result back with
 * receiveResult. Three rounds share one list: tick value 1 and apply, then reset and apply, then
 * tick value 1 again with the network gone when the result lands and retry once it is back.
 */
package com.normevo.store185.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;
import com.normevo.store185.activities.FilterActivity2;
import com.normevo.store185.activities.ProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The product list's filter screen narrows the list to the ticked values; reset shows all again. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Test
    public void tickedValuesNarrowTheListAndResetWidensIt() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        View collections = menu.findViewById(R.id.home_screen_collections_LinearLayout);
        Screens.waitFor(() -> collections.findViewWithTag(2) != null);
        collections.findViewWithTag(2).performClick();
        ProductActivity list = Shopper.open(menu, ProductActivity.class);
        RecyclerView products = (RecyclerView) list.findViewById(R.id.product_recyclerview);
        // The list must hold at least five rows before filtering, so a narrowed count of 3 is a
        // real change.
        Screens.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() >= 5);

        // Vendor "Carry": the tote bag and the scarf.
        FilterActivity2 filter = openFilter(list);
        ((ListView) filter.findViewById(R.id.filter2_values_listview)).getChildAt(1).performClick();
        filter.findViewById(R.id.filter2_apply_button).performClick();
        // getNextStartedActivity pops the filter intent that openFilter only peeked, pairing the
        // result with the request the list made.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        Screens.waitFor(() -> products.getAdapter().getItemCount() == 3);
        String texts = Screens.show(list, "filtered_list");
        assertTrue(texts, texts.contains("Canvas Tote Bag") && texts.contains("Wool Scarf") && !texts.contains("Leather Belt"));

        filter = openFilter(list);
        filter.findViewById(R.id.filter2_reset_button).performClick();
        filter.findViewById(R.id.filter2_apply_button).performClick();
        // Reset followed by apply still answers RESULT_OK, so the list reloads without the filter.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        Screens.waitFor(() -> products.getAdapter().getItemCount() >= 5);
        assertTrue(Screens.show(list, "unfiltered_list").contains("Leather Belt"));

        // Applied with no network, the filter says so; its Retry, once online, lists the filtered products.
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be put back before Retry is tapped.
        NetworkInfo online = cm.getActiveNetworkInfo();
        filter = openFilter(list);
        ((ListView) filter.findViewById(R.id.filter2_values_listview)).getChildAt(1).performClick();
        filter.findViewById(R.id.filter2_apply_button).performClick();
        // Dropped only after the filter has applied its choice, so the missing network is met when
        // the list handles the result.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        assertTrue(list.findViewById(R.id.error_screen_retry_btn).isShown());
        assertEquals(list.getString(R.string.check_internet), ((TextView) list.findViewById(R.id.error_screen_description)).getText().toString());
        shadowOf(cm).setActiveNetworkInfo(online);
        list.findViewById(R.id.error_screen_retry_btn).performClick();
        // Retry keeps the ticked vendor: the count is 3 again, not the five or more of the
        // unfiltered list.
        Screens.waitFor(() -> products.isShown() && products.getAdapter().getItemCount() == 3);
        texts = Screens.show(list, "filtered_list_after_retry");
        assertTrue(texts, texts.contains("Canvas Tote Bag") && texts.contains("Wool Scarf") && !texts.contains("Leather Belt"));
    }

    /**
     * Taps the list's filter bar and builds a fully set up filter screen from the intent that tap
     * started. peekNextStartedActivity leaves the intent queued for the caller's later
     * getNextStartedActivity. The wait for value rows matters because callers click getChildAt(1),
     * which is null until the list view has its children.
     */
    private static FilterActivity2 openFilter(ProductActivity list) {
        list.findViewById(R.id.linear_layout_filter).performClick();
        Intent open = shadowOf(list).peekNextStartedActivity();
        FilterActivity2 filter = Robolectric.buildActivity(FilterActivity2.class, open).setup().get();
        Screens.waitFor(() -> ((ListView) filter.findViewById(R.id.filter2_values_listview)).getChildCount() > 0);
        return filter;
    }
}
