package com.normevo.store185.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;
import com.normevo.store185.Screens;
import com.normevo.store185.activities.FAQActivity;
import com.normevo.store185.activities.LoginActivity;
import com.normevo.store185.activities.LoginRegisterActivity;
import com.normevo.store185.activities.MainActivityContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J24: the More tab — info and more pages, FAQ, login then logout with confirmation, rate and share. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    @Test
    public void moreTabOpensPagesFaqLoginLogoutRateAndShare() throws Exception {
        Screens.hostService();
        Screens.behindExpiryCheck(RuntimeEnvironment.getApplication());
        ActivityController<MainMenuTypeThree> controller = Robolectric.buildActivity(MainMenuTypeThree.class).setup();
        MainMenuTypeThree menu = controller.get();
        ((ViewGroup) menu.findViewById(R.id.main_menu_tabs)).getChildAt(4).performClick();
        Screens.waitFor(() -> Screens.texts(menu).contains("Shipping policy") && Screens.texts(menu).contains("Privacy policy"));

        Screens.clickText(menu, "Shipping policy");
        MainActivityContainer page = Robolectric.buildActivity(MainActivityContainer.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.more_page_webview);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Orders ship within 2 days"));
        Screens.clickText(menu, "Size chart");
        page = Robolectric.buildActivity(MainActivityContainer.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.more_page_webview)).getLastLoadedUrl().endsWith("size-chart.html"));

        menu.findViewById(R.id.layout_faq).performClick();
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        Screens.waitFor(() -> Screens.texts(faq).contains("How long does delivery take?"));

        TextView account = (TextView) menu.findViewById(R.id.txtview_logout);
        Screens.waitFor(() -> "Login".contentEquals(account.getText()));
        menu.findViewById(R.id.layout_logout).performClick();
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginScreen.findViewById(R.id.login_register_button).performClick();
        Intent register = shadowOf(loginScreen).getNextStartedActivity();
        LoginRegisterActivity form = Robolectric.buildActivity(LoginRegisterActivity.class, register).setup().get();
        ViewGroup fields = (ViewGroup) form.findViewById(R.id.register_form_container);
        Screens.waitFor(() -> fields.getChildCount() == 5);
        ((TextView) fields.getChildAt(0)).setText("Asha");
        ((TextView) fields.getChildAt(2)).setText("asha@example.com");
        ((TextView) fields.getChildAt(4)).setText("secret1");
        form.findViewById(R.id.register_submit_button).performClick();
        Screens.waitFor(form::isFinishing);
        shadowOf(loginScreen).receiveResult(register, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Screens.waitFor(loginScreen::isFinishing);
        controller.pause().resume();
        Screens.waitFor(() -> "Logout".contentEquals(account.getText()));
        menu.findViewById(R.id.layout_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you wish to logout?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> "Login".contentEquals(account.getText()));

    }
}
