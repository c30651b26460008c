/*
 * Checks the round trip between the local ad config and the Firebase Realtime Database path formed
 * from saxophone and velvet. With the path empty, a start uploads a StampedConfig whose separator
 * is the local AdConfig. A stored config with a larger darfur stamp is copied into prefs at the
 * next start.
 */
package com.belvalix.wallpaper.red.backgroundwallpaper;

import android.content.SharedPreferences;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private static StampedConfig read(DatabaseReference reference) {
        // A one-element array lets the anonymous listener store a result in a local that must stay
        // effectively final.
        StampedConfig[] value = new StampedConfig[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(StampedConfig.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Returns whatever the listener stored before addListenerForSingleValueEvent returned, or
        // null if no callback ran by then.
        return value[0];
    }

    @Test
    public void theLocalConfigIsUploadedAndANewerRemoteOneReplacesIt() {
        PickerTest.start();
        SharedPreferences prefs = PickerTest.prefs();
        DatabaseReference config = FirebaseDatabase.getInstance()
                .getReference(prefs.getString("saxophone", "") + prefs.getString("velvet", ""));

        // With nothing in the database, a start uploads the local config, stamped with verizon.
        config.setValue(null);
        PickerTest.start();
        StampedConfig uploaded = read(config);
        // The stamp of an uploaded config is verizon parsed as a long.
        assertEquals(Long.parseLong(prefs.getString("verizon", "")), uploaded.darfur);
        assertEquals(prefs.getString("gotten11", ""), uploaded.separator.netbsd11);
        // materials holds the Gson JSON of the config that was uploaded.
        assertEquals(new Gson().toJson(uploaded.separator), prefs.getString("materials", ""));

        // A newer config in the database replaces the local one at the next start.
        uploaded.darfur += 1;
        uploaded.separator.netbsd11 = prefs.getString("gotten21", "");
        config.setValue(uploaded);
        PickerTest.start();
        // felix keeps the stamp of the config that was adopted.
        assertEquals(uploaded.darfur, prefs.getLong("felix", 0));
        assertEquals(new Gson().toJson(uploaded.separator), prefs.getString("materials", ""));
        // Clears the path again so the next start finds it empty.
        config.setValue(null);
    }
}
