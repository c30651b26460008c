// Stand-in for Unity Ads: a numeric game id initializes, any other fails with INVALID_ARGUMENT;
// once initialized, a non-empty placement id loads an ad. There is no ad screen, so showing a
// loaded placement reports it started and completed.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    /**
     * Each enum here holds one value; the SDK's hold more, such as SKIPPED.
     */
    public enum UnityAdsInitializationError {INVALID_ARGUMENT}

    public enum UnityAdsLoadError {INVALID_ARGUMENT}

    public enum UnityAdsShowError {NOT_READY}

    public enum UnityAdsShowCompletionState {COMPLETED}

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        // testMode is ignored and the listener runs before initialize returns; the SDK calls back
        // later.
        initialized = gameId != null && gameId.matches("\\d+");
        if (initialized) {
            listener.onInitializationComplete();
        } else {
            listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT,
                    "Invalid game id " + gameId);
        }
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (initialized && placementId != null && !placementId.isEmpty()) {
            loaded.add(placementId);
            listener.onUnityAdsAdLoaded(placementId);
        } else {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT,
                    "Not initialized or no placement id");
        }
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options,
                            IUnityAdsShowListener listener) {
        if (!loaded.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Not loaded");
            return;
        }
        listener.onUnityAdsShowStart(placementId);
        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }
}
