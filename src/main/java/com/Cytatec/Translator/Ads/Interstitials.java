/*
 * showAdd forwards each call to adsDisplay with the same context.
 */
package com.Cytatec.Translator.Ads;

import android.content.Context;

public class Interstitials {

    public void showAdd(Context context)
    {
        adsDisplay(context);
    }

    public void adsDisplay(Context context)
    {

    }
}
