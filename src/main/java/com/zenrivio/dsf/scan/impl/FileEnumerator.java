/*
 * Walks directory trees depth-first from a list of root paths and yields each readable regular
 * file as a FileScanObj stamped with its last-modified time. open canonicalizes the roots and
 * pushes them on a stack, sharing a total progress weight of 1 among them. advance pops entries,
 * drops system prefixes, unreadable or unresolvable paths and repeats found in the cache, splits
 * directories into weighted children, and stops at the first regular file. The cache records root
 * directories and resolved link paths so that link loops and repeated trees are not walked twice.
 * hasNext and next share one look-ahead slot, and reset simply reopens.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.LeakTracer;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.filecache.FileNameHashCache;
import com.zenrivio.dsf.filecache.PathCache;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.utils.FileStat;
import com.zenrivio.utils.FileStatHelper;
import com.zenrivio.utils.FileStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * This class enumerates all the valid files specified in the given path list.<br>
 * Its dependency is very simple, on a local file system only.
 */
public final class FileEnumerator implements ContentEnumerator {
	private static final String LEGACY_PATH = "/storage/emulated/legacy";

	/**
	 * Depth-first work stack of pending paths with their progress weights; it stays null until
	 * open runs with a non-empty root list.
	 */
	private PathStack pathStack = null;
	/**
	 * Holds recorded directories and resolved link paths; it is created in open and dropped in
	 * close, and advance returns null while it is null.
	 */
	private PathCache resolveCache = null;
	private Context context = null;
	/**
	 * Look-ahead slot that hasNext fills and next empties.
	 */
	private ScanObj pending = null;
	private List<String> includePaths = null;
	private int sourceIndex;
	/**
	 * Package-visible so CachedFileEnumerator can report it as its own weight.
	 */
	float progressWeight = 1f;
	private boolean markResults = false;
	private boolean addToCache = true;

	/**
	 * Sum of the weights of fully handled entries, rising from 0 toward 1; each returned object
	 * gets the current value as its progress attribute.
	 */
	private float processedProgress = 0;

	public FileEnumerator(Context ctx, List<String> paths) {
		if (ctx != null) {
			context = ctx.getApplicationContext();
		}
		includePaths = paths;
		LeakTracer.track(this, "FileEnumerator");
	}

	@Override
	public void open() {
		// With no roots, the stack and cache stay null, so the walk yields nothing.
		if (includePaths == null || includePaths.size() == 0) {
			return;
		}

		resolveCache = new FileNameHashCache(context);
		pathStack = new PathStack();
		processedProgress = 0;
		for (int i = 0; i < includePaths.size(); ++i) {
			String path = toCanonicalPath(includePaths.get(i));
			if (path != null) {
				// Each root gets an equal share of 1; with 2 roots each starts at 0.5, and
				// processedProgress reaches about 1 once every leaf below them has been counted.
				pathStack.push(path, 1f / (float) (includePaths.size()));
			}
		}
	}

	@Override
	public void close() {
		if (pathStack != null) {
			pathStack.paths.clear();
		}

		if (resolveCache != null) {
			resolveCache.clear();
			resolveCache = null;
		}

		pending = null;
		processedProgress = 0;
	}

	@Override
	public String getDisplayName() {
		return this.getClass().getName();
	}

	@Override
	public String getName2() {
		return ContentType.FILE.mTypeName;
	}

	@Override
	public float getWeight() {
		return progressWeight;
	}

	@Override
	public boolean hasNext() {
		if (pending == null) {
			pending = advance();
		}
		return (pending != null);
	}

	@Override
	public ScanObj next() {
		// Returns the object parked by hasNext if there is one, otherwise advances directly;
		// either way the slot is emptied.
		ScanObj ret = pending;
		if (ret == null) {
			ret = advance();
		}

		if (ret != null) {
			ret.addAttribute("DeviceContentEnumerator.Progress",
					processedProgress);
			ret.count = sourceIndex;
			if (markResults) {
				ret.done.set(true);
			}
		}

		pending = null;
		return ret;
	}

