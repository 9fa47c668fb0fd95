// Stand-in for the Google Mobile Ads SDK (an ad service, served by no registry here): no ads are
// fetched or shown. Only the members that the app calls.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdClosed()
    {
    }
}
