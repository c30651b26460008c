/*
 * Robolectric tests of the merged screen: which prompt it shows, what its yes button starts, what
 * cancel does, and whether a return finishes it. settings() starts the picker first so the shared
 * prefs hold the strings the screen reads. Each open() builds a fresh merged, and the rotation
 * test relies on each build counting as a further launch.
 */
package com.belvalix.wallpaper.red.backgroundwallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MergedTest {

    /** Starts the picker for its settings, then opens the after-action screen. */
    private static SharedPreferences settings() {
        PickerTest.start();
        return PickerTest.prefs();
    }

    private static ActivityController<merged> open() {
        return Robolectric.buildActivity(merged.class).setup();
    }

    private static String text(merged screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<Intent> started(merged screen) {
        // Idles the main looper first so that work posted by a click has started its intents. It
        // then drains every queued intent in order, so the next call sees only new ones.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> intents = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(screen).getNextStartedActivity()) != null; ) intents.add(intent);
        return intents;
    }

    @Test
    public void thePromptRotatesByLaunchCountAndByWhetherTheRatingIsDone() {
        SharedPreferences prefs = settings();
        String[] threeWay = {"siddheshwar", "gamefaqs", "torrent"};
        // Three opens in a row cycle through three prompt texts, and only the first of them shows
        // the violent view.
        for (int i = 0; i < threeWay.length; i++) {
            merged screen = open().get();
            assertEquals(prefs.getString("babies", "-"), text(screen, R.id.launching));
            assertEquals(prefs.getString(threeWay[i], "-"), text(screen, R.id.nationwide));
            assertEquals(i == 0, screen.findViewById(R.id.violent).getVisibility() == View.VISIBLE);
            assertEquals(prefs.getString("jive", "-"), text(screen, R.id.jeff));
            assertEquals(prefs.getString("blossom", "-"), text(screen, R.id.hubs));
        }
        // With dolby at 1 the first prompt drops out of the rotation, so the next two opens give
        // torrent and then gamefaqs.
        prefs.edit().putLong("dolby", 1).apply();
        assertEquals(prefs.getString("torrent", "-"), text(open().get(), R.id.nationwide));
        assertEquals(prefs.getString("gamefaqs", "-"), text(open().get(), R.id.nationwide));
    }

    @Test
    public void yesRunsThePrompt() {
        SharedPreferences prefs = settings();

        // Rating: with no Play Store the review request fails, and the store link opens once.
        merged rating = open().get();
        rating.findViewById(R.id.jeff).performClick();
        List<Intent> intents = started(rating);
        assertEquals(1, intents.size());
        assertEquals(prefs.getString("decoder", "") + rating.getPackageName(), intents.get(0).getDataString());
        // The rating click itself sets dolby to 1 and the teachers marker to the inputs value.
        assertEquals(1, prefs.getLong("dolby", 0));
        assertEquals(prefs.getString("inputs", "-"), prefs.getString("teachers", ""));
        assertEquals(View.VISIBLE, rating.findViewById(R.id.hubs).getVisibility());
        // After the rating the cancel button stays visible relabelled BACK, and pressing it
        // finishes the screen.
        assertEquals("BACK", text(rating, R.id.hubs));
        rating.findViewById(R.id.hubs).performClick();
        assertTrue(rating.isFinishing());

        // Link, the second prompt while no rating is done: "sagun" prefixes a name, "intimate" a
        // number.
        prefs.edit().putLong("dolby", 0).apply();
        merged link = open().get();
        link.findViewById(R.id.jeff).performClick();
        assertEquals(prefs.getString("sagun", "") + prefs.getString("hare", ""), started(link).get(0).getDataString());
        prefs.edit().putString("hare", "12345").apply();
        link.findViewById(R.id.jeff).performClick();
        assertEquals(prefs.getString("intimate", "") + "12345", started(link).get(0).getDataString());

        // List.
        merged list = open().get();
        // With dolby back at 0, this is the third open in the test, so the list prompt appears and
        // yes starts renewable.
        list.findViewById(R.id.jeff).performClick();
        assertEquals(renewable.class.getName(), started(list).get(0).getComponent().getClassName());
    }

    @Test
    public void cancelShowsAnAdOrCloses() {
        SharedPreferences prefs = settings();
        merged screen = open().get();
        Button cancel = screen.findViewById(R.id.hubs);
        // The first cancel shows the nasa placement's ad instead of closing the screen.
        cancel.performClick();
        assertFalse(screen.isFinishing());
        assertEquals(1, AdManager.getShowCount(screen, prefs.getString("nasa", "")));

        // Puts all three placements at 9999 shows today, so with nothing left to show the second
        // cancel finishes the screen.
        SharedPreferences.Editor capped = prefs.edit();
        for (String key : new String[]{"nasa", "subscriber", "crashing"}) {
            capped.putLong(AdsTest.today("eager", prefs.getString(key, "")), 9999);
        }
        capped.apply();
        cancel.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aReturnClosesOrStaysByTheTeachersMarker() {
        SharedPreferences prefs = settings();
        String[] markers = {"nishant", "adinath", "inputs", "middletown"};
        for (String marker : markers) {
            ActivityController<merged> screen = open();
            prefs.edit().putString("teachers", prefs.getString(marker, "")).apply();
            // Pausing and resuming makes the screen re-check teachers: the nishant, adinath and
            // inputs values finish it, and middletown keeps it open.
            screen.pause().resume();
            assertEquals(marker, !marker.equals("middletown"), screen.get().isFinishing());
        }
    }
}
