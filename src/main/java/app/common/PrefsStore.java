/*
 * Key-value storage over one private SharedPreferences file, held as a process-wide singleton.
 * init must be called once with a Context before getInstance, which otherwise throws. The typed
 * getters and putters route through getValue and putValue, which pick the SharedPreferences method
 * from the runtime type of the value.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public static PrefsStore instance = null;
    /**
     * Static and rebound by every constructor call, so all instances read and write the same file.
     */
    public static SharedPreferences preferences;

    public PrefsStore(Context context) {
        preferences = context.getSharedPreferences("DormedexDB", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            throw new RuntimeException("class should init!");
        }

        return instance;
    }

    /**
     * Once the instance exists, a later call with another Context is ignored.
     */
    public synchronized static void init(Context c) {
        if (instance == null)
            instance = new PrefsStore(c);
    }

    public Object getValue(String key, Object defValue) {
        // Dispatch is by simple class name; a null default or any other type returns null.
        // Example: getInt("k") boxes 0 to Integer and reads with getInt. A value stored under
        // another type makes SharedPreferences throw ClassCastException.
        String type = defValue == null ? "" : defValue.getClass().getSimpleName();
        if ("Integer".equals(type)) {
            return preferences.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            return preferences.getBoolean(key, (Boolean) defValue);
        } else if ("String".equals(type)) {
            return preferences.getString(key, (String) defValue);
        } else if ("Float".equals(type)) {
            return preferences.getFloat(key, (Float) defValue);
        } else if ("Long".equals(type)) {
            return preferences.getLong(key, (Long) defValue);
        }
        return null;
    }
    public Boolean getBoolean(String key) {
        return (Boolean) getValue(key, false);
    }

    public Integer getInt(String key) {
        return (Integer) getValue(key, 0);
    }

    public Long getLong(String key) {
        return (Long) getValue(key, 0l);
    }

    public Integer getIntWithDefault(String key, int v) {
        return (Integer) getValue(key, v);
    }

    public String getString(String key, String defaultValue) {
        return (String) getValue(key, defaultValue);
    }

    public Integer getInteger(String key, int defaultValue) {
        return getIntWithDefault(key, defaultValue);
    }

    public void putString(String key, String value) {
        putValue(key, value);
    }

    public void putValue(String key, Object value) {
        // A null or unsupported value writes nothing, though the editor is still applied; apply
        // saves in the background and gives no result.
        String type = value == null ? "" : value.getClass().getSimpleName();
        SharedPreferences.Editor editor = preferences.edit();
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }


    public boolean remove2(String key) {
        // commit writes synchronously and returns whether the write succeeded.
        return preferences.edit().remove(key).commit();
    }

    public boolean remove(String key) {
        return remove2(key);
    }

}
