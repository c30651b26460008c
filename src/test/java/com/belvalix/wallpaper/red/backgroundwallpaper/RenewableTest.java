/*
 * Tests the renewable list screen. It fills eight titles and two more texts from prefs and sets
 * the teachers marker to the nishant value. A link that no app handles falls back to a second
 * link. A link with a registered handler opens in that app, and one button finishes the screen.
 */
package com.belvalix.wallpaper.red.backgroundwallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RenewableTest {

    @Test
    public void theListShowsItsEntriesOpensTheirLinksAndCloses() {
        // Starting the picker first fills the prefs that the list reads.
        PickerTest.start();
        SharedPreferences prefs = PickerTest.prefs();
        renewable list = Robolectric.setupActivity(renewable.class);
        int[] titles = {R.id.upagupta, R.id.wondered, R.id.dragonfly, R.id.sixth, R.id.geforce, R.id.totaling,
                R.id.condoms, R.id.vague};
        String[] texts = {"waahid", "theatrical", "seating", "prabhu", "mission", "ivoire", "easton", "chronology"};
        for (int i = 0; i < titles.length; i++) {
            // Each view id is paired by index with the pref key whose text it must show.
            assertEquals(prefs.getString(texts[i], "-"), ((TextView) list.findViewById(titles[i])).getText().toString());
        }
        assertEquals(prefs.getString("racist", "-"), ((TextView) list.findViewById(R.id.notebooks)).getText().toString());
        assertEquals(prefs.getString("unemployed", "-"), ((TextView) list.findViewById(R.id.exceptions)).getText().toString());
        assertEquals(prefs.getString("nishant", "-"), prefs.getString("teachers", ""));

        // No app handles the link: the fallback link opens.
        list.findViewById(R.id.immense).performClick();
        Intent fallback = shadowOf(list).getNextStartedActivity();
        // The fallback joins decoder and nacional. It carries no component, so it stays an
        // implicit view intent.
        assertEquals(prefs.getString("decoder", "") + prefs.getString("nacional", ""), fallback.getDataString());
        assertNull(fallback.getComponent());

        // The named app handles it: the link opens there.
        Uri link = Uri.parse(prefs.getString("jazz", "") + prefs.getString("silica", ""));
        // A fake handler called Store is registered under the wlan package for the exact view
        // intent of this link, so the package manager reports an app for it.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.name = "Store";
        handler.activityInfo.applicationInfo = new ApplicationInfo();
        // The package name is set on both activityInfo and its applicationInfo.
        handler.activityInfo.packageName = handler.activityInfo.applicationInfo.packageName = prefs.getString("wlan", "");
        shadowOf(list.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), handler);
        list.findViewById(R.id.preteen).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(link, opened.getData());
        // The started intent is aimed at the handler's package.
        assertEquals(prefs.getString("wlan", ""), opened.getComponent().getPackageName());

        // limbs finishes the list screen.
        list.findViewById(R.id.limbs).performClick();
        assertTrue(list.isFinishing());
    }
}
