// Stand-in for Google Play services' GoogleApiAvailability (not served by any registry here):
// only the members the app calls. It reports the services as available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always 0 (ConnectionResult.SUCCESS); the real check returns an error code when the
        // services are missing or outdated.
        return 0;
    }
}
