/*
 * Feeds replies straight to MoreMessageHandler on a live More tab and counts the rows in the
 * Information section. This pins which page entries get a row, what a "null" title shows, and what
 * a failed or an empty reply does to the section.
 */
package com.normevo.store185.cart;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The More tab's list rules: a list entry needs a url, an HTML body or a body; a "null" title shows blank; a failed reload keeps the rows. */
@RunWith(RobolectricTestRunner.class)
public class MoreListRulesTest {

    /**
     * pages may be null, as in the failed reply below.
     */
    private static Message reply(boolean status, String pages) {
        Message msg = Message.obtain(null, 38);
        Bundle data = new Bundle();
        data.putBoolean("REQUEST_STATUS", status);
        data.putString("TAG", pages);
        msg.setData(data);
        return msg;
    }

    @Test
    public void onlyEntriesWithContentGetRows() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        Shopper.tab(menu, 4);
        Screens.waitFor(() -> Screens.texts(menu).contains("Privacy policy"));
        MoreFragment more = Shopper.fragment(menu, MoreFragment.class);
        ViewGroup info = (ViewGroup) menu.findViewById(R.id.more_info_LinearLayout);

        MoreMessageHandler handler = new MoreMessageHandler(more);
        // Of the four entries, an empty url does not count, "null" with a body gets a blank-titled
        // row, body_html counts, and an entry with only a title gets none, so two rows result.
        handler.handleMessage(reply(true, "[{\"title\":\"Gift cards\",\"url\":\"\"},{\"title\":\"null\",\"body\":\"Plain text\"},"
                + "{\"title\":\"Care guide\",\"body_html\":\"<p>Wash cold</p>\"},{\"title\":\"Empty\"}]"));
        assertEquals(2, info.getChildCount());
        assertEquals("", ((TextView) info.getChildAt(0).findViewById(R.id.more_list_item_TextView)).getText().toString());
        assertEquals("Care guide", ((TextView) info.getChildAt(1).findViewById(R.id.more_list_item_TextView)).getText().toString());

        // A failed reply leaves both rows and the section visible; an empty list then hides the
        // section.
        handler.handleMessage(reply(false, null));
        assertEquals(2, info.getChildCount());
        assertEquals(View.VISIBLE, info.getVisibility());
        handler.handleMessage(reply(true, "[]"));
        assertEquals(View.GONE, info.getVisibility());
    }
}
