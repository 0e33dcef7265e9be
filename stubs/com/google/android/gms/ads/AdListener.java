// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the callbacks an ad
// reports to, with only the members this app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
