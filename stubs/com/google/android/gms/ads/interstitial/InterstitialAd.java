/* Stand-in for Google Mobile Ads (see MobileAds): a load hands over an ad on the main looper a
 * second later, as a network load would, and showing it leaves one log line that names the ad unit. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> callback.onAdLoaded(new InterstitialAd(adUnitId)), 1000);
    }

    public void show(Activity activity) {
        // Only logs here; a real interstitial is displayed full screen.
        Log.i("InterstitialAd", "Showing interstitial " + adUnitId);
    }
}
