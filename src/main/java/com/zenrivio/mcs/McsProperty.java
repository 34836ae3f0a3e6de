package com.zenrivio.mcs;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one typed value: an integer, string, binary buffer, list of properties or nested Set, with
 * type recording which one (0 to 4). Getters do not check type, so a getter for another kind
 * returns null or 0. Set maps string keys to these values and can itself nest inside a property.
 */
public class McsProperty {
    private long intValue;
    private String stringValue;
    private ByteBuffer binaryValue;
    private Set setValue;
    private List<McsProperty> listValue;
    private int type;

    public McsProperty(long intValue) {
        this.intValue = intValue;
        type = 0;
    }

    public McsProperty(Set setValue) {
        this.setValue = setValue;
        type = 4;
    }

    public McsProperty(String stringValue) {
        this.stringValue = stringValue;
        type = 1;
    }

    public McsProperty(ByteBuffer binaryValue) {
        this.binaryValue = binaryValue;
        type = 2;
    }

    public McsProperty(List<McsProperty> listValue) {
        this.listValue = listValue;
        type = 3;
    }

    public ByteBuffer getBinary() {
        return binaryValue;
    }

    public long getInt() {
        return intValue;
    }

    public List<McsProperty> getList() {
        return listValue;
    }

    public Set getSet() {
        return setValue;
    }

    public String getString() {
        return stringValue;
    }

    public int getType() {
        return type;
    }

    public static enum AppType {
        APK(0);

        public final int mValue;

        private AppType(int newValue) {
            mValue = newValue;
        }
    }

    public static enum AndroidApkType {
        SYSTEM(1),
        DOWNLOAD(2);

        public final int mValue;

        private AndroidApkType(int newValue) {
            mValue = newValue;
        }
    }

    public static class Set {
        private HashMap<String, McsProperty> map;

        public Set() {
            map = new HashMap<String, McsProperty>();
        }

        public Set(Set src) {
            // Only the map is copied; the McsProperty objects are shared with src.
            map = new HashMap<String, McsProperty>(src.map);
        }

        public Set(String key, McsProperty value) {
            // An anonymous HashMap subclass adds the single pair in its instance initializer.
            map = new HashMap<String, McsProperty>() {
                {
                    put(key, value);
                };
            };
        }

        public McsProperty get(String key) {
            return map.get(key);
        }

        public Iterator getIterator() {
            // The iterator is untyped, walks keys only, and follows HashMap order, which is
            // unspecified.
            return map.keySet().iterator();
        }

        public int getSize() {
            return map.size();
        }

        public void set(String key, McsProperty value) {
            // Storing null removes the key instead, so get() returns null both for absent keys and
            // for keys set to null.
            if (value == null) {
                map.remove(key);
                return;
            }
            map.put(key, value);
        }
    }
}
