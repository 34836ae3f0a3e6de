package com.zenrivio.stp.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@link SettingsStorage} kept in the shared preferences file of the storage's name.
 */
public class PreferencesSettings implements SettingsStorage {

    private final String name;

    private final SharedPreferences preferences;

    private final CopyOnWriteArrayList<OnStorageChangeListener> listeners = new CopyOnWriteArrayList<>();

    public PreferencesSettings(Context context, String name) {
        this.name = name;
        this.preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public final String getName() {
        return name;
    }

    protected final SharedPreferences getPreferences() {
        return preferences;
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public Transaction transaction() {
        return new EditorTransaction();
    }

    @Override
    public void registerOnStorageChangeListener(OnStorageChangeListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void unregisterOnStorageChangeListener(OnStorageChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Writes a value through the editor; subclasses change how values are kept.
     */
    protected void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
    }

    private final class EditorTransaction implements Transaction {

        private final SharedPreferences.Editor editor = preferences.edit();

        private final LinkedHashSet<String> keys = new LinkedHashSet<>();

        @Override
        public Transaction putBoolean(String key, boolean value) {
            put(editor, key, value);
            keys.add(key);
            return this;
        }

        @Override
        public Transaction putInt(String key, int value) {
            put(editor, key, value);
            keys.add(key);
            return this;
        }

        @Override
        public Transaction putLong(String key, long value) {
            put(editor, key, value);
            keys.add(key);
            return this;
        }

        @Override
        public Transaction putString(String key, String value) {
            put(editor, key, value);
            keys.add(key);
            return this;
        }

        @Override
        public Transaction remove(String key) {
            editor.remove(key);
            keys.add(key);
            return this;
        }

        @Override
        public Transaction clear() {
            editor.clear();
            keys.addAll(preferences.getAll().keySet());
            return this;
        }

        @Override
        public boolean commit() {
            final boolean written = editor.commit();
            if (written) {
                for (String key : new ArrayList<>(keys)) {
                    for (OnStorageChangeListener listener : listeners) {
                        listener.onStorageChanged(PreferencesSettings.this, key);
                    }
                }
            }
            return written;
        }
    }
}
