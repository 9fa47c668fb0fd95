/*
 * Shows full-screen interstitial ads through one shared instance, with at least five minutes
 * between two shows. The first getInstance call builds the ad with the current country's ad unit
 * id and starts loading it. Each later call only replaces the callback. Show checks the screen,
 * that an ad is loaded and that the gap has passed, then shows the ad at once or after a
 * three-second waiting dialog. When the ad closes, the listener starts loading the next ad and
 * then calls the latest callback.
 */
package com.dalbeto.britishradio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalbeto.britishradio.R;
import com.dalbeto.britishradio.country.Database;

import java.util.Date;

public class Interstitial{
    /**
     * Compared with the difference of two Date millisecond times, so the unit is milliseconds:
     * 300000.
     */
    private static final int interval = 5*60*1000; // 5 minutes between two interstitials

    /**
     * Static, so the gap holds for the whole process; null until the first show(), which lets the
     * first loaded ad appear without waiting.
     */
    private static Date lastInterstitialDate=null;
    private InterstitialAd interstitial;
    private Context context;
    private AdClosedCbk cbk;
    private static Interstitial instance= null;

    /**
     * The first call fixes the context; later calls return the same instance. Each call sets the
     * callback, so the ad's close reaches the screen that asked last.
     */
    public static Interstitial getInstance(Context context, AdClosedCbk cbk)
    {
        if (instance == null)
        {
            instance = new Interstitial(context);
        }
        else if (instance.context != context)
        {
            Utils.log("not the same context");
        }
        else{
            Utils.log("it is the same context ");
        }
        instance.cbk = cbk;
        return instance;
    }

    private Interstitial(Context context){
        this.context = context;
        Utils.log("inter const");

        interstitial = new InterstitialAd(context);
        // The ad unit id is read from the country only here, once per instance, so a later country
        // change does not reach it.
        interstitial.setAdUnitId(Database.getInstance().country.getAdInterstitialId());
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                Utils.log("REQUEST INTERSTITIAL FOR NEXT TIME");
                // The next ad starts loading before the callback runs, so one can be ready for the
                // following Show; the callback does not wait for that load.
                requestNewInterstitial();
                Utils.log("REQUEST INTERSTITIAL DONE");
                // Uses the callback from the most recent getInstance call, so it must be non-null
                // by the time an ad closes.
                Interstitial.this.cbk.onAdClosed();
            }
        });
        // The first ad starts loading as soon as the instance exists, so Show can find it loaded
        // later.
        requestNewInterstitial();

    }

    private void requestNewInterstitial(){
        Utils.log("request New Interstitial");

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("82C009243913A8AD9CB96FF4971B9A21")
                .addTestDevice("1FE112AA213CA2D60EB1A8F4782BDB91")
                .addTestDevice("7A39A44BDFDE6C3FFA7E26FC7245C388")
                .addTestDevice("C94270F895A30A4FB641ABCC932B0A9D")
                .build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Returns true when an ad was due; with showPopup the real show comes three seconds later and
     * may be skipped, yet true is still returned. The context is cast to AppCompatActivity without
     * a check, so it must be one.
     */
    public boolean Show(boolean showPopup, final Context context){
        boolean ret=false;
        if (context == null){
            Utils.log("do not show interstitial because context is null");
            return false;
        }
        if (((AppCompatActivity) context).isFinishing()){
            Utils.log("do not show interstitial because context activity is finishing");
            return false;
        }

        Date currentDate = new Date();
        if (interstitial.isLoaded()) {
            if (lastInterstitialDate == null){
                Utils.log("Interstitial never shown");
                ret=true;
            }
             else {
                // Example: last shown at time t, now t+240000 gives diff 240000 < 300000, so ret
                // stays false; from t+300000 on the ad is shown.
                long diff = currentDate.getTime() - lastInterstitialDate.getTime();
                if (diff >= interval)
                {
                    Utils.log("diff > interval : " + diff + " > " + interval);
                    ret=true;
                }
            }
        } else{
            Utils.log("Interstitial not loaded");
        }

        if (ret){
            if (showPopup){
                Utils.log("SHOW POPUP");
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.wait)
                        .setMessage(R.string.waitMessage)
                        .setIcon(R.mipmap.ic_launcher)
                        .show();
                // The delay is posted to the main looper, so show() and dismiss() run on the UI
                // thread whatever thread called Show. A screen left meanwhile gets no ad, and a
                // destroyed one has taken its dialog with it.
                final Handler handler = new Handler(Looper.getMainLooper());
                int mdelay = 3000;  // 3seconds
                final Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (((AppCompatActivity) context).isDestroyed()) return;
                        if (!((AppCompatActivity) context).isFinishing()) show();
                        dialog.dismiss();
                    }
                };
                handler.postDelayed(mRunnable, mdelay);
            }
            else
            {
                show();
            }

        }
    return ret;
    }

    /**
     * The time is recorded before trying, so a show that throws still starts the five-minute gap;
     * the exception is logged and not rethrown.
     */
    private void show(){
        Utils.log("show interstitial");
        lastInterstitialDate=new Date();
        try
        {
            interstitial.show();
        }
        catch (Exception e)
        {
            Utils.log("Prevents crash at Interstitial show");
        }
    }

}
