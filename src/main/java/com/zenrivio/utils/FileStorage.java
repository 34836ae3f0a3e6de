package com.zenrivio.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper class for file
 *
 */
public final class FileStorage {

	public File file;
	
	/**
	 * Cached once by isWritable, together with externalWritable, under lock.
	 */
	private static String externalRoot = "";
	
	private static boolean checked = false;
	
	private static Object lock = new Object();
	
	private static boolean externalWritable = true;
	
	/**
	 * Construct a filestorage to the specified path
	 * 
	 * @param path of the file
	 */
	public FileStorage(String path) {
		file = new File(path);
	}
	
	/**
	 * Delete a file
	 * 
	 * @param path of the file to delete
	 * @return true if the file is deleted or does not exist
	 */
	public final static boolean deleteFile(String path) {
		FileStorage filestorage = new FileStorage(path);
		
		boolean deleted = true;
		
		try {
			if (filestorage.file.exists()) {
				deleted = filestorage.file.delete();
			}
		} catch (SecurityException err) {}
		
		return deleted;
	}
	
	private final static void makeDir(String path) {
		File dir = new File(path);
		if (! dir.exists()) {
			try {
				dir.mkdir();
			} catch (SecurityException err) {}
		}
	}
	
	/**
	 * Create directories along the path
	 * 
	 * @param path
	 * @return false if the directory is currently missing
	 */
	public final static boolean createDirs(String path) {
		File dir = new File(path);
		if (! dir.exists()) {
			int index = 0;
			while(true) {
				index = path.indexOf('/', index);
				if (index == -1) {
					break;
				}
				makeDir(path.substring(0, index));
				++index;
			}
			
			makeDir(path);
			
			return false;
		}
		return true;
	}

	/**
	 * Write an asset to destPath
	 * 
	 * @param context
	 * @param destPath destination directory
	 * @param destName destination file name
	 * @param srcName source asset name
	 */
	public final static void copyAsset(Context context, String destPath, String destName, 
			String srcName) {
		InputStream asset = null;
		FileOutputStream outs = null;
		
		try {
			asset = context.getResources().getAssets().open(srcName);
		} catch (Throwable tr) {
			return;
		}
		
		try {
			createDirs(destPath);
			outs = new FileOutputStream(destPath + File.separator + destName);
			byte[] buffer = new byte[128];
			int tr;
			while (true) {
				tr = asset.read(buffer);
				if (tr == -1) {
					break;
				}
				outs.write(buffer, 0, tr);
			}
		} catch (Throwable tr) {} finally {
			// Closes the output first, and then the asset even if closing the output throws.
			try {
				if (outs != null) {
					outs.close();
				}
			} catch (Throwable err) {} finally {
				if (asset != null) {
					try {
						asset.close();
					} catch (Exception err) {}
				}
			}
		}
	}
	
	/**
	 * Check whether the file is writable
	 * 
	 * @param context 
	 * @return true if file is writable
	 */
	public final boolean isWritable(Context context) {
		// The first call on any instance probes secondary external storage once per process. Later
		// calls reuse the cached result, even for a different context.
		boolean rtn = true;
		synchronized (lock) {
			if (!checked) {
				String externalRoot = "";
				if (Build.VERSION.SDK_INT >= 21) {
					File[] filePath = context.getExternalMediaDirs();
					if (filePath != null && filePath.length > 0) {
						for (File path : filePath) {
							// Looks for a media dir outside the primary external storage. For
							// ".../X/Android/media/pkg" the root becomes ".../X".
							if (path != null && !TextUtils.isEmpty(path.getPath()) &&
									!path.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()) &&
									path.getPath().endsWith( "/Android/media/" + context.getPackageName())) {
								externalRoot = path.getPath().substring(0, path.getPath().indexOf("/Android/media/" + context.getPackageName()));
								break;
							}
						}
					}
				}
				FileStorage.externalRoot = externalRoot;
				FileStorage.externalWritable = testWritable(externalRoot);
			}
			checked = true;
		}
		// Files under an unwritable secondary root report false without asking the file itself.
		if (!externalWritable && !TextUtils.isEmpty(externalRoot) && file.getPath().startsWith(externalRoot)) {
			rtn = false;
		}  else {
			rtn = file.canWrite();
		}
		return rtn;
	}

	/**
	 * Probes by creating and deleting a uniquely named file. An empty path counts as unwritable.
	 */
	private final static boolean testWritable(String path) {
		boolean canCreateFile = false;
		if (!TextUtils.isEmpty(path)) {
			File tempFile = new File(path + "/" + "test" + System.currentTimeMillis());
			try {
				tempFile.createNewFile();
			} catch (IOException ignored) {}
			canCreateFile = tempFile.exists();
			if (canCreateFile) { //Delete file only if created truly
				tempFile.delete();
			}
		}
		return canCreateFile;
	}
}
