/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv), whose native library cannot load on this JVM.
 * A key-value store with the members the app calls, kept in memory and written through to one
 * JSON file per store under the app's files dir (mmkv/), so values survive restarts.
 */
package com.tencent.mmkv;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MMKV {
    private static File rootDir;
    private static final Map<String, MMKV> stores = new HashMap<>();

    private final File file;
    private final JSONObject values;

    private MMKV(File file) {
        this.file = file;
        JSONObject loaded = new JSONObject();
        if (file != null && file.isFile()) {
            try {
                loaded = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        values = loaded;
    }

    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        synchronized (stores) {
            stores.clear();
        }
        return rootDir.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static MMKV mmkvWithID(String id) {
        synchronized (stores) {
            MMKV store = stores.get(id);
            if (store == null) {
                if (rootDir == null) {
                    throw new IllegalStateException("You should Call MMKV.initialize() first.");
                }
                store = new MMKV(new File(rootDir, id));
                stores.put(id, store);
            }
            return store;
        }
    }

    public boolean enableAutoKeyExpire(int expireDurationInSecond) {
        return true;
    }

    public synchronized boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, int value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, long value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, float value) {
        return put(key, (double) value);
    }

    public synchronized boolean encode(String key, double value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, String value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new JSONArray(value));
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        return values.optBoolean(key, defaultValue);
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        return values.optInt(key, defaultValue);
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        return values.optLong(key, defaultValue);
    }

    public synchronized float decodeFloat(String key, float defaultValue) {
        return (float) values.optDouble(key, defaultValue);
    }

    public synchronized double decodeDouble(String key, double defaultValue) {
        return values.optDouble(key, defaultValue);
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        return values.has(key) && !values.isNull(key) ? values.optString(key) : defaultValue;
    }

    public Set<String> decodeStringSet(String key) {
        return decodeStringSet(key, null);
    }

    public synchronized Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        JSONArray array = values.optJSONArray(key);
        if (array == null) {
            return defaultValue;
        }
        Set<String> set = new HashSet<>();
        for (int i = 0; i < array.length(); i++) {
            set.add(array.optString(i));
        }
        return set;
    }

    public synchronized boolean containsKey(String key) {
        return values.has(key);
    }

    public synchronized void removeValueForKey(String key) {
        values.remove(key);
        save();
    }

    public synchronized void clearAll() {
        for (String key : new HashSet<>(keySet())) {
            values.remove(key);
        }
        save();
    }

    private Set<String> keySet() {
        Set<String> keys = new HashSet<>();
        values.keys().forEachRemaining(keys::add);
        return keys;
    }

    private boolean put(String key, Object value) {
        try {
            values.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            return false;
        }
        return save();
    }

    private boolean save() {
        if (file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(values.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
