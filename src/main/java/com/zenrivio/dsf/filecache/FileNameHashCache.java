package com.zenrivio.dsf.filecache;

import android.content.Context;

import com.zenrivio.android.attributes.Attributes;
import com.zenrivio.android.attributes.AttributesManagerDelegate;
import com.zenrivio.android.debug.DebugLog2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>The library to store paths. Paths are stored either as SHA-256 hashes (when the
 * "useMd5FileCache" attribute is set and SHA-256 is available) or as String hash codes.
 * It can tell whether a path, or one of its parent folders, has been stored.</p>
 */
public final class FileNameHashCache implements PathCache{
	/**
	 * Fixed at construction: true only when the attribute asked for hashing and a SHA-256 hasher
	 * could be built. Exactly one of hashes and pathHashes is non-null, chosen by this flag.
	 */
	private final boolean useHashing;
	private Sha256Hasher hasher;
	private final Set<String> hashes;
	private final Set<Integer> pathHashes;

	/**
	 * constructor
	 * @param context
	 */
	public FileNameHashCache(Context context) {
		boolean bUseHashing = false;
		AttributesManagerDelegate atmd = new AttributesManagerDelegate(context);
		Attributes attributes = atmd.getAttributes("com.zenrivio.vsm");
		if (attributes != null) {
		    bUseHashing = attributes.getBoolean("useMd5FileCache", false);
		}

		// If SHA-256 is unavailable the cache falls back to String.hashCode storage instead of
		// failing construction.
		if (bUseHashing) {
			try {
				hasher = new Sha256Hasher();
			} catch (NoSuchAlgorithmException e) {
				DebugLog2.info("FileNameHashCache", "can not create hashing adapter",
						e);
				hasher = null;
			}
		}
		if(hasher!=null){
			useHashing = true;
			hashes = new HashSet<String>();
			pathHashes = null;
		}else{
			useHashing = false;
			hasher = null;
			hashes = null;
			pathHashes = new HashSet<Integer>();
		}

	}

	/**
	 * add a path to library
	 *
	 * @param path
	 */
	@Override
	public final void add(String path) {
		// Null and empty paths are ignored. Trailing slashes are stripped so "/a/b/" and "/a/b"
		// store the same key, and a path made only of slashes stores "/".
		if (path != null && path.length() > 0) {
			// strip trailing slashes
			int index = path.length() - 1;
			while (index >= 0 && path.charAt(index) == '/') {
				index--;
			}

			if (useHashing) {
				if (hashes != null) {
					String hash = null;
					if (index < 0) {
						hash = hasher.hash("/");
					} else {
						hash = hasher.hash(path.substring(0, index + 1));
					}
					if (hash != null) {
						hashes.add(hash);
					} 
				}
			} else {
				int hash = 0;
				if (index < 0) {
					// The char '/' widened to int equals "/".hashCode(), so contains("/") still
					// matches.
					hash = '/';
					pathHashes.add(hash);
				} else {
					String note = path.substring(0, index + 1);
					hash = note.hashCode();
					pathHashes.add(hash);
				}
			}
		}
	}
	/**
	 * clear the library
	 */
	@Override
	public final void clear() {
		if (useHashing) {
			hashes.clear();
		} else {
			pathHashes.clear();
		}
	}

	/**
	 * determine whether path is in library
	 *
	 * @param path
	 */
	@Override
	public final boolean contains(String path) {
		// Unlike add, the path is looked up as given: no trailing-slash stripping and no null
		// check, so a null path throws here.
		if (useHashing) {
			return hashes.contains(hasher.hash(path));
		} else {
			return pathHashes.contains(path.hashCode());
		}
	}

	/**
	 * determine if one of the parents of the given path is in the cache
	 * @param path
	 */
	@Override
	public final boolean containsParent(String path) {
		if (path == null) {
			return false;
		}

		// Checks every proper prefix ending before a '/', e.g. "/a/b/c" tests "/", "/a", "/a/b";
		// the full path itself is never tested. A path with no '/' returns false.
		int index = -1;
		do {
			index = path.indexOf('/', index + 1);
			if (index == -1) {
				break;
			}

			// A leading '/' has an empty prefix, so the root "/" is tested instead.
			if (index == 0) {
				if (contains(path.substring(0, 1))) {
					break;
				}
			} else {
				if (contains(path.substring(0, index))) {
					break;
				}
			}
		} while (true);

		return index != -1;
	}

	/**
	 * hashes paths with SHA-256 into hex strings
	 *
	 */
	final static class Sha256Hasher {
		private final MessageDigest digest;

		public Sha256Hasher() throws NoSuchAlgorithmException {
			digest = MessageDigest.getInstance("SHA-256");
		}

		/**
		 * Synchronized because the shared MessageDigest holds state; reset in finally leaves it
		 * clean even if digesting throws.
		 */
		public final synchronized String hash(String path) {
			byte[] bresult = null;
			try {
				bresult = digest.digest(path.getBytes(StandardCharsets.UTF_8));
			} finally {
				digest.reset();
			}
			StringBuilder len = new StringBuilder(bresult.length * 2);
			for (byte b : bresult) {
				int tmp = b & 0x000000ff;
				String hexString = Integer.toHexString(tmp);
				// Pads single-digit bytes so every byte gives two hex chars: 64 chars for a
				// 32-byte digest.
				if (hexString.length() == 1) {
					len.append("0");
				}
				len.append(hexString);
			}
			return len.toString();
		}
	}
}
