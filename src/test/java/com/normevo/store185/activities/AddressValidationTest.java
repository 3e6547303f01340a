package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The address form: each field must be filled (spaces don't count), a place chosen at every level, and the shop's refusal is shown. */
@RunWith(RobolectricTestRunner.class)
public class AddressValidationTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void everyFieldAndPlaceIsRequiredAndTheShopsRefusalKeepsTheForm() throws Exception {
        Screens.hostService();
        Shopper.openShop();
        Shopper.logIn("asha@example.com");
        // The user logs in first because the form saves to the customer's account at the shop.
        EditAddressActivity form = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        Spinner country = (Spinner) form.findViewById(R.id.editaddress_country_spinner);
        Spinner state = (Spinner) form.findViewById(R.id.editaddress_state_spinner);
        Spinner city = (Spinner) form.findViewById(R.id.editaddress_city_spinner);
        View save = form.findViewById(R.id.editaddressactivity_submit_button);
        int[] fields = {R.id.editaddress_name_edittext, R.id.editaddress_mobile_edittext, R.id.editaddress_address_edittext,
                R.id.editaddress_pincode_edittext};
        String[] values = {"Asha Rao", "12", "12 MG Road", "560001"};

        // The first empty field is marked, a blank one counts as empty, and nothing is sent.
        for (int i = 0; i < fields.length; i++) {
            EditText field = (EditText) form.findViewById(fields[i]);
            // A single space counts as empty. The field gets an error and no progress dialog
            // shows, so nothing is sent.
            field.setText(" ");
            save.performClick();
            assertNotNull(field.getError());
            assertFalse(form.progressDialog.isShowing());
            // The valid value is set so that the next field becomes the first empty one.
            field.setText(values[i]);
        }

        // Country, state and city must each be chosen.
        String choose = app.getString(R.string.acc_select_location);
        Spinner[] places = {country, state, city};
        for (Spinner place : places) {
            // Each spinner fills only after the one above it is chosen, so its count is awaited.
            // Entry 0 is not a choice, and 1 is the first place.
            Screens.waitFor(() -> place.getCount() > 1);
            save.performClick();
            assertEquals(choose, ShadowToast.getTextOfLatestToast());
            assertFalse(form.progressDialog.isShowing());
            place.setSelection(1);
        }

        // The shop refuses a bad mobile number; the form stays for the mend.
        save.performClick();
        Screens.waitFor(() -> "Please enter a valid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.editaddress_mobile_edittext)).setText("9876543210");
        save.performClick();
        Screens.waitFor(form::isFinishing);
    }
}
