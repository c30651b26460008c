// Stand-in for Audience Network's interstitial: a placement id of the form <digits>_<digits>
// loads an ad, any other fails with the invalid-request error (1011). There is no ad screen, so
// show reports the ad displayed, its impression and its dismissal.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        loaded = placementId != null && placementId.matches("\\d+_\\d+");
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError(1011, "Invalid placement id " + placementId));
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Fires displayed, impression and dismissed at once, unlike the SDK, which dismisses only when
     * the user closes the ad.
     */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    public class InterstitialAdLoadConfigBuilder {
        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig();
        }
    }

    public static class InterstitialLoadAdConfig {
    }
}
