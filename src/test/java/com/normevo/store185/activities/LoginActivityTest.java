/*
 * Runs one session through the login paths, starting logged out with the account row reading
 * "Login". Login refuses an empty email on the screen and a wrong password by a toast from the
 * shop. Registering returns login=10 and finishes the login screen, and logout through the
 * confirmation dialog restores "Login". A product added while logged out sends Place order to
 * login, then to the guest form, and on to MyAddressesActivity. The login options screen routes to
 * register, order confirmation and login. Activity results are passed back by hand with
 * receiveResult, because Robolectric records them without delivering them.
 */
package com.normevo.store185.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.report.CartManager;

/** Log in, register, continue as guest, the login options; the More tab and the cart see the session. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void registerLogOutLogInAndContinueAsGuest() throws Exception {
        ActivityController<MainMenuTypeThree> shown = Shopper.mainMenu();
        MainMenuTypeThree menu = shown.get();
        Shopper.tab(menu, 4);
        TextView account = (TextView) menu.findViewById(R.id.txtview_logout);
        Screens.waitFor(() -> "Login".contentEquals(account.getText()));

        // More › Login: an empty field is refused by the screen, a wrong password by the shop.
        menu.findViewById(R.id.layout_logout).performClick();
        LoginActivity login = Shopper.open(menu, LoginActivity.class);
        // The guest button is hidden when login is opened from the More tab. It is used later,
        // when login is reached from Place order.
        assertFalse(login.findViewById(R.id.login_guest_button).isShown());
        EditText email = (EditText) login.findViewById(R.id.login_email_edittext);
        login.findViewById(R.id.login_button).performClick();
        // With the email empty, the click only sets an error on the field.
        assertNotNull(email.getError());
        email.setText("asha@example.com");
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        // This account has not been registered yet, so the shop refuses the password.
        Screens.waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));

        // Register with the form the shop describes.
        login.findViewById(R.id.login_register_button).performClick();
        Intent registerIntent = shadowOf(login).getNextStartedActivity();
        LoginRegisterActivity register = Robolectric.buildActivity(LoginRegisterActivity.class, registerIntent).setup().get();
        ViewGroup form = (ViewGroup) register.findViewById(R.id.register_form_container);
        // The register form's fields are built from the shop's description, so the test waits for
        // all five. The fill order is first name, last name, email, mobile and password.
        Screens.waitFor(() -> form.getChildCount() == 5);
        Shopper.fill(form, "Asha", "Rao", "asha@example.com", "9876543210", "secret1");
        register.findViewById(R.id.register_submit_button).performClick();
        Screens.waitFor(register::isFinishing);
        Intent registered = shadowOf(register).getResultIntent();
        // A missing extra would read as the default 0, so the value 10 proves the screen set it.
        assertEquals(10, registered.getIntExtra("login", 0));
        // The registration result is delivered by hand, and receiving it must finish the login
        // screen.
        shadowOf(login).receiveResult(registerIntent, Activity.RESULT_OK, registered);
        assertTrue(login.isFinishing());

        // The More tab sees the session; logging out there ends it.
        shown.pause().resume();
        Screens.waitFor(() -> "Logout".contentEquals(account.getText()));
        menu.findViewById(R.id.layout_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you wish to logout?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> "Login".contentEquals(account.getText()));

        // Logged out, the cart's Place order asks for a login that may be a guest's; then it goes on to the addresses.
        Product belt = new Product();
        belt.setId("1010");
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(menu, ProductDetailsActivity.class).putExtra("TAG", belt)).setup().get();
        Screens.waitFor(() -> Screens.texts(page).contains("Leather Belt"));
        page.findViewById(R.id.btn_add_to_cart).performClick();
        Screens.waitFor(() -> CartManager.getInstance(page).getCartItems().size() == 1);
        Shopper.tab(menu, 2);
        Screens.waitFor(() -> menu.findViewById(R.id.btn_place_order).isShown());
        menu.findViewById(R.id.btn_place_order).performClick();
        Screens.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        // The intent is peeked, not taken, so Shopper.open can still use it. It is kept so the
        // menu's request can be answered later.
        Intent toLogin = shadowOf(menu).peekNextStartedActivity();
        login = Shopper.open(menu, LoginActivity.class);
        login.findViewById(R.id.login_guest_button).performClick();
        Intent guestIntent = shadowOf(login).getNextStartedActivity();
        GuestLoginActivity guest = Robolectric.buildActivity(GuestLoginActivity.class, guestIntent).setup().get();
        ViewGroup guestForm = (ViewGroup) guest.findViewById(R.id.guest_form_container);
        Screens.waitFor(() -> guestForm.getChildCount() == 3);
        Shopper.fill(guestForm, "Ravi", "ravi@example.com", "9123456780");
        guest.findViewById(R.id.guest_submit_button).performClick();
        Screens.waitFor(guest::isFinishing);
        // Results are passed back in a chain, guest to login and then login to menu, each paired
        // with the intent its caller started.
        shadowOf(login).receiveResult(guestIntent, Activity.RESULT_OK, shadowOf(guest).getResultIntent());
        shadowOf(menu).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        Screens.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Shopper.started(menu, MyAddressesActivity.class);

        // Login options: continue goes to order confirmation, register to its form, a login as well.
        LoginOptionActivity options = Robolectric.buildActivity(LoginOptionActivity.class).setup().get();
        options.findViewById(R.id.login_option_register_button).performClick();
        Shopper.started(options, LoginRegisterActivity.class);
        options.findViewById(R.id.login_option_continue_button).performClick();
        Shopper.started(options, OrderConfirmationActivity.class);
        options = Robolectric.buildActivity(LoginOptionActivity.class).setup().get();
        options.findViewById(R.id.login_option_login_button).performClick();
        // As with Place order, the login intent is peeked and kept so the result can be sent back
        // to the options screen.
        Intent loginIntent = shadowOf(options).peekNextStartedActivity();
        login = Shopper.open(options, LoginActivity.class);
        Shopper.logIn(login, "asha@example.com");
        shadowOf(options).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        Shopper.started(options, OrderConfirmationActivity.class);
    }
}
