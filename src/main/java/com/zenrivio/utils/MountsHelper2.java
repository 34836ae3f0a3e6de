/*
 * Builds a list of candidate storage root paths, then narrows it. On API 19 and later the roots
 * come from the app's external files directories plus the primary external storage directory. On
 * older releases the mount points listed in /etc/vold.fstab are kept only if
 * MountsHelper.getRemovableMounts(false) also reports them. When the fstab gives no entries, the
 * result of MountsHelper.getRemovableMounts(true) is returned instead. filterValidPaths then
 * narrows such a raw list, and no state is kept between calls.
 */
package com.zenrivio.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.zenrivio.android.debug.DebugLog2;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class MountsHelper2 {
    /**
     * Returns, in file order, the third space-separated field of each line whose first field is
     * dev_mount; for "dev_mount sdcard /mnt/sdcard auto ..." that is /mnt/sdcard. A missing or
     * unreadable file ends in the catch. So does an empty file, which leaves ret null so building
     * the String fails. Either way the method returns whatever was queued so far, usually an empty
     * list.
     */
    private static LinkedList<String> readVoldFstab() {
        LinkedList<String> queue = new LinkedList<String>();
        File voldFstab = new File("/etc/vold.fstab");
        byte[] eachRead = new byte[1024];
        byte[] ret = null;
        int readOffset = 0;

        try {
            FileInputStream fstabFile = new FileInputStream(voldFstab);
            int readNumber;
            do {
                readNumber = fstabFile.read(eachRead);
                if (readNumber > 0) {
                    // ret grows by exactly the bytes just read: the old contents are copied to the
                    // front of a new array and the new chunk lands at readOffset, which equals the
                    // old length. Reads of 1024 then 300 bytes give a 1324-byte array.
                    if (null == ret) {
                        ret = new byte[readNumber];
                    } else {
                        byte[] tmpret = ret;
                        ret = new byte[tmpret.length + readNumber];
                        System.arraycopy(tmpret, 0, ret, 0, tmpret.length);
                    }
                    System.arraycopy(eachRead, 0, ret, readOffset, readNumber);
                    readOffset += readNumber;
                }
            } while (readNumber == 1024);
            fstabFile.close();

            String content = new String(ret);
            // Lines may end in LF or CRLF; fields are split on single spaces, so the mount point
            // is the third token only when each column is separated by one space.
            String[] lines = content.split("\\r?\\n");
            for (String line: lines) {
                String[] fields = line.split(" ");
                if (null != fields) {
                    if (null != fields[0]) {
                        if (!fields[0].equals("dev_mount") || fields.length < 3) {
                            continue;
                        }
                        if (null == fields[2]) {
                            continue;
                        }
                        queue.add(fields[2]);
                    }
                }
            }
        } catch (Exception e) {
            /* do nothing */
        }

        return queue;
    }

    /**
     * get all removable paths without checking.
     * Pass the result to filterValidPaths to drop links and duplicated emulated paths.
     */
    public static String[] getRemovableStoragePaths(Context ctx) {
        LinkedList<String> queue = null;
        boolean isVFMethod = true;

        if (android.os.Build.VERSION.SDK_INT >= 19) {
            final int kSdCardVersion = Build.VERSION.SDK_INT;
            File res = null;
            Set<String> extDirSet = null;
            File[] extDirArray = null;

            if (null == ctx || kSdCardVersion < 19) {
                return null;
            }

            // Each directory is cut at "/Android/data" to get its volume root, so
            // /storage/1234-5678/Android/data/pkg/files gives /storage/1234-5678; null entries,
            // which the platform returns for volumes that are not available, are skipped.
            extDirArray = ctx.getExternalFilesDirs(null);
            extDirSet = new HashSet<>(2);
            if (null != extDirArray && extDirArray.length > 0) {
                for (File aFile : extDirArray) {
                    if (aFile == null) {
                        continue;
                    }
                    String absPath = aFile.getAbsolutePath();
                    int androidDataIndex = absPath.indexOf("/Android/data");
                    if (androidDataIndex >= 0) {
                        String removePath = absPath.substring(0, androidDataIndex);
                        if (!TextUtils.isEmpty(removePath)) {
                            if (extDirSet.add(removePath)) {
                                if (DebugLog2.isLoggable("MountsHelper", 3)) {
                                    DebugLog2.v("MountsHelper", "found removable device by getExternalFilesDirs(): " + removePath);
                                }
                            }
                        }
                    }
                }
            }

            // The primary external storage directory is added too, and the set ignores it when it
            // equals a root found above. The result follows HashSet order, not discovery order.
            res = Environment.getExternalStorageDirectory();
            if (null != res) {
                String resPath = res.getAbsolutePath();
                if (!TextUtils.isEmpty(resPath)) {
                    if (extDirSet.add(resPath)) {
                        if (DebugLog2.isLoggable("MountsHelper", 3)) {
                            DebugLog2.v("MountsHelper", "found removable device by getExternalStorageDirectory() : " + resPath);
                        }
                    }
                }
            }

            // Returns null rather than an empty array when no root was found.
            if (extDirSet.size() > 0) {
                return extDirSet.toArray(new String[extDirSet.size()]);
            }

            return null;
        }

        // vold.fstab is not read on Samsung GT-I95* devices
        if ((null != android.os.Build.MODEL &&
                android.os.Build.MODEL.startsWith("GT-I95") &&
                "samsung".equalsIgnoreCase(android.os.Build.MANUFACTURER))) {
            isVFMethod = false;
            if (DebugLog2.isLoggable("MountsHelper", 3)) {
                DebugLog2.v("MountsHelper", "Ingore /etc/vold.fstab for device "
                        + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
            }
        }

        if (isVFMethod) {
            queue = readVoldFstab();
        }

        // check the vold.fstab entries against the currently mounted storages
        if (null != queue && queue.size() > 0) {
            // 1. remove entries which are not mounted.
            String[] mountedStorages = MountsHelper.getRemovableMounts(false);
            // A null mount list counts as no mounts, so every fstab entry is then removed below.
            if (null == mountedStorages) {
                mountedStorages = new String[0];
            }
            // i advances only when an entry is kept, because removing index i shifts the next
            // entry into that slot. With queue [/mnt/sdcard, /mnt/usb] and only /mnt/sdcard
            // mounted, i becomes 1, /mnt/usb is removed, and the loop ends with [/mnt/sdcard].
            // Matching is exact string equality.
            for (int i = 0; i < queue.size();) {
                String strInMounts = queue.get(i);
                int j;
                for (j = 0; j < mountedStorages.length; j++) {
                    if (strInMounts.compareTo(mountedStorages[j]) == 0) {
                        break;
                    }
                }
                if (mountedStorages.length <= j) {
                    queue.remove(i);
                } else {
                    i++;
                }
            }

            // 2. include the path returned by Environment.getExternalStorageDirectory
            Set<String> res = new HashSet<String>();
            File extMount = Environment.getExternalStorageDirectory();
            if (null !=  extMount) {
                String extMountPath = extMount.getAbsolutePath();
                if (!TextUtils.isEmpty(extMountPath)) {
                    res.add(extMountPath);
                    if (DebugLog2.isLoggable("MountsHelper", 3)) {
                        DebugLog2.v("MountsHelper", "got removable device path from API = " + extMountPath);
                    }
                }
            }

            // When every fstab entry was dropped, the result holds only the external storage
            // directory if the API gave one, and may be an empty array.
            if (queue.size() > 0) {
                for (int i = 0; i < queue.size(); i++) {
                    File mountFile = new File(queue.get(i));
                    // The set merges an fstab entry whose absolute path equals the external
                    // storage directory, so it appears once.
                    res.add(mountFile.getAbsolutePath());
                    if (DebugLog2.isLoggable("MountsHelper", 3)) {
                        DebugLog2.v("MountsHelper", "removable device path from mounts = "
                                + mountFile.getPath() + " absolute path = " + mountFile.getAbsolutePath());
                    }
                }

                if (DebugLog2.isLoggable("MountsHelper", 3)) {
                    DebugLog2.v("MountsHelper", "got removable device number : " + res.size());
                }
            } else {
                DebugLog2.v("MountsHelper", "no mounted removable device found by mounts");
            }

            return res.toArray(new String[res.size()]);
        }

        // Reached when the fstab was skipped, missing, or had no dev_mount entries.
        DebugLog2.v("MountsHelper", "vold.ftab not exist.");
        return MountsHelper.getRemovableMounts(true);
    }

    /**
     * Filters the given paths, dropping links and emulated paths
     * that are covered by /storage/emulated/legacy.
     *
     * @return the valid paths, or null if src is null or empty
     */
    public static String[] filterValidPaths(String[] src) {
        if (null == src || src.length == 0) {
            return null;
        }

        // dst keeps insertion order: the legacy root first when present, then accepted paths in
        // src order; duplicates in src are not removed here.
        List<String> dst = new ArrayList<String>();
        boolean isInternalSdExist = false;

        // check whether /storage/emulated/legacy is among the paths
        for (String dev : src) {
            // A path starting with /storage/emulated/legacy, even a subdirectory of it, adds the
            // bare legacy root once and turns on the filtering of /storage/emulated/ paths below.
            if (dev.startsWith("/storage/emulated/legacy")) {
                dst.add("/storage/emulated/legacy");
                isInternalSdExist = true;
                break;
            }
        }

        for (String dev : src) {
            FileStat fileStat = FileStatHelper.getFileStat(dev);

            if (DebugLog2.isLoggable("MountsHelper", 3)) {
                DebugLog2.v("MountsHelper", "src : " + dev);
            }

            // Paths for which FileStatHelper returns no stat are dropped.
            if (null == fileStat) {
                DebugLog2.v("MountsHelper", "localFileState is null!");
                continue;
            }

            // skip paths that are links
            if (fileStat.getType() == FileStat.FT_LNK) {
                if (DebugLog2.isLoggable("MountsHelper", 3)) {
                    DebugLog2.v("MountsHelper", dev + " is a link");
                }
            } else {
                // With the legacy root present, every path under /storage/emulated/, the legacy
                // path included, is dropped because the seeded entry covers them.
                // {"/storage/emulated/legacy", "/storage/emulated/0", "/storage/sdcard1"} gives
                // {"/storage/emulated/legacy", "/storage/sdcard1"} when /storage/sdcard1 is not a
                // link.
                if (isInternalSdExist
                        && (dev.startsWith("/storage/emulated/")
                        || dev.startsWith("/storage/emulated/legacy"))) {
                    if (DebugLog2.isLoggable("MountsHelper", 3)) {
                        DebugLog2.v("MountsHelper", dev + " is not a valid device");
                    }
                } else {
                    if (DebugLog2.isLoggable("MountsHelper", 3)) {
                        DebugLog2.v("MountsHelper", dev + " is a valid device!");
                    }
                    dst.add(dev);
                }
            }
        }

        // Non-null here; empty when every path was dropped and no legacy path was seen.
        return dst.toArray(new String[dst.size()]);
    }
}
