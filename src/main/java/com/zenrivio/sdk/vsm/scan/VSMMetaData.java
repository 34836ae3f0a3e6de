/*
 * Holds key-value scan metadata in a HashMap and carries it across an Android Parcel by
 * Java-serializing the whole map into a length-prefixed byte array. writeToParcel and the private
 * Parcel constructor mirror each other: an int length, then the bytes, with zero meaning no map.
 */
package com.zenrivio.sdk.vsm.scan;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;

public class VSMMetaData implements Parcelable {

    /**
     * Replaced as a whole when putMetaMapBytes decodes bytes, so other code should not hold on to
     * the old map.
     */
    private HashMap<String, Object> mMeta;

    public boolean containsKey(String key){
        return mMeta.containsKey(key);
    }

    public Object getMeta(String key){
        return mMeta.get(key);
    }

    /**
     * Serializes the entire map in one step; on any exception, such as a value that is not
     * Serializable, it prints the trace and returns null.
     */
    public synchronized byte[] getMetaMapBytes() {

        byte[] b = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(mMeta);
            b = baos.toByteArray();
            oos.close();
        }
        catch(Exception ex) {
           ex.printStackTrace();
        }
        return b;
    }

    public void putMeta(String key, Object value){
        mMeta.put(key, value);
    }

    /**
     * Replaces the map with the decoded one; if decoding fails, the trace is printed and the
     * previous map is kept.
     */
    public synchronized void putMetaMapBytes(final byte[] b) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            // Only the map and the kinds of value that the scan puts in it are read.
            ObjectInputStream ois = new ObjectInputStream(bais) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    // Number must be accepted because serializing an Integer also writes the class
                    // descriptor of its superclass Number.
                    if (!name.equals(HashMap.class.getName()) && !name.equals(String.class.getName())
                            && !name.equals(Integer.class.getName()) && !name.equals(Number.class.getName())) {
                        throw new InvalidClassException(name, "not scan metadata");
                    }
                    return super.resolveClass(desc);
                }
            };
            mMeta = ( HashMap<String, Object> ) ois.readObject();
            ois.close();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public VSMMetaData() {
        //pre-allocate 1 object
        mMeta = new HashMap<String,Object>(1);
    }

    /**
     * A length of 0 or less skips decoding entirely.
     */
    private VSMMetaData(Parcel in) {
        int marshalLen = in.readInt();
        if (marshalLen > 0) {
            byte[] b = new byte[marshalLen];
            in.readByteArray(b);
            putMetaMapBytes(b);
        }

        // The map is still null here if nothing was sent or decoding failed, so the result is an
        // empty map.
        if (mMeta == null) {
            mMeta = new HashMap<String,Object>(1);
        }
    }

    public static final Creator<VSMMetaData> CREATOR = new Creator<VSMMetaData>() {
        @Override
        public VSMMetaData createFromParcel(Parcel in) {
            return new VSMMetaData(in);
        }

        @Override
        public VSMMetaData[] newArray(int size) {
            return new VSMMetaData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null result from serialization is sent as length 0, which the reader turns into an
        // empty map.
        byte[] metaMapBytes = getMetaMapBytes();
        if (null == metaMapBytes) {
            dest.writeInt (0);
        }
        else {
            dest.writeInt (metaMapBytes.length);
            dest.writeByteArray(metaMapBytes);
        }
    }
}
