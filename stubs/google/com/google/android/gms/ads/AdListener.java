// Stand-in for AdMob's AdListener: no ad is ever served here, so no event is ever sent.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
