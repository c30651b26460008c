// Part of the in-memory replacement for the Firebase Realtime Database: a path into its tree.
// setValue stores the object's fields as JSON nodes (null removes the node); a single-value
// listener gets a snapshot of the node as it is then.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /**
     * Returns no Task, unlike the real setValue.
     */
    public void setValue(Object value) {
        String[] names = names();
        JsonObject parent = database.root;
        for (int i = 0; i < names.length - 1; i++) {
            JsonElement next = parent.get(names[i]);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                parent.add(names[i], next);
            }
            parent = next.getAsJsonObject();
        }
        if (value == null) {
            parent.remove(names[names.length - 1]);
        } else {
            parent.add(names[names.length - 1], new Gson().toJsonTree(value));
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node = database.root;
        for (String name : names()) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
        }
        // Called synchronously; real Firebase delivers this later on the main thread.
        listener.onDataChange(new DataSnapshot(node == null ? null : node.deepCopy()));
    }

    private String[] names() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
