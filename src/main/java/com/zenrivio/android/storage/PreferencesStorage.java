package com.zenrivio.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * {@link Storage2} kept in the shared preferences file of the storage's name.
 */
public class PreferencesStorage implements Storage2 {

    private final String name;

    private final SharedPreferences preferences;

    public PreferencesStorage(Context context, String name) {
        this.name = name;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public final String getName() {
        return name;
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
        return new EditorTransaction(preferences.edit());
    }

    private static final class EditorTransaction implements Transaction {

        private final SharedPreferences.Editor editor;

        EditorTransaction(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public Transaction putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        @Override
        public Transaction putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        @Override
        public Transaction putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        @Override
        public Transaction putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        @Override
        public Transaction remove(String key) {
            editor.remove(key);
            return this;
        }

        @Override
        public Transaction clear() {
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }
    }
}
