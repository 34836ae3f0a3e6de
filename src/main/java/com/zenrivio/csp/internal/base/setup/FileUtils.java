package com.zenrivio.csp.internal.base.setup;

import android.content.Context;

import java.io.File;

import com.zenrivio.csp.internal.base.logging.Tracer2;

/**
 * Small file helpers that log invalid arguments instead of throwing.
 */
public class FileUtils {

    private static final String TAG = "d";

    /**
     * Checks whether the supplied file exists
     *
     * @param context Application context
     * @param file    File to check
     * @return false if the file does not exist or an argument is null
     */
    public static boolean fileExists(Context context, File file) {
        boolean value = false;
        if (context != null && file != null) {
            value = file.exists();
        } else {
            Tracer2.error(TAG, "isFileExist fails - invalid parameters");
        }
        return value;
    }

    /**
     * Renames target file to supplied name
     *
     * @param target  File to rename
     * @param newName New name to rename
     * @return File object of supplied target
     */
    public static File renameFile(String target, String newName) {
        // Null or empty arguments return null without touching the file system.
        if ((target == null || target.isEmpty()) || (newName == null || newName.isEmpty())) {
            Tracer2.error(TAG, "renameFile fails - invalid arguments ");
            return null;
        } else {
            File oldFile = new File(target);
            boolean fileRenamed = oldFile.renameTo(new File(newName));
            if (!fileRenamed) {
                Tracer2.error(TAG, "renameFile fails rename to " + newName);
            }
            // The returned File still points at the old path, even after a successful rename.
            return oldFile;
        }
    }

    /**
     * Deletes the file supplied
     *
     * @param target - Target file to delete
     * @return - True if successful, false otherwise.
     */
    public static boolean deleteFile(String target) {
        boolean deleted = false;
        if (target == null || target.isEmpty()) {
            Tracer2.error(TAG, "deleteFile fails - invalid arguments ");
        } else {
            File tobeDeleted = new File(target);
            // False also covers a missing file or a failed delete.
            deleted = tobeDeleted.delete();
        }
        return deleted;
    }
}
