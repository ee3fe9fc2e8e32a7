/*
 * Wraps one interstitial ad tied to the given activity and the ad unit in
 * Constants.AD_INTERSTITIAL_ID. loadIinterstitial requests a fresh ad, and callers use
 * interstitialAd directly to check, show or listen.
 */
package com.syviren.galaxys9;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Iinterstitial {
    public InterstitialAd interstitialAd;

    String TAG = "Iinterstitial";
    Activity context;

    public Iinterstitial(Activity context) {
        this.context = context;
        interstitialAd=new InterstitialAd(context);
        interstitialAd.setAdUnitId(Constants.AD_INTERSTITIAL_ID);
    }
    public void loadIinterstitial(){
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
