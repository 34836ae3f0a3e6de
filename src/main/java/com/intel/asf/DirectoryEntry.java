/*
 * File-system entry record whose parcel layout is controlled by bit flags. Bit 0x1 adds sizes,
 * mode, file type, owner ids, timestamps, three reserved longs and, for symbolic links only, the
 * link target. Bit 0x2 adds major and minor device numbers. Bit 0x4 adds attributes as key/value
 * records, each preceded by 1, with 0 at the end. Reader and writer check the same bits in the
 * same order, so a change to one must be made in the other.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DirectoryEntry implements Parcelable {
    public enum Type {
        UNKNOWN,
        REGULAR_FILE,
        DIRECTORY,
        CHARACTER_DEVICE,
        BLOCK_DEVICE,
        FIFO,
        SYMBOLIC_LINK,
        SOCKET
    }

    public String name;
    private String path;
    private long size;
    private long allocatedSize;
    private int mode;
    private long modifiedTime;
    private int uid;
    private int gid;
    private long accessTime;
    private long changeTime;
    private long createTime;
    private long backupTime;
    private long reserved1;
    private long reserved2;
    private long reserved3;

    private String symbolicLinkTarget;
    private Type fileType;
    private int majorDevice;
    private int minorDevice;

    /**
     * Each key maps to one raw byte value, so a repeated key on read keeps only the last value.
     */
    private Map<String, byte[]> attributes = new HashMap<>();

    /**
     * 7 is 0x1 | 0x2 | 0x4, so by default all three optional sections are written.
     */
    private int flags = 7;

    private DirectoryEntry(Parcel in) {
        flags = in.readInt();
        name = in.readString();
        path = in.readString();
        // REGULAR_FILE is the default kept when the 0x1 section is absent, because the type is
        // read only inside it.
        fileType = Type.REGULAR_FILE;

        if ((flags & 0x1) != 0) {
            size = in.readLong();
            allocatedSize = in.readLong();
            mode = in.readInt();
            fileType = Type.values()[in.readInt()];
            modifiedTime = in.readLong();
            uid = in.readInt();
            gid = in.readInt();
            accessTime = in.readLong();
            changeTime = in.readLong();
            createTime = in.readLong();
            backupTime = in.readLong();
            reserved1 = in.readLong();
            reserved2 = in.readLong();
            reserved3 = in.readLong();

            // The target is present only for symbolic links. For any other type, reading one here
            // would misalign every later field.
            if (fileType == Type.SYMBOLIC_LINK) {
                symbolicLinkTarget = in.readString();
            }
        }
        if ((flags & 0x2) != 0) {
            majorDevice = in.readInt();
            minorDevice = in.readInt();
        }
        if ((flags & 0x4) != 0) {
            // 1 means another key/value pair follows and any other value stops the loop. For
            // example, 1,"k",bytes,0 yields one attribute.
            while (in.readInt() == 1) {
                String key = in.readString();
                byte[] value = in.createByteArray();
                // The key has already been read, so the stream stays aligned even though this
                // entry is dropped.
                if (value == null) {
                    Log.e("DirectoryEntry", "error unmarshalling attribute value");
                } else {
                    attributes.put(key, value);
                }
            }
        }
    }

    public String toString() {
        return "DirectoryEntry[" + name + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field this.flags sets the layout. The parameter flags is ignored.
        out.writeInt(this.flags);
        out.writeString(name);
        out.writeString(path);

        if ((this.flags & 0x1) != 0) {
            out.writeLong(size);
            out.writeLong(allocatedSize);
            out.writeInt(mode);
            // fileType must be non-null whenever bit 0x1 is set.
            out.writeInt(fileType.ordinal());
            out.writeLong(modifiedTime);
            out.writeInt(uid);
            out.writeInt(gid);
            out.writeLong(accessTime);
            out.writeLong(changeTime);
            out.writeLong(createTime);
            out.writeLong(backupTime);
            out.writeLong(reserved1);
            out.writeLong(reserved2);
            out.writeLong(reserved3);

            if (fileType == Type.SYMBOLIC_LINK) {
                out.writeString(symbolicLinkTarget);
            }
        }

        if ((this.flags & 0x2) != 0) {
            out.writeInt(majorDevice);
            out.writeInt(minorDevice);
        }

        if ((this.flags & 0x4) != 0) {
            for (Map.Entry<String, byte[]> entry : attributes.entrySet()) {
                out.writeInt(1);
                out.writeString(entry.getKey());
                // A null value is written as a null array, which the reader logs and drops.
                out.writeByteArray(entry.getValue());
            }
            // The 0 ends the attribute loop in the reader, even when the map is empty.
            out.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DirectoryEntry> CREATOR = new Parcelable.Creator<DirectoryEntry>() {
        @Override
        public DirectoryEntry createFromParcel(Parcel in) {
            return new DirectoryEntry(in);
        }

        @Override
        public DirectoryEntry[] newArray(int size) {
            return new DirectoryEntry[size];
        }
    };
}
