/*
 * Sends three push messages through a fresh service each time and counts what reaches the
 * notification shade. With the notification preference false, nothing is posted. With it true, an
 * id that is not a number and a missing id both lead to new ids, 1 and 2. A payload with no CALL
 * or SHARE keys gets no actions.
 */
package com.normevo.store185.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import com.normevo.store185.Screens;

/** Push message rules: notifications switched off show nothing; a non-numeric id gets a new one; no numbers, no actions. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    /**
     * Waits until the service stops itself, so each push has finished posting before the next one
     * starts or before assertions run.
     */
    private static GCMIntentService push(Application app, String payload) {
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        service.onStartCommand(new Intent(app, GCMIntentService.class).putExtra("message", payload), 0, 1);
        Screens.waitFor(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void switchIdAndActionsFollowThePayload() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager shade = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // commit writes synchronously, so the switch is stored before the service reads it.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("notification", false).commit();
        push(app, "{\"notification_id\":\"3\",\"title\":\"Sale\",\"message\":\"Not wanted\"}");
        // Size 0 shows that the switched-off preference suppressed the notification.
        assertEquals(0, shade.size());

        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("notification", true).commit();
        push(app, "{\"notification_id\":\"news\",\"message\":\"Fresh dresses just landed.\"}");
        push(app, "{\"message\":\"Second message\"}");
        // Only the two pushes sent while switched on are posted: "news" is not numeric and the
        // next has no id, and they take ids 1 and 2.
        assertEquals(2, shade.size());
        Notification first = shade.getNotification(1);
        assertEquals("Fresh dresses just landed.", first.extras.getString(Notification.EXTRA_TEXT));
        // Actions are null because the payload has neither a CALL nor a SHARE key.
        assertNull(first.actions);
        assertEquals("Second message", shade.getNotification(2).extras.getString(Notification.EXTRA_TEXT));
    }
}
