/*
 * Starts the push service with a JSON message carrying an id, title, text, a CALL number and a
 * SHARE text, then waits for notification 7 in the shade. It checks the notification's title and
 * text, and that its tap intent opens a screen showing the message. The CALL action opens the
 * app's settings page until CALL_PHONE is granted, and dials the number after that. SHARE starts
 * an intent with the share text and records a share event on the stub server.
 */
package com.normevo.store185.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.normevo.store185.Screens;
import com.normevo.store185.activities.HandleNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StubServer;

/** A push message shows a notification; its tap opens the message, its CALL and SHARE actions dial and share. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    @Test
    public void pushShowsANotificationWhoseTapAndActionsWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.behindExpiryCheck(app);
        Intent push = new Intent(app, GCMIntentService.class).putExtra("message", "{\"notification_id\":\"7\","
                + "\"title\":\"Sale is live\",\"message\":\"Up to 30% off this weekend.\","
                + "\"CALL\":\"+918040001850\",\"SHARE\":\"Shop the sale at Store 185\"}");
        // Calls create and then startCommand with flags 0 and start id 1, as the system would for
        // a delivered push.
        Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
        ShadowNotificationManager shade = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The numeric notification_id "7" becomes the id of the posted notification.
        Screens.waitFor(() -> shade.getNotification(7) != null);
        Notification shown = shade.getNotification(7);
        assertEquals("Store 185", shown.extras.getString(Notification.EXTRA_TITLE));
        // The title shown is the app's name, while the push title and message are joined by a
        // newline in the text.
        assertEquals("Sale is live\nUp to 30% off this weekend.", shown.extras.getString(Notification.EXTRA_TEXT));

        HandleNotificationActivity opened = Robolectric.buildActivity(HandleNotificationActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        assertTrue(Screens.texts(opened).contains("Sale is live\nUp to 30% off this weekend."));

        assertEquals("CALL", shown.actions[0].title);
        shown.actions[0].actionIntent.send();
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Without CALL_PHONE granted, the CALL action sends the user to the app's settings page
        // instead of dialing.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        shown.actions[0].actionIntent.send();
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // After the grant, the same pending intent dials the number from the payload.
        assertEquals("tel:+918040001850", shadowOf(app).getNextStartedActivity().getDataString());

        assertEquals("SHARE", shown.actions[1].title);
        shown.actions[1].actionIntent.send();
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("Shop the sale at Store 185", shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        StubServer server = Screens.server();
        // A successful share is recorded as an analytics event with the "Share Click" action.
        Screens.waitFor(() -> server.records().contains("\"action\":\"Share Click\",\"label\":\"Success\""));
    }
}
