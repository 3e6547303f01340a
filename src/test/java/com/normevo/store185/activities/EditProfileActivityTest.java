/*
 * Logs in, then opens tab 3, My Account, Settings and Edit profile, and checks that saving the
 * first name reaches the shop. An empty first name must be refused with a toast while the shop's
 * record keeps "Asha". A new name must close the screen, show the saved toast and change
 * first_name at the shop.
 */
package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My account › Settings › Edit profile saves the customer's name at the shop. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void settingsEditProfileSavesTheName() throws Exception {
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        // The customer id that logIn returns is used later to read the customer record straight
        // from the shop.
        String customer = Shopper.logIn("asha@example.com");
        Shopper.tab(menu, 3);
        menu.findViewById(R.id.txtView_My_Account).performClick();
        menu.findViewById(R.id.layout_my_settings).performClick();
        SettingsActivity settings = Shopper.open(menu, SettingsActivity.class);
        settings.findViewById(R.id.layout_edit_profile).performClick();
        EditProfileActivity edit = Shopper.open(settings, EditProfileActivity.class);
        EditText first = (EditText) edit.findViewById(R.id.editprofile_first_name_edittext);
        // The form is filled from the logged-in customer, so the test waits until the first-name
        // field holds "Asha".
        Screens.waitFor(() -> "Asha".contentEquals(first.getText()));

        first.setText("");
        edit.findViewById(R.id.editprofile_save_button).performClick();
        Screens.waitFor(() -> "Please enter your first name".equals(ShadowToast.getTextOfLatestToast()));
        // Reading the shop's record after the refusal shows that the empty name was never saved.
        assertEquals("Asha", Shopper.shop("customers/" + customer, null).getString("first_name"));
        first.setText("Asha Devi");
        edit.findViewById(R.id.editprofile_save_button).performClick();
        Screens.waitFor(edit::isFinishing);
        assertEquals("Your profile is saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha Devi", Shopper.shop("customers/" + customer, null).getString("first_name"));
    }
}
