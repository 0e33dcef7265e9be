// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad request that
// carries nothing, with only the members this app calls.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
