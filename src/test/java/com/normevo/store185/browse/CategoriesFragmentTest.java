package com.normevo.store185.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ExpandableListView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.Category;
/** The categories tab shows the collection tree and header banner, loads more, expands, opens a leaf. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesFragmentTest {

    @Test
    public void treeLoadsMoreExpandsAndOpensALeaf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        // Tab 1 is the categories tab.
        Shopper.tab(menu, 1);
        Screens.waitFor(() -> menu.findViewById(R.id.explist_itemCategories) != null);
        ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.explist_itemCategories);
        // The first page holds the custom collections; with its end in view (at once, if the pagination
        // setting came before the list was laid out) the smart ones follow them.
        Screens.waitFor(() -> list.getExpandableListAdapter() != null && list.getCount() >= 6);
        // Selecting row 4 brings the list's end into view; 9 rows are the custom collections and
        // then the smart ones.
        list.setSelection(4);
        Screens.waitFor(() -> list.getCount() == 9);
        assertEquals("Accessories", ((Category) list.getExpandableListAdapter().getGroup(3)).getTitle());
        assertEquals("Under Rs. 500", ((Category) list.getExpandableListAdapter().getGroup(6)).getTitle());

        // The header banner opens the product list of category 202.
        menu.findViewById(R.id.categoriesPage_header_image).performClick();
        assertEquals("202", shadowOf(menu).getNextStartedActivity().getStringExtra("ID"));
        // Position 1 is the first group; once it is expanded, position 2 is its first child.
        list.performItemClick(null, 1, 0);
        assertTrue(list.isGroupExpanded(0));
        list.performItemClick(null, 2, 0);
        Intent products = shadowOf(menu).getNextStartedActivity();
        assertEquals("105", products.getStringExtra("ID"));
        assertEquals("T-Shirts", products.getStringExtra(app.getString(R.string.title)));
        // A collection without sub-collections opens too; the tapped ones keep their names in the list.
        list.performItemClick(null, 4, 0);
        assertEquals("103", shadowOf(menu).getNextStartedActivity().getStringExtra("ID"));
        assertEquals("T-Shirts", ((Category) list.getItemAtPosition(2)).getTitle());
        assertEquals("Kids", ((Category) list.getItemAtPosition(4)).getTitle());

        // The service's broadcast refreshes the list, custom collections only after a full page.
        AtomicInteger refreshed = new AtomicInteger();
        list.getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshed.incrementAndGet();
            }
        });
        // Size 3 is short of a full page, so this custom-collection broadcast must not refresh the
        // list.
        app.sendBroadcast(new Intent("category_broadcast").putExtra("type", app.getString(R.string.custom_collection)).putExtra("size", 3));
        // An always-true wait only lets queued work run before checking that no refresh came.
        Screens.waitFor(() -> true);
        assertEquals(0, refreshed.get());
        app.sendBroadcast(new Intent("category_broadcast").putExtra("type", app.getString(R.string.smart_collection)));
        Screens.waitFor(() -> refreshed.get() == 1);
    }
}
