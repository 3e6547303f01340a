// Stand-in for Fabric (not served by any registry here): with() only keeps the kits it is given; no reports are sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        // A new instance on each call; the real with() keeps a single one.
        return new Fabric(kits);
    }
}
