/*
 * Tests a logged-in customer's address book from an empty list through add, edit and choosing an
 * address for delivery. The book is built from the intent the menu started, and its controller is
 * kept so each save can pause and resume it and wait for the new text. The add form picks country,
 * state and city from the shop's lists. A pincode the shop refuses (400001) leaves the form open
 * until 560001 is entered. Editing reopens the form with its lists already set, and delivery needs
 * a selected row before it finishes with the chosen Address as its result.
 */
package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import privaza.android.baselib.model.Address;

/** The address book — add an address from the location lists, edit it, choose it for delivery after the pincode check. */
@RunWith(RobolectricTestRunner.class)
public class MyAddressesActivityTest {

    @Test
    public void addEditAndDeliverToAnAddress() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        Shopper.logIn("asha@example.com");
        Shopper.tab(menu, 3);
        menu.findViewById(R.id.txtView_My_Account).performClick();
        menu.findViewById(R.id.layout_my_addresses).performClick();
        // The book is built from the exact intent the menu started, so it gets any extras the menu
        // sent.
        ActivityController<MyAddressesActivity> shown = Robolectric.buildActivity(MyAddressesActivity.class,
                Shopper.started(menu, MyAddressesActivity.class)).setup();
        MyAddressesActivity book = shown.get();
        ListView list = (ListView) book.findViewById(R.id.myaddresses_listview);
        // A fresh login has no addresses, so the empty-state text must show first.
        Screens.waitFor(() -> book.findViewById(R.id.myaddresses_empty_textview).isShown());

        // Add: country, state and city come from the shop's lists, one after the other.
        book.findViewById(R.id.myaddresses_add_button).performClick();
        EditAddressActivity edit = Shopper.open(book, EditAddressActivity.class);
        // Country, state and city are chosen in this order. Each choose call waits until its list
        // has loaded.
        choose(edit, R.id.editaddress_country_spinner, "India");
        choose(edit, R.id.editaddress_state_spinner, "Karnataka");
        choose(edit, R.id.editaddress_city_spinner, "Bengaluru");
        type(edit, R.id.editaddress_name_edittext, "Asha Rao");
        type(edit, R.id.editaddress_mobile_edittext, "9876543210");
        type(edit, R.id.editaddress_address_edittext, "12 MG Road");
        type(edit, R.id.editaddress_pincode_edittext, "400001");
        edit.findViewById(R.id.editaddressactivity_verify_button).performClick();
        // The verify button refuses 400001 with a toast while the form stays open. The pincode is
        // then replaced before saving.
        Screens.waitFor(() -> "Sorry, we do not deliver to 400001 yet".equals(ShadowToast.getTextOfLatestToast()));
        type(edit, R.id.editaddress_pincode_edittext, "560001");
        // The new row's text joins city and pincode as "Bengaluru - 560001".
        save(edit, shown, "Bengaluru - 560001");

        // Edit: the form comes filled in, its lists at the address's places; the list shows the change.
        list.getChildAt(0).findViewById(R.id.myaddresses_item_row_edit_view).performClick();
        EditAddressActivity change = Shopper.open(book, EditAddressActivity.class);
        Spinner city = (Spinner) change.findViewById(R.id.editaddress_city_spinner);
        // The edit form must come back with its city list set to the saved city.
        Screens.waitFor(() -> "Bengaluru".equals(city.getSelectedItem()));
        type(change, R.id.editaddress_name_edittext, "Asha R.");
        save(change, shown, "Asha R.");
        // Still one entry: the edit changed the address instead of adding a second one.
        assertEquals(1, list.getAdapter().getCount());

        // Deliver here: nothing chosen is refused; the chosen address passes the pincode check and goes back.
        book.findViewById(R.id.myaddresses_deliver_button).performClick();
        // Deliver with no row selected must be refused with this toast.
        assertEquals("Please add address for delivery.", ShadowToast.getTextOfLatestToast());
        list.performItemClick(list.getChildAt(0), 0, 0);
        book.findViewById(R.id.myaddresses_deliver_button).performClick();
        Screens.waitFor(book::isFinishing);
        Intent result = shadowOf(book).getResultIntent();
        // The result extra's key is the string resource R.string.add, not a literal.
        assertEquals("Asha R.", ((Address) result.getSerializableExtra(book.getString(R.string.add))).getName());
    }

    /** Saves the form; the address book, shown again, shows the text. */
    private static void save(EditAddressActivity form, ActivityController<MyAddressesActivity> shown, String text) {
        // The form must finish before the book is resumed, so the book shows the saved address.
        form.findViewById(R.id.editaddressactivity_submit_button).performClick();
        Screens.waitFor(form::isFinishing);
        shown.pause().resume();
        Screens.waitFor(() -> Screens.texts(shown.get()).contains(text));
    }

    /**
     * Waits until the list has more than one entry, then selects the last position whose item
     * equals the value. If nothing matches, the selection is left as it was.
     */
    private static void choose(EditAddressActivity screen, int spinnerId, String value) {
        Spinner spinner = (Spinner) screen.findViewById(spinnerId);
        Screens.waitFor(() -> spinner.getCount() > 1);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
    }

    /**
     * Replaces the field's whole text.
     */
    private static void type(EditAddressActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
