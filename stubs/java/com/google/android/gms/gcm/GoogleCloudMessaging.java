// Stand-in for Google Play services' GoogleCloudMessaging (a push service is not rebuilt here):
// only the members the app calls. register() issues a registration token for this device and sender.
package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;
import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("INVALID_SENDER");
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Made locally and the same every call; the real register() gets its token from Google's
        // servers.
        return UUID.nameUUIDFromBytes((device + ":" + String.join(",", senderIds)).getBytes()).toString();
    }
}
