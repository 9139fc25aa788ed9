// Stand-in for Firebase Realtime Database's DatabaseReference: writes into the in-process tree and tells value listeners.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    static final Gson GSON = new Gson();
    private static final List<Object[]> LISTENERS = new ArrayList<>();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String joined = path.isEmpty() ? pathString : path + "/" + pathString;
        // Collapses repeated slashes and accepts any characters, where Firebase throws on '.',
        // '#', '$', '[' or ']'.
        return new DatabaseReference(database, joined.replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    /**
     * Writes and notifies listeners synchronously on the caller's thread before returning, whereas
     * Firebase applies writes asynchronously and calls listeners on the main thread.
     */
    public void setValue(Object value) {
        JsonElement element = value == null ? null : GSON.toJsonTree(value);
        synchronized (database) {
            String[] keys = path.split("/");
            JsonObject node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = node.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(keys[i], next);
                }
                node = next.getAsJsonObject();
            }
            if (element == null || element.isJsonNull()) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.add(keys[keys.length - 1], element);
            }
        }
        List<Object[]> affected = new ArrayList<>();
        synchronized (LISTENERS) {
            for (Object[] entry : LISTENERS) {
                String other = ((DatabaseReference) entry[0]).path;
                // A write at a/b reaches listeners on a, a/b, a/b/c and the root whether or not
                // their data changed, whereas Firebase skips listeners whose data stayed the same.
                if (other.equals(path) || path.startsWith(other + "/") || other.startsWith(path + "/")
                        || other.isEmpty()) {
                    affected.add(entry);
                }
            }
        }
        for (Object[] entry : affected) {
            // Firebase calls listeners on their own stack, so the writer never sees their failures.
            try {
                ((ValueEventListener) entry[1]).onDataChange(((DatabaseReference) entry[0]).snapshot());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void removeValue() {
        setValue(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.add(new Object[]{this, listener});
        }
        listener.onDataChange(snapshot());
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(snapshot());
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.removeIf(entry -> entry[1] == listener);
        }
    }

    DataSnapshot snapshot() {
        // The client is always connected to this in-process database; other .info paths hold nothing.
        if (path.startsWith(".info/")) {
            return new DataSnapshot(path.equals(".info/connected") ? new JsonPrimitive(true) : null);
        }
        synchronized (database) {
            JsonElement node = database.root;
            for (String key : path.split("/")) {
                if (key.isEmpty()) continue;
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            }
            return new DataSnapshot(node == null ? null : node.deepCopy());
        }
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