	@Override
	public void reset() {
		// Restarts the walk from the roots with a fresh cache and zero progress.
		close();
		open();
	}

	/**
	 * Roots that are never walked: kernel, device, app-install and framework trees; priv-app is
	 * added only on API 19 and above.
	 */
	private ArrayList<String> skipPrefixes = new ArrayList<String>() {
		private static final long serialVersionUID = 1L;
		{
			add("/sys");
			add("/proc");
			add("/dev");
			add("/acct");
			add("/data/app");
			add("/system/app");
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				add("/system/priv-app");
			}
			add("/vendor/app");
			add("/mnt/asec");
			add("/system/framework");
			add("/config");
		}
	};

	/**
	 * A path is excluded if it equals a prefix or continues it after a slash, so "/dev" and
	 * "/dev/null" match but "/devices" does not.
	 */
	private boolean isExcluded(String path) {
		boolean filtered = false;

		if (skipPrefixes != null && path != null) {
			for (int i = 0; i < skipPrefixes.size(); ++i) {
				// An empty entry stops the check against all later prefixes.
				if (TextUtils.isEmpty(skipPrefixes.get(i))) {
					break;
				}
				if (path.length() >= skipPrefixes.get(i).length()) {
					if (path.length() == skipPrefixes.get(i).length()) {
						if (path.equals(skipPrefixes.get(i))) {
							filtered = true;
							break;
						}
					} else if (path.length() > skipPrefixes.get(i).length()) {
						if (path.charAt(skipPrefixes.get(i).length()) == '/') {
							if (path.startsWith(skipPrefixes.get(i))) {
								filtered = true;
								break;
							}
						}
					}
				}
			}
		}

		return filtered;
	}

	/**
	 * Returns the next regular file, or null once the stack runs out; every entry that is dropped
	 * or finished adds its weight to processedProgress.
	 */
	private ScanObj advance() {
		if (resolveCache == null || pathStack == null
				|| pathStack.paths.empty()) {
			DebugLog2.verbose("FileEnumerator", "PathStack is empty.");
			return null;
		}

		boolean toReturn = false;
		long mtime = 0;
		PathEntry entry = null;

		do {
			entry = pathStack.pop();
			if (entry == null || entry.path == null) {
				return null;
			}

			// When the popped path equals one of the given root strings, addToCache is re-armed so
			// the next directory expanded is recorded in the cache.
			if (includePaths != null) {
				if (includePaths.contains(entry.path)) {
					addToCache = true;
				}
			}

			if (isExcluded(entry.path)) {
				processedProgress += entry.weight;
				if (DebugLog2.isLoggable("FileEnumerator", 3)) {
					DebugLog2.verbose("FileEnumerator", entry.path
							+ " has been filtered out.");
				}
				continue;
			}

			FileStorage fileStorage = new FileStorage(entry.path);
			if (!fileStorage.file.canRead()) {
				processedProgress += entry.weight;
				if (DebugLog2.isLoggable("FileEnumerator", 3)) {
					DebugLog2.verbose("FileEnumerator", entry.path
							+ " isn't allowed to read.");
				}
				continue;
			}

			FileStat stat = new FileStat();

			// This may rewrite entry.path to a link target or a remapped storage path and flag the
			// entry as a link.
			boolean isResolved = resolveStat(entry, stat);

			// If the path was rewritten, the timestamp is read from the resolved file instead of
			// from the path that was popped.
			if (entry.path.equals(fileStorage.file.getPath())) {
				mtime = fileStorage.file.lastModified();
			} else {
				fileStorage = new FileStorage(entry.path);
				mtime = fileStorage.file.lastModified();
			}

			if (!isResolved
					|| (entry.symbolicLink && resolveCache
							.containsParent(entry.path))
					|| resolveCache.contains(entry.path)) {
				// Invalid content type, a symbolic link, or inside an
				// duplicated directory
				processedProgress += entry.weight;
				if (DebugLog2.isLoggable("FileEnumerator", 3)) {
					DebugLog2.verbose("FileEnumerator", entry.path
							+ "\n Is reasovled file : " + isResolved
							+ "\n Is Orig Link : " + entry.symbolicLink
							+ "\n Ancestor contained in file cache : "
							+ resolveCache.containsParent(entry.path)
							+ "\n Contained in file cache : "
							+ resolveCache.contains(entry.path));
				}

			} else {
				// type 2: directory, type 1: regular file
				if (stat.getType() == FileStat.FT_DIR) {
					enumerateChildren(entry, pathStack, resolveCache);
					toReturn = false;
				} else if (stat.getType() == FileStat.FT_REG) {
					processedProgress += entry.weight;
					toReturn = true;
				} else {
					processedProgress += entry.weight;
					toReturn = false;
					if (DebugLog2.isLoggable("FileEnumerator", 3)) {
						DebugLog2.verbose(
								"FileEnumerator",
								entry.path + " is not "
										+ "FT_DIR or  FT_REG.");
					}
				}

				// A handled link path is cached, so a later visit to the same path, or to a path
				// beneath it when that entry is itself a link, is skipped by the check above.
				if (entry.symbolicLink) {
					resolveCache.add(entry.path);
					if (DebugLog2.isLoggable("FileEnumerator", 3)) {
						DebugLog2.verbose("FileEnumerator", "Add into cache : "
								+ entry.path);
					}
				}
			}

		} while (!toReturn && !pathStack.paths.empty());

		ScanObj scanObj = null;
		// The loop also ends when the stack empties on a non-file; then toReturn is false and null
		// is returned.
		if (toReturn && entry != null) {
			FileScanObj.ModificationTime timeStruct = new FileScanObj.ModificationTime(mtime);
			FileScanObj fileObj = new FileScanObj(entry.path);
			fileObj.timestamp = timeStruct;
			scanObj = fileObj;
		}

		return scanObj;
	}

	/**
	 * Pushes every non-empty child name with an equal split of the directory's weight, e.g. weight
	 * 0.5 with 4 children gives 0.125 each; a directory with nothing to list counts its full
	 * weight as done at once.
	 */
	private void enumerateChildren(final PathEntry entry,
			final PathStack pathStack, final PathCache resolveCache) {
		final FileStorage storage = new FileStorage(entry.path);
		final String[] children = storage.file.list();

		if (children != null && children.length > 0) {

			final String parent;
			// Avoids a doubled slash, so "/" plus "sdcard" becomes "/sdcard".
			if (entry.path.charAt(entry.path.length() - 1) == '/') {
				parent = entry.path;
			} else {
				parent = entry.path + "/";
			}

			int effCount = 0;
			for (int i = 0; i < children.length; ++i) {
				if (children[i].length() > 0) {
					++effCount;
				}
			}

			if (effCount > 0) {
				float weight = (float) (entry.weight / effCount);
				for (int i = 0; i < children.length; ++i) {
					if (children[i].length() > 0) {
						pathStack.push(parent + children[i], weight);
					}
				}
			} else {
				processedProgress += entry.weight;
			}
		} else {
			processedProgress += entry.weight;
		}

		// addToCache starts true and is cleared here, so only the first directory expanded after
		// it is armed goes into the cache.
		if (addToCache) {
			resolveCache.add(entry.path);
			if (DebugLog2.isLoggable("FileEnumerator", 3)) {
				DebugLog2.verbose("FileEnumerator", "Add into cache : "
						+ entry.path);
			}
			addToCache = false;
		}
	}

	/**
	 * getCanonicalPath resolves dot segments and links; if it throws, the absolute path is used,
	 * and if that also throws the input comes back unchanged.
	 */
	private static String toCanonicalPath(String path) {
		try {
			File file = new File(path);
			path = file.getCanonicalPath();
		} catch (Exception e) {
			try {
				File file = new File(path);
				path = file.getAbsolutePath();
			} catch (Exception e2) {
				// ignore
			}
		}

		return path;
	}

	/**
	 * Follows a chain of symbolic links from entry.path, rewriting it to each target and flagging
	 * the entry as a link, until it reaches a non-link, a failure or a target already seen. It
	 * returns true and copies the final stat only for a non-link whose path has no "." or ".."
	 * segments.
	 */
	private boolean resolveStat(PathEntry entry, FileStat stat) {
		FileStat ss = null;
		boolean isValidPath = false;
		PathCache cache = null;

		while (true) {
			String path = entry.path;
			File storageDir = null;

			String legacyPath = null;
			if (Build.VERSION.SDK_INT >= 17) {
				if (!TextUtils.isEmpty(path)
						&& (storageDir = Environment
								.getExternalStorageDirectory()) != null
						&& path.startsWith(LEGACY_PATH)) {

					DebugLog2.verbose("FileEnumerator",
							"filePath.startsWith(LEGACY_PATH)");

					// Keeps everything after the legacy prefix and appends it to the external
					// storage directory, so LEGACY_PATH + "/DCIM" becomes that directory's path +
					// "/DCIM".
					String suffix = path.substring(path.indexOf(LEGACY_PATH)
							+ LEGACY_PATH.length());
					legacyPath = storageDir.toString() + suffix;
				}
			}

			if (null != legacyPath) {
				entry.path = legacyPath;
				entry.symbolicLink = true;
			}

			// every failure below leaves the path invalid
			try {
				ss = FileStatHelper.getFileStat(entry.path);
				if (ss == null)
					break;
			} catch (Exception ex) {
				DebugLog2.verbose("FileEnumerator", "getFileStat exception", ex);
				break;
			}

			// type 6: symbolic link
			if (ss.getType() != FileStat.FT_LNK) {
				// not a symlink, break to return
				isValidPath = true;
				break;
			}

			entry.symbolicLink = true;

			// initialize the cache if needed
			if (cache == null) {
				// A local cache used only to detect link cycles within this call; it is cleared
				// before returning.
				cache = new FileNameHashCache(context);
			}

			cache.add(entry.path);

			try {
				String s = FileStatHelper.getSymLinkTarget(entry.path);
				String targetPath = toCanonicalPath(s);
				if (targetPath == null)
					break;

				entry.path = targetPath;
			} catch (Exception e) {
				if (DebugLog2.isLoggable("FileEnumerator", 3)) {
					DebugLog2.verbose(
							"FileEnumerator",
							"Got exception when to resolve path = "
									+ entry.path + ", e = " + e.toString());
				}
				break;
			}
			// A target already visited means the links form a cycle, so the loop stops with the
			// path still invalid.
			if (cache.contains(entry.path)) {
				// already looped in this path, break to return false
				break;
			}
		}

		if (cache != null) {
			cache.clear();
		}

		if (isValidPath
				&& (entry.path.startsWith("./") || entry.path
						.endsWith("/.")
						|| entry.path.contains("/./")
						|| entry.path.startsWith("../")
						|| entry.path.endsWith("/..") || entry.path
						.contains("/../"))) {
			// relative path name is invalid for scanning
			isValidPath = false;
		}

		if (isValidPath && ss != null) {
			stat.copyFrom(ss);
		}

		return isValidPath;
	}

	/**
	 * Mutable work item whose path and symbolicLink may be changed by resolveStat; weight is its
	 * share of total progress.
	 */
	static final class PathEntry {
		String path;
		float weight;
		boolean symbolicLink = false;

		public PathEntry(String path, float weight) {
			this.path = path;
			this.weight = weight;
		}
	}

	/**
	 * Thin wrapper over java.util.Stack that ignores null paths; pop throws on an empty stack, so
	 * advance checks paths.empty before each pop.
	 */
	static final class PathStack {
		final Stack<PathEntry> paths = new Stack<FileEnumerator.PathEntry>();

		public final void push(String path, float weight) {
			if (path != null) {
				PathEntry entry = new PathEntry(path, weight);
				paths.push(entry);
			}
		}

		public final PathEntry pop() {
			return paths.pop();
		}
	}
}
