/*
 * Opens the contact screen from a tab of the main menu, checks the shown number and address, then
 * tests the call flow. Tapping the number first requests CALL_PHONE. The test grants it on the
 * shadow application and passes the grant back through onRequestPermissionsResult, after which the
 * screen must start an ACTION_CALL intent. The dialled URI keeps only the plus sign and digits:
 * "+91-80-4000-1850" becomes "tel:+918040001850".
 */
package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;

import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The contact screen shows the stand-in's address and number; tapping the number asks to call, then dials. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void showsAddressAndNumberAndDialsAfterThePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainMenuTypeThree menu = Shopper.mainMenu().get();
        Shopper.tab(menu, 4);
        // The contact row is waited on because the tab's views may not exist right after the tab
        // is selected.
        Screens.waitFor(() -> menu.findViewById(R.id.layout_contact_us) != null);
        menu.findViewById(R.id.layout_contact_us).performClick();
        ContactUsActivity contact = Shopper.open(menu, ContactUsActivity.class);
        TextView number = (TextView) contact.findViewById(R.id.txtView_contact_number);
        // The number must be both visible and non-empty before its text is compared.
        Screens.waitFor(() -> number.isShown() && number.getText().length() > 0);
        assertEquals("+91-80-4000-1850", number.getText().toString());
        assertEquals("Store 185\n12 MG Road, Bengaluru 560001",
                ((TextView) contact.findViewById(R.id.txtView_reach_us_at_address)).getText().toString());

        contact.findViewById(R.id.layout_contact_number).performClick();
        // Robolectric records the permission request without answering it, so the test reads the
        // request back to reply to it.
        ShadowActivity.PermissionsRequest asked = shadowOf(contact).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The request code and permission array go back unchanged so the activity can match the
        // reply to its own request.
        contact.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+918040001850", call.getDataString());
    }
}
