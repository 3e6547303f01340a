package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J23: My account › Settings › Edit profile saves the customer's name at the shop. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void settingsEditProfileSavesTheName() throws Exception {
        Screens.hostService();
        Screens.behindExpiryCheck(RuntimeEnvironment.getApplication());
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
        String customer = Shopper.logIn("asha@example.com");
        ((ViewGroup) menu.findViewById(R.id.main_menu_tabs)).getChildAt(3).performClick();
        menu.findViewById(R.id.txtView_My_Account).performClick();
        menu.findViewById(R.id.layout_my_settings).performClick();
        SettingsActivity settings = Shopper.open(menu, SettingsActivity.class);
        settings.findViewById(R.id.layout_edit_profile).performClick();
        EditProfileActivity edit = Shopper.open(settings, EditProfileActivity.class);
        EditText first = (EditText) edit.findViewById(R.id.editprofile_first_name_edittext);
        Screens.waitFor(() -> "Asha".contentEquals(first.getText()));

        first.setText("");
        edit.findViewById(R.id.editprofile_save_button).performClick();
        Screens.waitFor(() -> "Please enter your first name".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Asha", name(customer));
        first.setText("Asha Devi");
        edit.findViewById(R.id.editprofile_save_button).performClick();
        Screens.waitFor(edit::isFinishing);
        assertEquals("Your profile is saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha Devi", name(customer));
    }

    private static String name(String customer) throws Exception {
        return Shopper.shop("customers/" + customer, null).getString("first_name");
    }
}
