package com.normevo.store185.services;

import static com.normevo.store185.services.Requests.bundle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.normevo.store185.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 4: the page codes as the screens send them: the More list and its switches, the shop's name, contact details. */
@RunWith(RobolectricTestRunner.class)
public class PagesRequestsTest {

    @Test
    public void pageCodesGiveWhatTheScreensRead() throws Exception {
        Requests shop = new Requests();
        JSONArray more = new JSONArray(shop.send(11, null).getString("TAG"));
        assertEquals(3, more.length());
        assertEquals("Returns", more.getJSONObject(1).getString("title"));
        assertTrue(more.getJSONObject(1).has("body_html") && more.getJSONObject(2).getString("url").endsWith("/shop/pages/size-chart.html"));
        Bundle page = shop.send(34, bundle("TAG", shop.str(R.string.more_page)));
        assertTrue(page.getBoolean(shop.str(R.string.is_contact_us)) && page.getBoolean(shop.str(R.string.is_show_your_love)));
        assertEquals("Information", page.getString(shop.str(R.string.tag_info_title)));

        assertEquals("Store 185", shop.send(14, null).getString("TAG"));
        JSONObject contact = new JSONObject(shop.send(21, null).getString("TAG"));
        assertEquals("+91-80-4000-1850", contact.getString(shop.str(R.string.contact_number)));
        assertTrue(contact.getString(shop.str(R.string.contact_address)).contains("12 MG Road"));
    }
}
