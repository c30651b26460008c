// Part of the in-memory replacement for the Firebase Realtime Database: a node as it was read.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public <T> T getValue(Class<T> valueType) {
        // Maps fields through Gson; real Firebase maps getters and public fields.
        return node == null ? null : new Gson().fromJson(node, valueType);
    }
}
