package com.normevo.store185.activities;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Message;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.Screens;
import com.normevo.store185.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An init answer of 200 (fed to the splash's handler; the stand-in always refuses) opens the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SplashInitAcceptedTest {

    @Test
    public void acceptedInitOpensTheMainMenu() throws Exception {
        Screens.hostService();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Message reply = Message.obtain(null, 1);
        Bundle data = new Bundle();
        data.putBoolean("REQUEST_STATUS", true);
        // The server's app configuration is an answer the splash accepts.
        data.putString("RESPONSE", Screens.server().appConfig());
        reply.setData(data);
        // Calling handleMessage directly handles the reply at once, without a Looper.
        new SplashHandler(splash).handleMessage(reply);

        // started takes the main menu intent off the queue. That makes the null below mean no
        // second menu.
        Shopper.started(splash, MainMenuTypeThree.class);

        // A failed analytics request with an empty body opens no second main menu.
        Message failed = Message.obtain(null, 41);
        // The request failed and the body is empty.
        failed.setData(Shopper.bundle("REQUEST_STATUS", false, "RESPONSE", ""));
        new SplashHandler(splash).handleMessage(failed);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
