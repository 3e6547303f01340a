// Stand-in for Crashlytics (not served by any registry here): the Builder the app calls, nothing else.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    final CrashlyticsCore core;

    /**
     * Package-private here; the real Crashlytics also has a public no-argument constructor.
     */
    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
