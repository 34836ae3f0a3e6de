/*
 * Lists mount points for removable storage from /proc/mounts. getRemovableMounts reads the whole
 * file, splits it into lines and space-separated fields, and drops mount points under the
 * secure-container prefixes via isAsecMount. When asked, it also drops file system types missing
 * from a short list, via isUnknownFsType. It returns null, not an empty array, when nothing
 * qualifies or reading fails.
 */
package com.zenrivio.utils;

import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.LinkedList;

/**
 * Utility for gets (externally) mounted storage devices.
 *
 */
public final class MountsHelper {
	
	/**
	 * This is a prefix test, so /mnt/asec itself and every path below it count.
	 */
	private static boolean isAsecMount(String mount) {
		String[] asecMountPoints = { "/mnt/secure", "/mnt/asec" };
		int i;
		for (i=0; i<asecMountPoints.length; i++) {
			String ignoreMount = asecMountPoints[i];
			if (mount.startsWith(ignoreMount)) {
				break;
			}
		}

		return i < asecMountPoints.length;
	}

	/**
	 * This is an exact, case-sensitive match; true means fsType equals none of the listed types.
	 */
	private static boolean isUnknownFsType(String fsType) {
		String[] knownFsTypes = {
				"vfat",
				"fuse",
				"msdos",
				"ntfs",
				"sdcardfs" };
		int i;
		for (i=0; i<knownFsTypes.length; i++) {
			if (fsType.equals(knownFsTypes[i])) {
				break;
			}
		}

		return i >= knownFsTypes.length;
	}

	/**
	 * @param checkFsType when true, ignore mounts which type not known
	 * @return a the list of mount points
	 * </p>
	 * Gets a list of Strings with mounted removable devices.
	 */
	public static String[] getRemovableMounts(boolean checkFsType) {
		File f = new File("/proc/mounts");
		byte[] tmp = new byte[1024];
		String[] rtn = null;
		int read;
		LinkedList<String> devicesList = new LinkedList<String>();
		
		int bufIdx = 0;
		byte[] buf = null;
		
		String[] fields;
		
		try {
			FileInputStream fis = new FileInputStream(f);
			// Reads in 1024-byte chunks, copying buf into an array grown by each read's length.
			// The loop repeats only while a read fills a whole chunk.
			do {
				read = fis.read(tmp);
				if (read > 0) {
					byte[] tmpbuf = new byte[(buf==null? 0 : buf.length) + read];
					if (buf != null) {
						System.arraycopy(buf, 0, tmpbuf, 0, buf.length);
					}
					buf = tmpbuf;
		
					// copy
					System.arraycopy(tmp, 0, buf, bufIdx, read);
					bufIdx += read;
				}
			} while (read==1024);
			fis.close();

			String strbuf = new String(buf);
			String[] lines = strbuf.split("\\r?\\n");
			int i = 0;
			do {
				fields = lines[i].split(" ");
				if (fields != null) {
					if (fields.length >= 3) {
						// field 1 is the mount point, field 2 the file system type
						if (!isAsecMount(fields[1])) {
							// For a line such as "dev /storage/ext vfat rw 0 0", fields[1] is
							// /storage/ext and fields[2] is vfat, a listed type, so the mount is
							// kept. With checkFsType false, any type is kept.
							if (!checkFsType || !isUnknownFsType(fields[2])) {
								devicesList.add(fields[1]);
							}
						}
					}
				}
				i++;
			} while (i < lines.length);
		} catch (FileNotFoundException e) {
			DebugLog2.verbose("MountsHelper", "File not found");
		} catch (Exception e) {
			DebugLog2.verbose("MountsHelper", "IO Exception", e);
		}

		if (devicesList.size() > 0) {
			// export remaining
			rtn = new String[devicesList.size()];
			int i = 0;
			do {
				rtn[i] = devicesList.get(i);

				if(DebugLog2.isLoggable("MountsHelper", Log.DEBUG)) {
		    		DebugLog2.verbose("MountsHelper", "got removable device:"+rtn[i]);
				}
				i++;
			} while (i < rtn.length);
		} else {
			DebugLog2.verbose("MountsHelper", "no mounted removable device found");
		}

		return rtn;
	}

}
