// Stand-in for the Google Mobile Ads SDK (an ad service, served by no registry here): an ad is
// loaded as soon as it is asked for, and showing it closes it at once through the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        // No onAdLoaded call follows, unlike the SDK.
        loaded = true;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        loaded = false;
        if (adListener != null)
        {
            adListener.onAdClosed();
        }
    }
}
