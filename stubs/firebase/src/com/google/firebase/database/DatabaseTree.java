// Stand-in for the Firebase Realtime Database service: the process-wide in-memory JSON tree. Writes
// change it at once; listeners hear the changes on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class DatabaseTree {
    static final Gson GSON = new Gson();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long pushCount;

    /** Keys that are 32-bit integers come first, in number order, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a), ib = asInt(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null || ib != null) return ia != null ? -1 : 1;
        return a.compareTo(b);
    };

    private static final class Registration {
        final Query query;
        final Object listener;
        volatile boolean active = true;
        boolean started;
        Object last;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    static final DatabaseTree TREE = new DatabaseTree();
    private final List<Registration> registrations = new ArrayList<>();

    private DatabaseTree() {
        set(".info/connected", true);
    }

    static String normalize(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    static synchronized String pushKey() {
        StringBuilder key = new StringBuilder();
        for (long t = System.currentTimeMillis(), i = 0; i < 8; i++, t /= 64) key.insert(0, PUSH_CHARS.charAt((int) (t % 64)));
        // In this stub the last twelve characters count up from a process-wide counter. Firebase
        // starts them from random characters instead.
        for (long n = pushCount++, i = 0; i < 12; i++, n /= 64) key.insert(8, PUSH_CHARS.charAt((int) (n % 64)));
        return key.toString();
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9]\\d{0,9})")) return null;
        long n = Long.parseLong(key);
        return n == (int) n ? (int) n : null;
    }

    synchronized void set(String path, Object value) {
        // Gson turns objects to JSON here from their fields, private ones included. Firebase
        // instead reads public fields and getters and follows its own annotations such as @Exclude
        // and @PropertyName.
        write(path, plain(GSON.toJsonTree(value)));
        dispatch();
    }

    synchronized void update(String path, Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            write(normalize(path + "/" + e.getKey()), plain(GSON.toJsonTree(e.getValue())));
        }
        dispatch();
    }

    synchronized void listen(Query query, Object listener) {
        registrations.add(new Registration(query, listener));
        dispatch();
    }

    synchronized void unlisten(Object listener) {
        registrations.removeIf(r -> r.listener == listener && !(r.active = false));
    }

    /** JSON as stored: Maps (sorted by key, never empty), Strings, Booleans, Longs and Doubles. */
    private static Object plain(JsonElement json) {
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            if (object.size() == 1 && "timestamp".equals(object.has(".sv") ? object.get(".sv").getAsString() : null)) {
                return System.currentTimeMillis();
            }
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                Object child = plain(e.getValue());
                if (child != null) map.put(e.getKey(), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (json.isJsonArray()) {
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (int i = 0; i < json.getAsJsonArray().size(); i++) {
                Object child = plain(json.getAsJsonArray().get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (!json.isJsonPrimitive()) return null;
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        double d = p.getAsDouble();
        return d == Math.rint(d) && Math.abs(d) < 9.0e15 ? (Object) p.getAsLong() : (Object) d;
    }

    @SuppressWarnings("unchecked")
    private void write(String path, Object value) {
        if (path.isEmpty()) {
            root = value instanceof TreeMap ? (TreeMap<String, Object>) value : new TreeMap<>(KEY_ORDER);
            return;
        }
        // Keys are not checked here. Firebase throws DatabaseException for a path key containing
        // '.', '#', '$', '[' or ']'.
        String[] keys = path.split("/");
        List<TreeMap<String, Object>> chain = new ArrayList<>();
        TreeMap<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            chain.add(node);
            Object next = node.get(keys[i]);
            if (!(next instanceof TreeMap)) {
                if (value == null) return;
                next = new TreeMap<String, Object>(KEY_ORDER);
                node.put(keys[i], next);
            }
            node = (TreeMap<String, Object>) next;
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], value);
        for (int i = chain.size() - 1; i >= 0 && node.isEmpty(); i--) {
            chain.get(i).remove(keys[i]);
            node = chain.get(i);
        }
    }

    /** A deep copy of what the query sees. */
    @SuppressWarnings("unchecked")
    private Object view(Query query) {
        Object value = root;
        for (String key : query.path.isEmpty() ? new String[0] : query.path.split("/")) {
            value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
        }
        Object copy = plain(GSON.toJsonTree(value));
        if (!(copy instanceof TreeMap) || (query.endAtKey == null && query.limitToLast <= 0)) return copy;
        TreeMap<String, Object> map = (TreeMap<String, Object>) copy;
        if (query.endAtKey != null) map = new TreeMap<>(map.headMap(query.endAtKey, true));
        while (query.limitToLast > 0 && map.size() > query.limitToLast) map.remove(map.firstKey());
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    private void dispatch() {
        for (Registration r : registrations) {
            Object now = view(r.query);
            Object before = r.last;
            boolean first = !r.started;
            if (!first && Objects.equals(now, before)) continue;
            r.started = true;
            r.last = now;
            String path = r.query.path;
            String key = path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
            Runnable events;
            if (r.listener instanceof ValueEventListener) {
                // This stub only ever calls onDataChange and never onCancelled. Firebase calls
                // onCancelled when the server refuses the read, for example because of its
                // security rules.
                events = () -> ((ValueEventListener) r.listener).onDataChange(new DataSnapshot(key, now));
            } else {
                Map<String, Object> old = before instanceof Map ? (Map<String, Object>) before : new TreeMap<>();
                Map<String, Object> cur = now instanceof Map ? (Map<String, Object>) now : new TreeMap<>();
                ChildEventListener listener = (ChildEventListener) r.listener;
                events = () -> {
                    for (Map.Entry<String, Object> e : old.entrySet()) {
                        if (!cur.containsKey(e.getKey())) listener.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue()));
                    }
                    String previous = null;
                    for (Map.Entry<String, Object> e : cur.entrySet()) {
                        DataSnapshot child = new DataSnapshot(e.getKey(), e.getValue());
                        if (!old.containsKey(e.getKey())) listener.onChildAdded(child, previous);
                        else if (!old.get(e.getKey()).equals(e.getValue())) listener.onChildChanged(child, previous);
                        previous = e.getKey();
                    }
                };
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (r.active) events.run();
            });
        }
    }
}
