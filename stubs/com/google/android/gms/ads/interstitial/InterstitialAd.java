// Stand-in for Google Mobile Ads' interstitial: a unit id of the form ca-app-pub-<digits>/<digits>
// loads an ad, any other fails with the invalid-request error (code 1). There is no ad screen, so
// show reports the ad shown and then dismissed; on an activity that is finishing or destroyed the
// show fails instead.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        // Synchronous, unlike the real asynchronous load.
        if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            loadCallback.onAdLoaded(new InterstitialAd());
        } else {
            loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: ad unit id " + adUnitId));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null && (activity.isFinishing() || activity.isDestroyed())) {
            callback.onAdFailedToShowFullScreenContent(new AdError(3, "The activity is not in the foreground."));
        } else if (callback != null) {
            // Dismissed at once; the real ad waits for the user to close it.
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
