/*
 * Callback that Interstitial calls after an interstitial ad has closed.
 */
package com.dalbeto.britishradio.util;

public interface AdClosedCbk{
    void onAdClosed();
}
