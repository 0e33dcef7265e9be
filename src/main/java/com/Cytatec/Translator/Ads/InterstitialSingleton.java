/*
 * Keeps one process-wide interstitial ad that starts loading when the object is built and reloads
 * after each close or failed load. It tells an optional listener when the ad is closed. The first
 * getInstance call fixes the context and the initial listener. Later calls return the same object
 * and ignore their arguments, so setAdsListener is the way to change the listener afterwards.
 * Callers show the ad through getInterstitialAd.
 */
package com.Cytatec.Translator.Ads;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hummesLLc.convertsoeechtotext_voicetotext.R;

public class InterstitialSingleton {

    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static InterstitialSingleton INSTANCE;
    private Context context;
    private InterstitialAd mInterstitialAd;
    private AdsListener adsListener;

    private InterstitialSingleton(Context context, @Nullable AdsListener adsListener) {
        this.context = context;
        this.adsListener = adsListener;
        setupAd();
    }

    public static InterstitialSingleton getInstance(Context appContext) {
        if (INSTANCE == null) {
            // Stores the application context rather than the caller's, so the singleton does not
            // hold on to an activity.
            INSTANCE = new InterstitialSingleton(appContext.getApplicationContext(), null);
        }

        return INSTANCE;
    }

    public static InterstitialSingleton getInstance(Context appContext, AdsListener adsListener) {
        if (INSTANCE == null) {
            INSTANCE = new InterstitialSingleton(appContext.getApplicationContext(), adsListener);
        }

        return INSTANCE;
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    private void setupAd() {

        final AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        mInterstitialAd = new InterstitialAd(context.getApplicationContext());
        mInterstitialAd.setAdUnitId(context.getString(R.string.admob_interistitial));
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading before notifying the listener keeps a fresh ad loading for the next
                // show.
                mInterstitialAd.loadAd(adRequest);
                if (adsListener != null) {
                    adsListener.onAdClosed();
                }
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Retries with the same request as soon as a load fails.
                mInterstitialAd.loadAd(adRequest);
                super.onAdFailedToLoad(i);
            }
        });
    }

    public interface AdsListener {
        void onAdClosed();
    }

    public InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

}
