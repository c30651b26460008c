/*
 * Shows interstitial ads from Google Mobile Ads, Facebook Audience Network or Unity Ads, picking
 * one of several placements from a config kept in the "doingpray" preferences. loadSettings
 * decodes a raw resource into those preferences. syncConfig then calls resetSession, which reads
 * the network codes, draws per-placement random values and saves a default config if none exists.
 * It then loads that config to decide whether ads are on for this session, starts a preload, and
 * compares a stamp with a Firebase Realtime Database copy to adopt a newer remote config.
 * requestAd and preloadAd walk three placements in order and take the first one under today's show
 * and click limits. startAdLoad loads it, and the SDK callbacks either show it or move on to the
 * next placement. All state sits in static fields shared between these calls and the callbacks,
 * and the daily counters are stored in preferences under keys built from the current date.
 */
package com.belvalix.wallpaper.red.backgroundwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class AdManager {
    /**
     * Code for the Google network, read from "alerts" in resetSession. A placement's network value
     * is compared with this code and with the two below to pick the SDK.
     */
    private static String gmsAdKey;
    private static String facebookAdKey;
    private static String unityAdKey;
    /**
     * Counts loads started by startAdLoad and is reset to 0 by resetSession. isAdReady answers
     * false while it is 0.
     */
    private static int loadAttempts;
    /**
     * Key of the placement last passed to showAdForNetwork. Every click callback adds its click to
     * today's click counter for this key.
     */
    private static String shownKey;
    /**
     * Key of the placement whose load is in flight or last finished. Show counters and the 9999
     * exclusion on load failure are written under it.
     */
    private static String loadingKey;
    /**
     * Text from the "airfare" preference, appended to logged error messages.
     */
    private static String errorSuffix;
    /**
     * When on, errors and unknown network codes are also shown as long toasts. loadConfig turns it
     * on when config.kijiji equals the "saakaar" value.
     */
    private static boolean debugMode;
    /**
     * Set by showAdForNetwork before showing, and cleared by the network callbacks. While set, a
     * further show attempt returns without showing.
     */
    private static boolean adShowing;
    /**
     * Set by startAdLoad and cleared by load, failure and dismiss callbacks. While set,
     * startAdLoad returns at once.
     */
    private static boolean adLoading;
    /**
     * Reset to true by resetSession, then redrawn by loadConfig. requestAd and preloadAd do
     * nothing while it is false.
     */
    public static boolean adsEnabled;

    /**
     * Fallback for preference reads, set to the empty string by resetSession. It is null until
     * resetSession has run.
     */
    private static String defaultValue;
    /**
     * The three keys and record strings from the last preloadAd call. Load-failure callbacks pass
     * them back to preloadAd to retry with the same placements.
     */
    private static String placementKey1;
    private static String placementKey2;
    private static String placementKey3;
    private static String configString1;
    private static String configString2;
    private static String configString3;

    /**
     * Google ad from the last successful load. It is cleared at the start of each load, on load
     * failure and once the ad is shown.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd gmsInterstitial;
    private static InterstitialAd facebookInterstitial;
    /**
     * Request built fresh for each Google load.
     */
    private static AdRequest adRequest;

    /**
     * Activity the last load was started from. The SDK load calls use it, and isAdReady needs it
     * to be non-null.
     */
    private static Activity hostActivity;
    /**
     * lastActivity is written by requestAd before a show. configActivity is the activity from
     * syncConfig, which the Firebase callbacks use.
     */
    private static Activity lastActivity;
    private static Activity configActivity;
    /**
     * Context for toasts in requestAd, showAdForNetwork and isAdReady. requestAd sets it just
     * before a show.
     */
    private static Context applicationContext;
    private static Context loaderContext;
    /**
     * Network code and unit id of the most recent load. isAdReady only reports ready when a
     * request names exactly these.
     */
    private static String activeNetwork;
    private static String adUnitId;
    /**
     * Key of the placement picked by the last preloadAd, or a single space when none qualified.
     */
    private static String chosenKey;


    /**
     * Game and placement ids split from a Unity unit id of the form "<game id>#<placement id>".
     */
    private static String unityGameId = "";
    private static String unityPlacementId = "";
    /**
     * Set by the Google and Unity load callbacks and cleared at the start of every load. isAdReady
     * returns them.
     */
    private static boolean gmsAdLoaded;
    private static boolean unityAdLoaded;
    private static boolean unityReady;
    /**
     * Show listener built for each Unity load. isAdReady treats null as "no Unity ad loaded".
     */
    private static IUnityAdsShowListener unityShowListener;
    /**
     * Latest activity passed to requestAd, startAdLoad or isAdReady. Callbacks reach preferences
     * through it, so it must stay non-null once a load has started.
     */
    private static Activity currentActivity;
    private static long beansCount;


    /**
     * chosenConfig is preloadAd's pick, selectedConfig is the pick of requestAd or preloadAd, and
     * activeConfig is the record being loaded. The load callbacks read its frequency values.
     */
    private static PlacementRecord chosenConfig;
    private static PlacementRecord selectedConfig;
    private static PlacementRecord activeConfig;
    /**
     * Whether the load in flight should be shown as soon as it arrives. It is passed on unchanged
     * to retries.
     */
    private static boolean showWhenLoaded;
    /**
     * localStamp comes from "felix" and remoteStamp from the database "darfur" child. The remote
     * config is fetched only when remote is larger.
     */
    private static Long localStamp;
    private static Long remoteStamp;
    private static FirebaseDatabase database;
    /**
     * The showAd flag from syncConfig. loadConfig passes it to preloadAd.
     */
    private static boolean showLoadedAd;
    private static SharedPreferences cachedPrefs;
    /**
     * Fallback for the "verizon" and "temporary" reads in resetSession, taken from "publisher".
     */
    private static String publisherValue;
    /**
     * Number parsed from "verizon" in resetSession. It stamps configs saved locally and uploaded
     * when the database has none.
     */
    private static long configStamp;
    private static String dashSeparator;

    // Decodes a hex string whose bytes were XORed with the (repeated) key.
    private static String xorDecode(String xorTmp, String xorKey) {
        // Each pair of hex digits is one encoded character. Pair i/2 is XORed with the key
        // character at the same index i/2.
        StringBuilder xorList = new StringBuilder();
        // The key is doubled until it covers the number of encoded characters, so charAt(i / 2)
        // stays in range. For example, a 10-character key and 50 hex digits (25 characters) grow
        // the key to 20 and then 40. An odd number of hex digits makes the last substring throw
        // StringIndexOutOfBoundsException.
        while (xorKey.length() < (xorTmp.length() / 2)) {
            xorKey = xorKey + xorKey;
        }
        for (int i = 0; i < xorTmp.length(); i += 2) {
            String tmp = xorTmp.substring(i, i + 2);
            // A pair that is not hex makes parseInt throw NumberFormatException, which propagates
            // to the caller.
            int decimal = Integer.parseInt(tmp, 16);
            xorList.append(Character.toString((char) (decimal ^ xorKey.charAt(i / 2))));
        }
        return xorList.toString();
    }

    /**
     * Shows an ad for the first of three placements that qualifies, or starts loading one. A
     * placement qualifies when its unit id (unitId) is non-empty, today's shown count is below
     * showLimit and today's click count is below clickLimit. Placements are tried in order key1,
     * key2, key3. Returns true both when an ad is shown and when a load is merely
     * started with show-on-load set. Returns false when no placement qualifies, when adsEnabled is
     * off, or when the frequency check blocks the ad.
     */
    public static boolean requestAd(final Activity activity, String key1, String record1,
                                    String key2, String record2, String key3, String record3) {

        String key = "";
        // Stored first so that any callback started by this request reads preferences through this
        // activity.
        currentActivity = activity;


        // Null configs become empty strings so that PlacementRecord gets a value. An empty config
        // then fails the non-empty unitId check below, which skips that placement.
        if (record1 == null) record1 = "";
        if (record2 == null) record2 = "";
        if (record3 == null) record3 = "";
        PlacementRecord config1 = new PlacementRecord(record1);
        PlacementRecord config2 = new PlacementRecord(record2);
        PlacementRecord config3 = new PlacementRecord(record3);


        if (adsEnabled) {
            // Today's show and click counts for the first placement. The checks are strict: a
            // showLimit of 3 allows the placement while the count is 0, 1 or 2.
            long count11 = getShowCount(activity, key1);
            long count12 = getClickCount(activity, key1);
            selectedConfig = null;
            // The single space remains only when no placement qualifies. In that case
            // selectedConfig is null and the key is not used.
            key = " ";
            if (!config1.unitId.equals("")
                    && count11 < config1.showLimit
                    && count12 < config1.clickLimit) {

                selectedConfig = config1;
                key = key1;
            } else {
                // The second placement's counts are read only after the first one fails a check.
                long count21 = getShowCount(activity, key2);
                long count22 = getClickCount(activity, key2);

                if (!config2.unitId.equals("")
                        && count21 < config2.showLimit
                        && count22 < config2.clickLimit) {
                    selectedConfig = config2;
                    key = key2;
                } else {
                    long count31 = getShowCount(activity, key3);
                    long count32 = getClickCount(activity, key3);
                    if (!config3.unitId.equals("")
                            && count31 < config3.showLimit
                            && count32 < config3.clickLimit) {
                        selectedConfig = config3;
                        key = key3;
                    }
                }
            }

            if (selectedConfig != null) {
                // If the ad already loaded matches this placement's network and unit id, it is
                // shown now, subject to the frequency check. Otherwise a load is started that
                // shows the ad once it arrives.
                if (isAdReady(activity, selectedConfig.network, selectedConfig.unitId)) {


                    // isFrequencyBlocked raises the request counter as a side effect, so every
                    // request that finds a ready ad moves that placement's count forward, whether
                    // or not it shows.
                    if (!isFrequencyBlocked(activity, key, selectedConfig.momentum, selectedConfig.step, selectedConfig.frequency)) {
                        try {
                            lastActivity = activity;
                            applicationContext = activity.getApplicationContext();
                            // The ad is displayed asynchronously by the SDK, so true means a show
                            // was dispatched, not that it appeared.
                            showAdForNetwork(activity, selectedConfig.network, key);
                            return true;
                        } catch (Exception exception) {
                            Log.e("scripts", exception.getMessage() + errorSuffix);

                            if (debugMode) {
                                Toast.makeText(applicationContext, exception.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            return false;
                        }
                    }
                } else {
                    // showAd true makes the load callback run the frequency check and then show.
                    // If a load is already in flight, startAdLoad returns without doing anything,
                    // yet true is still returned below.
                    startAdLoad(selectedConfig,
                            activity,
                            key,
                            true
                    );

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chooses a placement using the same rules as requestAd and starts loading it. The three keys
     * and configs are stored in statics so that the load-failure callbacks can call this method
     * again with the same placements. Clears activeNetwork and adUnitId when nothing qualifies, so
     * isAdReady returns false afterwards.
     */
    public static boolean preloadAd(final Activity activity, String key1, String record1,
                                String key2, String record2, String key3,
                                String record3, boolean showAd) {

        // Arguments are saved before the null checks. The checks below then also store "" for null
        // records, so retries receive empty strings, never null.
        placementKey1 = key1;
        configString1 = record1;
        configString3 = record3;
        placementKey2 = key2;
        configString2 = record2;
        placementKey3 = key3;

        if (record1 == null) {
            record1 = "";
            configString1 = "";
        }
        if (record2 == null) {
            record2 = "";
            configString2 = "";
        }
        if (record3 == null) {
            record3 = "";
            configString3 = "";
        }
        PlacementRecord config1 = new PlacementRecord(record1);
        PlacementRecord config2 = new PlacementRecord(record2);
        PlacementRecord config3 = new PlacementRecord(record3);
        if (adsEnabled) {
            long count11 = getShowCount(activity, key1);
            long count12 = getClickCount(activity, key1);
            // Cleared first so a pick from an earlier call cannot carry over when nothing
            // qualifies now.
            chosenConfig = null;
            chosenKey = " ";
            if (!config1.unitId.equals("")
                    && count11 < config1.showLimit
                    && count12 < config1.clickLimit) {
                chosenConfig = config1;
                chosenKey = key1;
            } else {
                long count21 = getShowCount(activity, key2);
                long count22 = getClickCount(activity, key2);
                if (!config2.unitId.equals("")
                        && count21 < config2.showLimit
                        && count22 < config2.clickLimit) {
                    chosenConfig = config2;
                    chosenKey = key2;
                } else {
                    long count31 = getShowCount(activity, key3);
                    long count32 = getClickCount(activity, key3);
                    if (!config3.unitId.equals("")
                            && count31 < config3.showLimit
                            && count32 < config3.clickLimit) {
                        chosenConfig = config3;
                        chosenKey = key3;
                    }

                }
            }

            if (chosenConfig != null) {

                // Copied into selectedConfig, the same field requestAd writes its pick to.
                selectedConfig = chosenConfig;

                startAdLoad(chosenConfig,
                        activity,
                        chosenKey,
                        showAd
                );
                return true;
            } else {
                activeNetwork = null;
                adUnitId = null;
            }

        }
        return false;
    }


    // Counts the request and returns false only when this request may show an ad.
    private static Boolean isFrequencyBlocked(Activity activity, String key, Long momentum, Long step, Long frequency) {
        // "tucson" plus the key holds the running request count for the placement. It is not keyed
        // by date.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        SharedPreferences.Editor eagerEditor = sharedPreferences.edit();
        Long requestCount = sharedPreferences.getLong("tucson" + key, 0);
        requestCount = requestCount + 1;
        eagerEditor.putLong("tucson" + key, requestCount);
        eagerEditor.apply();
        // "weiss" plus the key is the random draw written by resetSession, between 1 and the
        // "verizon" limit.
        Long draw = activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE).getLong("weiss" + key, 0);
        // Number of requests past the first one that may show.
        Long target = requestCount - momentum - 1;
        // With momentum 2 and step 3, request 3 gives target 0 and may show, requests 4 and 5 are
        // blocked, and request 6 gives target 3 and may show. Requests 1 and 2 never show. The
        // draw must also be below frequency, so frequency 5 with a draw of 7 blocks every request
        // this session. A step of 0 throws ArithmeticException once requestCount exceeds momentum.
        if (requestCount > momentum && target % step == 0 && draw < frequency) {
            return false;
        }
        return true;
    }

    /**
     * Writes the local config and configStamp to the database path built from the "saxophone" and
     * "velvet" values. The numeric preferences must hold valid longs, otherwise parseLong throws
     * before anything is written.
     */
    private static void backupPrefsToRemote(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        // The upload copy is rebuilt from the individual preference values, not from the
        // "materials" JSON, and protective is always 0.
        AdConfig config = new AdConfig();
        config.netbsd25 = sharedPreferences.getString("gotten25", "");
        config.netbsd31 = sharedPreferences.getString("gotten31", "");
        config.netbsd16 = sharedPreferences.getString("gotten16", "");
        config.netbsd14 = sharedPreferences.getString("gotten14", "");
        config.signup = Long.parseLong(sharedPreferences.getString("decree", defaultValue));
        config.netbsd34 = sharedPreferences.getString("gotten34", "");
        config.racer = sharedPreferences.getString("mesa", defaultValue);
        config.kijiji = sharedPreferences.getString("titled", defaultValue);
        config.netbsd12 = sharedPreferences.getString("gotten12", "");
        config.netbsd13 = sharedPreferences.getString("gotten13", "");
        config.netbsd15 = sharedPreferences.getString("gotten15", "");
        config.deductions = Long.parseLong(sharedPreferences.getString("lottery", defaultValue));
        config.netbsd11 = sharedPreferences.getString("gotten11", "");
        config.udayan = sharedPreferences.getString("hare", defaultValue);
        config.protective = 0;
        config.fiery = sharedPreferences.getString("dealership", defaultValue);
        config.netbsd21 = sharedPreferences.getString("gotten21", "");
        config.netbsd32 = sharedPreferences.getString("gotten32", "");
        config.netbsd35 = sharedPreferences.getString("gotten35", "");
        config.netbsd23 = sharedPreferences.getString("gotten23", "");
        config.netbsd33 = sharedPreferences.getString("gotten33", "");
        config.netbsd24 = sharedPreferences.getString("gotten24", "");
        config.netbsd36 = sharedPreferences.getString("gotten36", "");
        config.netbsd22 = sharedPreferences.getString("gotten22", "");
        config.netbsd26 = sharedPreferences.getString("gotten26", "");
        config.aryaman = Long.parseLong(sharedPreferences.getString("redhat", defaultValue));
        config.blowout = Long.parseLong(sharedPreferences.getString("croatia", defaultValue));
        // The config is wrapped under "separator" with the stamp under "darfur". syncConfig reads
        // the "darfur" child at the same path to compare stamps.
        StampedConfig stamped = new StampedConfig();
        stamped.darfur = configStamp;
        stamped.separator = config;
        String pathPrefix = sharedPreferences.getString("saxophone", defaultValue);
        String pathSuffix = sharedPreferences.getString("velvet", defaultValue);
        // The path is the two preference values joined with nothing between them. syncConfig and
        // fetchRemoteConfig use the same path.
        DatabaseReference databaseReference = database.getReference(pathPrefix + pathSuffix);
        // Replaces whatever is stored at the path. The write is asynchronous and its result is not
        // checked.
        databaseReference.setValue(stamped);
    }

    /**
     * Reads the stored config JSON and decides this session's state. adsEnabled
     * is on with a probability of roughly blowout percent: random lies in 1..100, so a blowout of
     * 30 enables ads for draws 1 to 30. An empty or missing JSON makes config null and this
     * method throws.
     */
    private static void loadConfig(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // JSON written by saveConfigToPrefs or fetchRemoteConfig.
        String json = sharedPreferences.getString("materials", defaultValue);
        AdConfig config = gson.fromJson(json, AdConfig.class);
        int max = 100;
        int min = 1;
        // nextInt(100) yields 0 to 99, so random is 1 to 100.
        int random = new Random().nextInt(max) + min;

        // A blowout of 0 or less disables ads on every draw, and 100 or more always enables them.
        if (random > config.blowout) {
            adsEnabled = false;
        } else {
            adsEnabled = true;
        }
        String debugSwitch = sharedPreferences.getString("saakaar", defaultValue);

        // A null kijiji in the stored JSON makes this line throw NullPointerException.
        if (config.kijiji.equals(debugSwitch)) {
            debugMode = true;
        } else {
            debugMode = false;
        }
        // Placement keys come from preferences, while their records come from the config fields
        // netbsd11, netbsd12 and netbsd13, in that order.
        String key2 = sharedPreferences.getString("subversion", defaultValue);
        String key1 = sharedPreferences.getString("chitral", defaultValue);
        String key3 = sharedPreferences.getString("ambassador", defaultValue);
        // This preload runs each time a config is loaded. When showLoadedAd is true, the first ad
        // that loads is shown as soon as the frequency check allows.
        preloadAd(activity,
                key1,
                config.netbsd11,
                key2,
                config.netbsd12,
                key3,
                config.netbsd13,
                showLoadedAd
        );


    }

    /**
     * Shows the currently loaded interstitial of the given network and counts it in today's show
     * counters before display. The SDK is chosen by comparing networkCode with the three stored
     * codes, and a code matching none only shows a debug toast. Exceptions are logged here and not
     * passed to the caller.
     */
    private static void showAdForNetwork(Activity activity, String networkCode, String key) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        // Set before any check, so clicks are counted under this key even when the call returns
        // early below.
        shownKey = key;
        try {
            String adMarker = sharedPreferences.getString("adinath", defaultValue);
            if (networkCode.equals(gmsAdKey)) {
                if (gmsInterstitial != null) {
                    // "teachers" gets the "adinath" value on every attempt, including ones that
                    // then stop on adShowing.
                    sharedPreferences.edit().putString("teachers", adMarker).apply();

                    if (adShowing) {
                        return;
                    }
                    adShowing = true;
                    SharedPreferences.Editor eagerEditor = sharedPreferences.edit();
                    // java.sql.Date.toString gives year-month-day with dashes, so the key becomes
                    // "eager", eight date digits and the placement key. Each day therefore starts
                    // new counters at 0.
                    String today = new java.sql.Date(System.currentTimeMillis()).toString();
                    if (today == null) {
                        today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    }
                    // The count goes under loadingKey, the placement whose load produced this ad,
                    // which getShowCount reads back for the showLimit check.
                    String eagerA = "eager" + today.replace("-", "") + loadingKey;
                    Long countA = sharedPreferences.getLong(eagerA, 0);
                    eagerEditor.putLong(eagerA, countA + 1);
                    // A second counter under the "quarterly" value adds up shows across all
                    // placements.
                    String eagerB = "eager" + today.replace("-", "") + sharedPreferences.getString("quarterly", defaultValue);
                    Long countB = sharedPreferences.getLong(eagerB, 0);
                    eagerEditor.putLong(eagerB, countB + 1);
                    eagerEditor.apply();

                    // onAdShowedFullScreenContent clears gmsInterstitial, so the same ad object
                    // cannot be shown twice.
                    gmsInterstitial.show(activity);
                }
            } else if (networkCode.equals(facebookAdKey)) {
                if (facebookInterstitial != null) {
                    sharedPreferences.edit().putString("teachers", adMarker).apply();
                    if (adShowing) {
                        return;
                    }
                    adShowing = true;
                    SharedPreferences.Editor eagerEditor = sharedPreferences.edit();
                    String today = new java.sql.Date(System.currentTimeMillis()).toString();
                    if (today == null) {
                        today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    }
                    String eagerA = "eager" + today.replace("-", "") + loadingKey;
                    Long countA = sharedPreferences.getLong(eagerA, 0);
                    eagerEditor.putLong(eagerA, countA + 1);
                    String eagerB = "eager" + today.replace("-", "") + sharedPreferences.getString("quarterly", defaultValue);
                    Long countB = sharedPreferences.getLong(eagerB, 0);
                    eagerEditor.putLong(eagerB, countB + 1);
                    eagerEditor.apply();
                    facebookInterstitial.show();
                }
            } else if (networkCode.equals(unityAdKey)) {


                // Unlike the other two branches, there is no loaded-object check here. The caller
                // relies on isAdReady or the Unity load callback.
                sharedPreferences.edit().putString("teachers", adMarker).apply();
                if (adShowing) {
                    return;
                }
                adShowing = true;

                SharedPreferences.Editor eagerEditor = sharedPreferences.edit();
                String today = new java.sql.Date(System.currentTimeMillis()).toString();
                if (today == null) {
                    today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                }
                String eagerA = "eager" + today.replace("-", "") + loadingKey;
                Long countA = sharedPreferences.getLong(eagerA, 0);

                eagerEditor.putLong(eagerA, countA + 1);
                String eagerB = "eager" + today.replace("-", "") + sharedPreferences.getString("quarterly", defaultValue);
                Long countB = sharedPreferences.getLong(eagerB, 0);
                eagerEditor.putLong(eagerB, countB + 1);
                eagerEditor.apply();

                // Uses the show listener built by the latest Unity load, whose callbacks clear
                // adShowing and count clicks.
                UnityAds.show(activity, unityPlacementId, new UnityAdsShowOptions(), unityShowListener);
            } else {
                if (debugMode) {
                    Toast.makeText(applicationContext, sharedPreferences.getString("trilok", defaultValue), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("scripts", e.getMessage());

            if (debugMode) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts loading an interstitial for the chosen placement on the network named by its network
     * value. Only one load runs at a time: adLoading is set here and cleared by each network's
     * load, failure or dismiss callback, so a second call before that returns without doing
     * anything. The loader state lives in statics and is read later by the callbacks. When
     * showAd is true, the loaded ad goes through the frequency check and is then shown.
     */
    private static void startAdLoad(PlacementRecord record, Activity activity, String key, boolean showAd) {

        if (adLoading) {
            return;
        }
        adLoading = true;

        // Stored for later use. The callbacks below read preferences through currentActivity
        // instead.
        cachedPrefs = activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);

        activeNetwork = record.network;

        hostActivity = activity;
        beansCount = record.beans;
        showWhenLoaded = showAd;
        loadingKey = key;
        activeConfig = record;
        // Raised before the load can fail, so isAdReady's loadAttempts check passes from here on.
        loadAttempts += 1;
        loaderContext = activity.getApplicationContext();
        currentActivity = activity;
        adUnitId = record.unitId;


        try {
            // Every network's ad object and flag is cleared, so an ad left over from an earlier
            // load, even on another network, can no longer be reported ready or shown.
            unityShowListener = null;
            unityReady = false;
            facebookInterstitial = null;
            unityAdLoaded = false;

            gmsInterstitial = null;
            gmsAdLoaded = false;

            if (activeNetwork.equals(gmsAdKey)) {

                RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("your device id should go here")).build();
                MobileAds.setRequestConfiguration(requestConfiguration);
                adRequest = new AdRequest.Builder().build();
                // Attached to the ad in onAdLoaded. Dismissal and show failure clear both flags,
                // so a new load may start.
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        adLoading = false;
                        adShowing = false;
                    }


                    @Override
                    public void onAdClicked() {
                        // Counts a click in today's "protest" counters, under shownKey and under
                        // the shared "quarterly" key. getClickCount compares these with
                        // clickLimit.
                        SharedPreferences sharedPreferences = currentActivity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);
                        SharedPreferences.Editor protestEditor = sharedPreferences.edit();
                        String today = new java.sql.Date(System.currentTimeMillis()).toString();
                        if (today == null) {
                            today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }

                        String protestA = "protest" + today.replace("-", "") + shownKey;
                        Long protestCountA = sharedPreferences.getLong(protestA, 0);
                        protestEditor.putLong(protestA, protestCountA + 1);

                        String protestB = "protest" + today.replace("-", "") + sharedPreferences.getString("quarterly", defaultValue);
                        Long protestCountB = sharedPreferences.getLong(protestB, 0);
                        protestEditor.putLong(protestB, protestCountB + 1);

                        protestEditor.apply();

                        adShowing = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        adLoading = false;
                        adShowing = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared once displayed, so isAdReady reports false and the next request
                        // starts a fresh load.
                        gmsInterstitial = null;
                    }
                };
                InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        // adLoading is cleared before the retry, otherwise the nested preloadAd
                        // would return inside startAdLoad without loading.
                        gmsInterstitial = null;
                        adLoading = false;
                        Log.i("pearls", loadAdError.getMessage());
                        // For load error codes 3 and 1 only, today's counter for this placement is
                        // set to 9999 and the placement list is walked again. This drops the
                        // placement whenever its showLimit is at most 9999, so preloadAd moves
                        // on to the next one. If every placement keeps failing this way, the chain
                        // ends once all of them are excluded.
                        if (loadAdError.getCode() == 3 || loadAdError.getCode() == 1) {
                            SharedPreferences.Editor eagerEditor = currentActivity.getSharedPreferences("doingpray", Context.MODE_PRIVATE).edit();
                            String today = new java.sql.Date(System.currentTimeMillis()).toString();
                            if (today == null) {
                                today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }
                            String eagerA = "eager" + today.replace("-", "") + loadingKey;
                            eagerEditor.putLong(eagerA, 9999L);
                            eagerEditor.apply();
                            preloadAd(currentActivity,
                                    placementKey1,
                                    configString1,
                                    placementKey2,
                                    configString2,
                                    placementKey3,
                                    configString3,
                                    showWhenLoaded
                            );

                        }
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // adLoading is cleared here, while adShowing remains false until a show
                        // sets it.
                        adLoading = false;
                        gmsInterstitial = interstitialAd;
                        gmsAdLoaded = true;


                        // The callback must be attached before any show so that dismiss and click
                        // events reach the flags and counters.
                        gmsInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        if (showWhenLoaded) {
                            // Runs the same frequency check as requestAd, with the values of the
                            // record that was loaded.
                            if (!isFrequencyBlocked(currentActivity, loadingKey, activeConfig.momentum, activeConfig.step, activeConfig.frequency)) {
                                showAdForNetwork(currentActivity, activeConfig.network, loadingKey);
                            }


                        }

                    }
                };


                // Asynchronous. The outcome arrives only through the load callback above.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(hostActivity, adUnitId, adRequest, interstitialAdLoadCallback);


            } else if (activeNetwork.equals(facebookAdKey)) {

                // A Facebook ad object is created now. isAdReady returns its isAdLoaded(), so it
                // counts as ready only after the load completes.
                facebookInterstitial = new InterstitialAd(hostActivity, adUnitId);
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // Any error ends the load and clears the ad object, so isAdReady reports
                        // false.
                        adLoading = false;
                        facebookInterstitial = null;
                        adShowing = false;
                        System.out.println(adError.getErrorMessage());
                        if (debugMode) {
                            Toast.makeText(currentActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                        // Only these five error codes exclude the placement for today and walk the
                        // list again. Any other error ends without a retry.
                        if (adError.getErrorCode() == 1001 || adError.getErrorCode() == 1002 || adError.getErrorCode() == 1011 || adError.getErrorCode() == 1012 || adError.getErrorCode() == 1203) {

                            SharedPreferences.Editor eagerEditor = currentActivity.getSharedPreferences("doingpray", Context.MODE_PRIVATE).edit();
                            String today = new java.sql.Date(System.currentTimeMillis()).toString();
                            if (today == null) {
                                today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }
                            String eagerA = "eager" + today.replace("-", "") + loadingKey;
                            eagerEditor.putLong(eagerA, 9999L);
                            eagerEditor.apply();

                            preloadAd(currentActivity,
                                    placementKey1,
                                    configString1,
                                    placementKey2,
                                    configString2,
                                    placementKey3,
                                    configString3,
                                    showWhenLoaded
                            );


                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // No loaded flag is needed here, because isAdReady asks
                        // facebookInterstitial.isAdLoaded() directly.
                        adLoading = false;
                        if (showWhenLoaded) {
                            if (!isFrequencyBlocked(currentActivity, loadingKey, activeConfig.momentum, activeConfig.step, activeConfig.frequency)) {
                                showAdForNetwork(currentActivity, activeConfig.network, loadingKey);
                            }
                        }


                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same click counting as the Google branch, under shownKey and
                        // "quarterly". The ad object is also cleared.
                        SharedPreferences sharedPreferences = currentActivity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);
                        SharedPreferences.Editor protestEditor = sharedPreferences.edit();
                        String today = new java.sql.Date(System.currentTimeMillis()).toString();
                        if (today == null) {
                            today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }
                        String protestA = "protest" + today.replace("-", "") + shownKey;
                        Long protestCountA = sharedPreferences.getLong(protestA, 0);
                        protestEditor.putLong(protestA, protestCountA + 1);

                        String protestB = "protest" + today.replace("-", "") + sharedPreferences.getString("quarterly", defaultValue);
                        Long protestCountB = sharedPreferences.getLong(protestB, 0);
                        protestEditor.putLong(protestB, protestCountB + 1);

                        protestEditor.apply();

                        facebookInterstitial = null;
                        adShowing = false;

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // This and the two callbacks below clear adShowing at impression, display
                        // and dismissal. For this network the guard therefore holds only until the
                        // ad is displayed.
                        adShowing = false;

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        adShowing = false;

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        adShowing = false;

                        facebookInterstitial = null;
                    }
                };

                // The listener is bound through the load config, so each new ad object gets its
                // own listener.
                InterstitialAd.InterstitialLoadAdConfig loadAdConfig = facebookInterstitial
                        .buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build();
                facebookInterstitial.loadAd(loadAdConfig);

            } else if (activeNetwork.equals(unityAdKey)) {

                // The unit id holds "<game id>#<placement id>".
                String[] temp = adUnitId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                // For example, "g1#p1" splits into two parts and loads. Any other number of parts
                // clears adLoading and returns, so a later call can try again.
                if (temp.length == 2) {
                    unityGameId = temp[0];
                    unityPlacementId = temp[1];
                } else {
                    adLoading = false;
                    return;
                }


                // Built before loading because showAdForNetwork passes it to UnityAds.show. Each
                // of its callbacks clears adShowing, and the click callback also counts the click.
                unityShowListener =
                        new IUnityAdsShowListener() {
                            @Override
                            public void onUnityAdsShowFailure(String placementId,
                                                              UnityAds.UnityAdsShowError error,
                                                              String message) {

                                adShowing = false;

                            }

                            @Override
                            public void onUnityAdsShowStart(String placementId) {

                                adShowing = false;
                            }

                            @Override
                            public void onUnityAdsShowClick(String placementId) {
                                adShowing = false;
                                SharedPreferences sharedPreferences = currentActivity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);
                                SharedPreferences.Editor protestEditor = sharedPreferences.edit();
                                String today = new java.sql.Date(System.currentTimeMillis()).toString();
                                if (today == null) {
                                    today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                                }
                                String protestA = "protest" + today.replace("-", "") + shownKey;
                                Long protestCountA = sharedPreferences.getLong(protestA, 0);
                                protestEditor.putLong(protestA, protestCountA + 1);

                                String protestB = "protest" + today.replace("-", "") + sharedPreferences.getString("quarterly", defaultValue);
                                Long protestCountB = sharedPreferences.getLong(protestB, 0);
                                protestEditor.putLong(protestB, protestCountB + 1);

                                protestEditor.apply();

                            }

                            @Override
                            public void onUnityAdsShowComplete(String placementId,
                                                               UnityAds.UnityAdsShowCompletionState state) {
                                adShowing = false;
                            }
                        };

                IUnityAdsLoadListener unityLoadListener =
                        new IUnityAdsLoadListener() {
                            @Override
                            public void onUnityAdsAdLoaded(String s) {
                                // The flag isAdReady returns for Unity, together with a non-null
                                // show listener.
                                unityAdLoaded = true;
                                adLoading = false;
                                if (showWhenLoaded) {
                                    if (!isFrequencyBlocked(currentActivity, loadingKey, activeConfig.momentum, activeConfig.step, activeConfig.frequency)) {

                                        // showAdForNetwork counts the shown ad in today's counters.
                                        showAdForNetwork(currentActivity, activeConfig.network, loadingKey);
                                    }
                                }
                            }

                            @Override
                            public void onUnityAdsFailedToLoad(
                                    String placementId,
                                    UnityAds.UnityAdsLoadError error,
                                    String message) {
                                // Unlike the other two networks, a Unity load failure does not
                                // exclude the placement or retry the next one.
                                adLoading = false;
                                Log.e(
                                        "UnityAdsExample",
                                        "Unity Ads failed to load ad for "
                                                + placementId
                                                + " with error: ["
                                                + error
                                                + "] "
                                                + message);
                            }
                        };

                // The load may only start after initialization completes, so it is requested from
                // here. A failed initialization just ends the load.
                IUnityAdsInitializationListener unityInitListener =
                        new IUnityAdsInitializationListener() {
                            @Override
                            public void onInitializationComplete() {
                                UnityAds.load(unityPlacementId, unityLoadListener);
                            }

                            @Override
                            public void onInitializationFailed(
                                    UnityAds.UnityAdsInitializationError error, String message) {
                                adLoading = false;
                            }
                        };
                // The third argument is test mode, passed as false.
                UnityAds.initialize(hostActivity, unityGameId, false, unityInitListener);

            } else {
                // A network code matching none of the three ends here. adLoading stays set, so
                // later startAdLoad calls return at once until resetSession runs.
                if (debugMode) {
                    Toast.makeText(loaderContext, loaderContext.getSharedPreferences("doingpray", Context.MODE_PRIVATE).getString("trilok", defaultValue), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // An exception before a callback is registered leaves adLoading set, which blocks
            // further loads in this session.
            System.out.println(e.getMessage());
            Log.e("scripts", e.getMessage() + errorSuffix);
            if (debugMode) {
                Toast.makeText(loaderContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Entry point. resetSession must run first because it sets the network keys, defaultValue and
     * configStamp that everything below reads. If the database holds a larger darfur count than
     * the local "felix" value, the remote config replaces the local one and is reloaded. When the
     * remote count is missing, the local config is uploaded first.
     */
    public static void syncConfig(final Activity activity, boolean showAd) {


        // resetSession may already save a default config, in which case the check below finds
        // "felix" set.
        resetSession(activity);
        SharedPreferences sharedPreferences = activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);

        // Saved for loadConfig's preload and for the retries that follow it.
        showLoadedAd = showAd;
        configActivity = activity;
        Gson gson = new Gson();


        String json = sharedPreferences.getString("materials", defaultValue);


        // The stamp counts only when a config JSON exists; otherwise it stays 0 and a default
        // config is saved.
        localStamp = 0L;
        if (!json.equals(defaultValue)) {
            localStamp = sharedPreferences.getLong("felix", 0L);
        }


        // A count of 0 means no config has been saved yet, so the defaults from preferences are
        // saved and stamped with configStamp.
        if (localStamp == 0) {
            saveConfigToPrefs(activity);
            localStamp = configStamp;
        }

        // Runs on the local config before any network request, so ads can start even when offline.
        loadConfig(activity);


        boolean connected = isNetworkAvailable(activity);


        if (connected) {

            try {
                // Cleared so a value from an earlier sync cannot be compared if this one never
                // returns.
                remoteStamp = null;

                // FirebaseApp.initializeApp is called on every sync before the database instance
                // is taken.
                FirebaseApp.initializeApp(activity);
                database = FirebaseDatabase.getInstance();

                String pathPrefix = sharedPreferences.getString("saxophone", defaultValue);

                String pathSuffix = sharedPreferences.getString("velvet", defaultValue);

                DatabaseReference databaseReference = database.getReference(pathPrefix + pathSuffix);
                // Only the stamp child is read first. The whole record is fetched only when the
                // stamp shows it is newer.
                DatabaseReference incrementReference = databaseReference.child("darfur");
                incrementReference.addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                remoteStamp = dataSnapshot.getValue(Long.class);
                                // When there is no remote stamp, the local config is uploaded and
                                // treated as level with configStamp. It is then fetched back only
                                // if configStamp exceeds localStamp.
                                if (remoteStamp == null) {
                                    backupPrefsToRemote(configActivity);
                                    remoteStamp = configStamp;
                                }
                                // For example, local 5 and remote 7 fetch the remote config, while
                                // remote 5 or 3 keeps the local one. No shown path uploads a newer
                                // local config over an existing remote one.
                                if (remoteStamp > localStamp) {
                                    fetchRemoteConfig(configActivity);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                                if (debugMode) {
                                    Toast.makeText(configActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });

            } catch (Exception q) {

                if (debugMode) {
                    Toast.makeText(activity, q.getMessage(), Toast.LENGTH_LONG).show();
                }
            }


        }


    }

    /**
     * Builds the config from the values in preferences and stores it as JSON under "materials",
     * with configStamp under "felix". The numeric entries must parse as longs; an empty value
     * throws NumberFormatException.
     */
    private static void saveConfigToPrefs(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);

        // Each field is read from its own preference, loaded earlier by loadSettings. The string
        // fields default to "".
        AdConfig config = new AdConfig();
        config.kijiji = sharedPreferences.getString("titled", defaultValue);
        config.netbsd22 = sharedPreferences.getString("gotten22", "");
        config.fiery = sharedPreferences.getString("dealership", defaultValue);
        config.deductions = Long.parseLong(sharedPreferences.getString("lottery", defaultValue));
        config.signup = Long.parseLong(sharedPreferences.getString("decree", defaultValue));
        config.netbsd26 = sharedPreferences.getString("gotten26", "");
        config.blowout = Long.parseLong(sharedPreferences.getString("croatia", defaultValue));
        config.netbsd36 = sharedPreferences.getString("gotten36", "");
        config.protective = 0;
        config.netbsd16 = sharedPreferences.getString("gotten16", "");
        config.netbsd25 = sharedPreferences.getString("gotten25", "");
        config.netbsd34 = sharedPreferences.getString("gotten34", "");
        config.netbsd12 = sharedPreferences.getString("gotten12", "");
        config.netbsd33 = sharedPreferences.getString("gotten33", "");
        config.aryaman = Long.parseLong(sharedPreferences.getString("redhat", defaultValue));
        config.netbsd11 = sharedPreferences.getString("gotten11", "");
        config.netbsd15 = sharedPreferences.getString("gotten15", "");
        config.netbsd24 = sharedPreferences.getString("gotten24", "");
        config.netbsd14 = sharedPreferences.getString("gotten14", "");
        config.netbsd32 = sharedPreferences.getString("gotten32", "");
        config.netbsd23 = sharedPreferences.getString("gotten23", "");
        config.netbsd13 = sharedPreferences.getString("gotten13", "");
        config.netbsd31 = sharedPreferences.getString("gotten31", "");
        config.netbsd35 = sharedPreferences.getString("gotten35", "");
        config.racer = sharedPreferences.getString("mesa", defaultValue);
        config.udayan = sharedPreferences.getString("hare", defaultValue);
        config.netbsd21 = sharedPreferences.getString("gotten21", "");
        Gson gson = new Gson();
        // Serialized with Gson, so loadConfig and fetchRemoteConfig can read it back into the same
        // class.
        String json = gson.toJson(config);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored with configStamp, which syncConfig and resetSession compare against the remote
        // stamp.
        editor.putLong("felix", configStamp);
        editor.putString("materials", json);
        editor.apply();

    }

    /**
     * Returns today's show count for the key, as written by showAdForNetwork, or 9999 after an
     * excluding load failure. It is 0 when nothing was recorded today.
     */
    public static long getShowCount(Activity activity, String key) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        String today = new java.sql.Date(System.currentTimeMillis()).toString();
        if (today == null) {
            today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        }
        String eagerA = "eager" + today.replace("-", "") + key;
        return activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE).getLong(eagerA, 0);


    }

    /**
     * True only when the system reports an active network that is connected. Without one,
     * syncConfig skips the remote check.
     */
    private static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * True only when the loaded ad belongs to the same network and unit id as requested, a load
     * has been attempted since resetSession, and that network's ad object reports loaded.
     * adUnitId is assumed non-null whenever activeNetwork is set; preloadAd clears both together.
     */
    private static boolean isAdReady(Activity activity, String network, String unitId) {
        // Updated even when the answer is false, so callbacks started afterwards use this
        // activity.
        currentActivity = activity;
        if (activeNetwork == null) {

            return false;
        }

        if (!activeNetwork.equals(network)) {

            return false;
        }

        if (!adUnitId.equals(unitId)) {

            return false;
        }

        if (hostActivity == null) {

            return false;
        }
        if (activity == null) {
            return false;
        }


        try {

            // No load has started since resetSession, so no ad object can belong to this session.
            if (loadAttempts == 0) {

                return false;
            }


            // Only the network named by the request is checked, and earlier checks already made it
            // equal to activeNetwork.
            if (network.equals(gmsAdKey)) {
                if (gmsInterstitial == null) {

                    return false;
                }
                return gmsAdLoaded;

            } else if (network.equals(facebookAdKey)) {
                if (facebookInterstitial == null) {
                    return false;
                }

                return facebookInterstitial.isAdLoaded();

            } else if (network.equals(unityAdKey)) {

                // Unity keeps no ad object here. The show listener, built at load time, stands in
                // for one, and unityAdLoaded tells whether the load finished.
                if (unityShowListener == null) {
                    return false;
                }
                return unityAdLoaded;

            } else {

                return false;
            }


        } catch (Exception e) {

            Log.e("scripts", e.getMessage() + errorSuffix);

            if (debugMode) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }


            return false;
        }


    }

    // Reads the encoded raw resource and stores its quoted key/value pairs in preferences.
    public static void loadSettings(Activity activity) {

        // Kept outside the try so the finally block can close it whatever happens.
        BufferedReader bufferedReader = null;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        try {
            InputStream inputStream = activity.getResources().openRawResource(R.raw.ambien);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // The buffer is sized from available() on the raw stream and read in one call. The
            // text is the hex produced by xorEncode.
            char[] bytes = new char[inputStream.available()];
            bufferedReader.read(bytes);
            bufferedReader.close();
            String text = new String(bytes);
            // The decode key is itself the hex text that xorEncode makes from the package name
            // plus "google" and the second string. It is therefore twice as long as that input.
            text = xorDecode(text, xorEncode("com.belvalix.wallpaper.red.backgroundwallpaper" + "google",
                    "repapllawdnuorgkcab.der.repapllaw.der.moc"));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Each line is split on double quotes, so c[1] is the first quoted text and c[3] the
            // second. For example, a line "k": "v", splits into "", k, ": ", v and ",", and stores
            // k with value v. Lines with fewer than four parts are skipped.
            String[] lines = text.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String[] c = lines[i].split("\"");
                if (c.length > 3) {
                    editor.putString(c[1], c[3]);
                }
            }
            // Applied once after all lines, so the values appear together in memory.
            editor.apply();

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }

    }

    /**
     * Prepares the session and must run before the other methods. It initializes two ad SDKs,
     * clears the show and load flags, draws new "weiss" values, reads the network codes and saves
     * a default config when none is stored. Non-numeric "verizon" or "publisher" values make the
     * parse calls throw.
     */
    public static void resetSession(final Activity activity) {
        // The completion listener is empty, so loads do not wait for initialization to finish.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {


            }
        });

        AudienceNetworkAds.initialize(activity);
        // Must be set before any later read in this method, since every getString below falls back
        // to it.
        defaultValue = "";

        dashSeparator = "-";
        SharedPreferences sharedPreferences = activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);

        SharedPreferences.Editor eagerEditor;
        int randomLimit;
        publisherValue = sharedPreferences.getString("publisher", defaultValue);
        // "verizon" falls back to "publisher". randomLimit bounds the draws below, and nextInt
        // needs it to be positive, so 0 or less throws IllegalArgumentException.
        randomLimit = Integer.parseInt(sharedPreferences.getString("verizon", publisherValue));
        // The same "verizon" number, parsed as a long, becomes the stamp for locally saved and
        // uploaded configs.
        configStamp = Long.parseLong(sharedPreferences.getString("verizon", publisherValue));
        // The placement keys, one per slot. Each one gets its own "weiss" draw below.
        String crashingValue = sharedPreferences.getString("crashing", defaultValue);
        String gallagherValue = sharedPreferences.getString("gallagher", defaultValue);
        String subsidiaryValue = sharedPreferences.getString("subsidiary", defaultValue);
        String denoteValue = sharedPreferences.getString("denote", defaultValue);
        String subversionValue = sharedPreferences.getString("subversion", defaultValue);
        String busesValue = sharedPreferences.getString("buses", defaultValue);
        String nasaValue = sharedPreferences.getString("nasa", defaultValue);
        String clampValue = sharedPreferences.getString("clamp", defaultValue);
        String recurringValue = sharedPreferences.getString("recurring", defaultValue);
        String chakradharValue = sharedPreferences.getString("chakradhar", defaultValue);
        String chitralValue = sharedPreferences.getString("chitral", defaultValue);
        String subscriberValue = sharedPreferences.getString("subscriber", defaultValue);
        String gazetteValue = sharedPreferences.getString("gazette", defaultValue);
        String jacquelineValue = sharedPreferences.getString("jacqueline", defaultValue);
        String ambassadorValue = sharedPreferences.getString("ambassador", defaultValue);
        String fancyValue = sharedPreferences.getString("fancy", defaultValue);
        String attainmentValue = sharedPreferences.getString("attainment", defaultValue);
        String nicholasValue = sharedPreferences.getString("nicholas", defaultValue);

        // All flags are reset, so a show or load left pending from an earlier session cannot block
        // this one. adsEnabled stays true only until loadConfig draws.
        debugMode = false;

        adShowing = false;
        adLoading = false;
        adsEnabled = true;


        // Today's weiss draws, which isFrequencyBlocked compares with a placement's frequency.
        eagerEditor = sharedPreferences.edit();
        eagerEditor.putLong("timely", 0);
        eagerEditor.putLong("ruchir", 0);
        eagerEditor.putLong("cordless", 0);
        // Each draw lies in 1..randomLimit. With a limit of 10, a placement whose frequency is 4
        // passes isFrequencyBlocked only for draws 1 to 3, which is 3 chances in 10 per session.
        eagerEditor.putLong("weiss" + denoteValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + subversionValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + gallagherValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + chakradharValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + nasaValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + jacquelineValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + clampValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + nicholasValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + attainmentValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + subscriberValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + ambassadorValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + fancyValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + chitralValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + crashingValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + gazetteValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + busesValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + subsidiaryValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.putLong("weiss" + recurringValue, new Random().nextInt(randomLimit) + 1);
        eagerEditor.apply();

        // After this, isAdReady answers false until startAdLoad runs again.
        loadAttempts = 0;
        errorSuffix = sharedPreferences.getString("airfare", defaultValue);

        publisherValue = sharedPreferences.getString("publisher", defaultValue);
        randomLimit = Integer.parseInt(sharedPreferences.getString("temporary", publisherValue));

        // The three network codes are taken from preferences. Every placement's network value must
        // equal one of them.
        gmsAdKey = sharedPreferences.getString("alerts", defaultValue);
        unityAdKey = sharedPreferences.getString("olds", defaultValue);

        facebookAdKey = sharedPreferences.getString("budapest", defaultValue);


        localStamp = 0L;
        // Same stamp check as in syncConfig. saveConfigToPrefs uses apply(), which updates the
        // in-memory preferences at once, so syncConfig's own check then finds the JSON.
        if (!sharedPreferences.getString("materials", defaultValue).equals(defaultValue)) {
            localStamp = sharedPreferences.getLong("felix", 0L);
        }


        if (localStamp == 0) {
            saveConfigToPrefs(activity);
            localStamp = configStamp;
        }


    }

    /**
     * Returns the key of the placement last sent to showAdForNetwork, or null before any show.
     */
    public static String getShownKey() {
        return shownKey;
    }


    /**
     * Returns today's click count for the key, written by the click callbacks, or 0 when none was
     * recorded.
     */
    private static long getClickCount(Activity activity, String key) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        String today = new java.sql.Date(System.currentTimeMillis()).toString();
        if (today == null) {
            today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        }
        String protestA = "protest" + today.replace("-", "") + key;
        return activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE).getLong(protestA, 0);
    }

    /**
     * Fetches the whole remote record at the shared path and replaces the local config with it.
     * syncConfig calls it only when the remote stamp is larger.
     */
    private static void fetchRemoteConfig(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        String pathPrefix = sharedPreferences.getString("saxophone", defaultValue);

        String pathSuffix = sharedPreferences.getString("velvet", defaultValue);

        DatabaseReference databaseReference = database.getReference(pathPrefix + pathSuffix);
        databaseReference.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // Maps the record into StampedConfig. An empty path yields null, and then
                        // nothing changes.
                        StampedConfig stamped = dataSnapshot.getValue(StampedConfig.class);

                        if (stamped != null) {
                            SharedPreferences.Editor editor = configActivity.getSharedPreferences("doingpray", Context.MODE_PRIVATE).edit();
                            // The config and its stamp are stored together, so the next sync
                            // compares against the remote stamp.
                            editor.putString("materials", new Gson().toJson(stamped.separator));
                            editor.putLong("felix", stamped.darfur);
                            editor.apply();
                            // Reloading redraws adsEnabled and debugMode and starts another
                            // preload. That preload does nothing while the first load is still
                            // running.
                            loadConfig(configActivity);

                        }


                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // This toast is shown whether or not debugMode is on.
                        Toast.makeText(configActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

    }

    // Hex-encodes the characters of the text XORed with the (repeated) key.
    private static String xorEncode(String xorTmp, String xorKey) {
        // Returns two hex digits per character, which is the format xorDecode reads.
        String xorList = "";
        // The key is doubled until it is at least as long as the text, so charAt(i) stays in
        // range.
        while (xorKey.length() < xorTmp.length()) {
            xorKey = xorKey + xorKey;
        }
        for (int i = 0; i < xorTmp.length(); i++) {
            int tmp = Integer.valueOf(xorTmp.charAt(i)) ^ Integer.valueOf(xorKey.charAt(i));
            String tmpstr = Integer.toHexString(tmp);
            // Values below 16 are padded to two digits. Characters above 0xFF would give more than
            // two digits and break the pairing.
            if (tmpstr.length() < 2) tmpstr = '0' + tmpstr;
            if (i == 0) {
                xorList = tmpstr;
            } else {
                xorList = xorList + tmpstr;
            }
        }
        return xorList;
    }


}
