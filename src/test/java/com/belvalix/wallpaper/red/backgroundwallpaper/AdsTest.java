/*
 * Robolectric tests that drive AdManager both through the picker's gallery and through direct
 * preloadAd and requestAd calls. Each test first calls PickerTest.start() so that the shared prefs
 * hold the placement keys and records. It then reads results back as per-key show counts from
 * AdManager.getShowCount. Helpers build per-day counter keys and eight-field records, and scroll
 * runs the gallery adapter until it requests an interstitial.
 */
package com.belvalix.wallpaper.red.backgroundwallpaper;

import android.content.SharedPreferences;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Joins the counter prefix, today's date and the key. java.sql.Date.toString gives yyyy-mm-dd,
     * and removing the dashes leaves eight digits.
     */
    static String today(String counter, String key) {
        return counter + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + key;
    }

    /** Scrolls the gallery just far enough for its adapter to ask for an interstitial. */
    static void scroll(WallpaperPickerActivity activity) {
        Gallery gallery = activity.findViewById(R.id.wiley);
        // The number of calls is fixed once from viewCount: at 0 it makes 33 calls, at 30 it makes
        // 3, and at 33 or more it makes none.
        for (long calls = 33 - activity.viewCount; calls > 0; calls--) {
            gallery.getAdapter().getView(0, null, gallery);
        }
    }

    static String record(String network, String momentum, String step, String frequency, String unit) {
        // Beans, click limit and show limit are fixed at 1, 3 and 5. The remaining five fields
        // follow in record order: momentum, step, frequency, network, unit.
        return "1,3,5," + momentum + "," + step + "," + frequency + "," + network + "," + unit;
    }

    static String unitOf(String record) {
        // Returns an empty string when the record is rejected.
        return new PlacementRecord(record).unitId;
    }

    @Test
    public void scrollingShowsTheFirstQualifyingPlacementAndCountsItToday() {
        WallpaperPickerActivity activity = PickerTest.start();
        SharedPreferences prefs = PickerTest.prefs();
        scroll(activity);
        // Only the first placement is counted; the other two stay at 0, and the teachers marker is
        // set to the adinath value.
        assertEquals(1, AdManager.getShowCount(activity, prefs.getString("chitral", "")));
        assertEquals(0, AdManager.getShowCount(activity, prefs.getString("subversion", "")));
        assertEquals(0, AdManager.getShowCount(activity, prefs.getString("ambassador", "")));
        assertEquals(prefs.getString("adinath", "-"), prefs.getString("teachers", ""));
    }

    @Test
    public void placementsAtTheirShowOrClickCapArePassedOverForTheThird() {
        WallpaperPickerActivity activity = PickerTest.start();
        SharedPreferences prefs = PickerTest.prefs();
        // Sets today's counters for the first placement to its own show limit and the second to
        // its own click limit, so the scroll has to fall through to the third.
        prefs.edit()
                .putLong(today("eager", prefs.getString("chitral", "")), new PlacementRecord(prefs.getString("gotten11", "")).showLimit)
                .putLong(today("protest", prefs.getString("subversion", "")), new PlacementRecord(prefs.getString("gotten12", "")).clickLimit)
                .apply();
        scroll(activity);
        assertEquals(1, AdManager.getShowCount(activity, prefs.getString("ambassador", "")));
        assertEquals(0, AdManager.getShowCount(activity, prefs.getString("subversion", "")));
    }

    @Test
    public void aFailedLoadPushesThePlacementPastItsCapAndTriesTheNext() {
        WallpaperPickerActivity activity = PickerTest.start();
        SharedPreferences prefs = PickerTest.prefs();
        String google = prefs.getString("alerts", "");
        String audience = prefs.getString("budapest", "");
        String good = record(google, "0", "1", "100", unitOf(prefs.getString("gotten11", "")));
        // The first two records carry units that cannot load. After each failure its count jumps
        // to 9999, and k3, which reuses gotten11's unit, loads and counts once.
        assertTrue(AdManager.preloadAd(activity, "k1", record(google, "0", "1", "100", "not-a-unit"),
                "k2", record(audience, "0", "1", "100", "not-a-placement"), "k3", good, true));
        assertEquals(9999, AdManager.getShowCount(activity, "k1"));
        assertEquals(9999, AdManager.getShowCount(activity, "k2"));
        assertEquals(1, AdManager.getShowCount(activity, "k3"));
    }

    /** A unit id of its own, so that each request below loads and counts under its own key. */
    static final String OWN_UNIT = "ca-app-pub-1000/2000";

    @Test
    public void theFrequencyRuleDecidesWhichRequestsShow() {
        WallpaperPickerActivity activity = PickerTest.start();
        SharedPreferences prefs = PickerTest.prefs();
        String google = prefs.getString("alerts", "");

        // Past a momentum of 2, every second request may show.
        String stepped = record(google, "2", "2", "100", OWN_UNIT);
        // Read after each request, the counts are 0,0,1,1,2: nothing shows up to the momentum,
        // then every second request shows.
        for (long count : new long[]{0, 0, 1, 1, 2}) {
            AdManager.requestAd(activity, "freq", stepped, "", "", "", "");
            assertEquals(count, AdManager.getShowCount(activity, "freq"));
        }

        // Today's draw for a placement key is between 1 and verizon, so a frequency of 1 never shows.
        String placementKey1 = prefs.getString("chitral", "");
        long draw = prefs.getLong("weiss" + placementKey1, 0);
        assertTrue(draw >= 1 && draw <= Long.parseLong(prefs.getString("verizon", "")));
        for (int i = 0; i < 3; i++) {
            // All three requests use frequency 1, so none of them may show.
            AdManager.requestAd(activity, placementKey1, record(google, "0", "1", "1", OWN_UNIT), "", "", "", "");
        }
        assertEquals(0, AdManager.getShowCount(activity, placementKey1));
    }

    @Test
    public void eachNetworksAdIsCountedOnceWhenShown() {
        WallpaperPickerActivity activity = PickerTest.start();
        SharedPreferences prefs = PickerTest.prefs();
        String[] records = {prefs.getString("gotten12", ""), prefs.getString("gotten13", "")};
        for (int i = 0; i < records.length; i++) {
            // Each record is used exactly as configured, so each network path is exercised. The
            // count of 1 shows that a single showing is not counted twice.
            assertTrue(AdManager.requestAd(activity, "once" + i, records[i], "", "", "", ""));
            assertEquals(1, AdManager.getShowCount(activity, "once" + i));
        }
    }

    @Test
    public void anAdThatFailsToShowLetsTheNextOneShow() {
        WallpaperPickerActivity activity = PickerTest.start();
        String own = record(PickerTest.prefs().getString("alerts", ""), "0", "1", "100", OWN_UNIT);
        // A finished activity makes the show fail, yet requestAd still reports true, and a later
        // request on a fresh merged screen shows and counts.
        activity.finish();
        assertTrue(AdManager.requestAd(activity, "gone", own, "", "", "", ""));
        merged screen = Robolectric.buildActivity(merged.class).setup().get();
        assertTrue(AdManager.requestAd(screen, "next", own, "", "", "", ""));
        assertEquals(1, AdManager.getShowCount(screen, "next"));
    }

    @Test
    public void recordsAreParsedByTheirRules() {
        WallpaperPickerActivity activity = PickerTest.start();
        SharedPreferences prefs = PickerTest.prefs();
        String google = prefs.getString("alerts", "");
        // A record of fewer than eight fields is rejected and its placement skipped; a step below 1
        // counts as 1.
        assertTrue(AdManager.requestAd(activity, "short", "1,3,5,0,1,100," + google,
                "zero", record(" " + google.toUpperCase(), "0", "0", "100", OWN_UNIT), "", ""));
        assertEquals(0, AdManager.getShowCount(activity, "short"));
        assertEquals(1, AdManager.getShowCount(activity, "zero"));
        // A number field that does not parse rejects the record, which is then skipped.
        assertTrue(AdManager.requestAd(activity, "text", record(google, "x", "1", "100", OWN_UNIT),
                "after", record(google, "0", "1", "100", OWN_UNIT), "", ""));
        assertEquals(0, AdManager.getShowCount(activity, "text"));
        assertEquals(1, AdManager.getShowCount(activity, "after"));
    }
}
