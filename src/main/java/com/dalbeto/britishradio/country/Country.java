package com.dalbeto.britishradio.country;

import com.dalbeto.britishradio.util.Utils;

/**
 * A country's catalogue: its constructor adds the built-in stations to the Database singleton and
 * sets where the remote rows, the logos and the interstitial ids come from.
 */
public abstract class Country
{
    protected String imageUrl;
    protected String dataUrl;
    protected String adDalbetoInterstitialId;
    protected String adHarmonyInterstitialId;
    protected String adFbenslimInterstitialId;

    public String getDataUrl()
    {
        return dataUrl;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getAdInterstitialId()
    {
        // Only FBENSLIM and HARMONY have their own ids; any other value of Utils.ui gets the
        // Dalbeto id.
        switch (Utils.ui)
        {
            case FBENSLIM: return adFbenslimInterstitialId;
            case HARMONY:  return adHarmonyInterstitialId;
            default:       return adDalbetoInterstitialId;
        }
    }
}
