// Stand-in for the Google Mobile Ads SDK (an ad service, served by no registry here): a request
// carries nothing, since no ad is fetched.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        /**
         * This ignores deviceId, while the real Builder records it.
         */
        public Builder addTestDevice(String deviceId)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
