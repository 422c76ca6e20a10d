// Stand-in for AdMob's AdRequest: it only carries what the app sets; no ad is requested.
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder setLocation(Location location) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
