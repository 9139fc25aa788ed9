// Stand-in for Cloud Firestore's DocumentReference: set() stores the object's fields in the in-process store, get() reads them back.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference {

    private static final Gson GSON = new Gson();
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    /**
     * Serializes with Gson, so it reads fields rather than getters and drops null fields, which
     * Firestore's mapper would store as nulls.
     */
    public Task<Void> set(Object data) {
        Map<String, Object> fields = copy(GSON.toJsonTree(data));
        synchronized (firestore) {
            firestore.documents.put(path, fields);
        }
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            Map<String, Object> fields = firestore.documents.get(path);
            return Tasks.forResult(new DocumentSnapshot(fields == null ? null : copy(fields)));
        }
    }

    /** A deep copy as Firestore hands values out: maps, lists, strings, booleans, Long and Double. */
    static <T> T copy(Object value) {
        // Gson turns a Date into a string here, where Firestore would store a Timestamp.
        JsonElement element = value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
        Object out = null;
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), copy(entry.getValue()));
            }
            out = map;
        } else if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(copy(item));
            }
            out = list;
        } else if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                out = primitive.getAsBoolean();
            } else if (primitive.isNumber()) {
                double number = primitive.getAsDouble();
                out = number == Math.rint(number) && !primitive.getAsString().contains(".")
                        ? (Object) primitive.getAsLong() : (Object) number;
            } else {
                out = primitive.getAsString();
            }
        }
        return (T) out;
    }
}
