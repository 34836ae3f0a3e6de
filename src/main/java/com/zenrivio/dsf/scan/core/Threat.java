package com.zenrivio.dsf.scan.core;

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

public final class Threat implements Parcelable {
	public static enum Category {
		Malware,
		PUP,     // potentially unwanted program
		Generic
	}

	public static enum Type {
		Ransomware("Ransom", 100),
		Exploit("Exploit", 90),
		Malware("Malware", 80),
		Phishing("Phishing", 70),
		Trojan("Trojan", 60),
		Virus("Virus", 50),
		PUP_SPYWARE("Spyware", 42),
		PUP_ADWARE("Adware", 41),
		PUP("PUP", 40),
		Spam("Spam", 30),
		Suspicious("Suspicious", 20),
		Other("Other", 10);

		/**
		 * values() returns a new array on every call, so one copy is kept for fromName.
		 */
		private static final Type[] ALL_TYPES = Type.values();

		public final String mTypeName;
		private final int mSeverity;

		private Type(String typeName, int severity) {
			mTypeName = typeName;
			mSeverity = severity;
		}

		/**
		 * Matches on mTypeName, not on the constant name, so fromName("Ransom") gives Ransomware,
		 * while fromName("Ransomware") or any unknown name gives null.
		 */
		public static Type fromName(String name) {
			for (Type type : ALL_TYPES)
				if (type.mTypeName.equals(name))
					return type;
			return null;
		}
	}

	public final String scheme;
	public final String location;

	public final Type type;
	public final String name;
	public final String variant;
	public final String detail;
	public final int flags;
	public final String checksum;
	public final String uri;  // scheme://location
	private final int hash;

	private HashMap<String,String> extras = null; // extra attributes, will be serialized

	private Threat(String scheme,
			String location,
			Threat.Type type,
			String name,
			String variant,
			String detail,
			int flags,
			String checksum) {
		// Scheme, location, type, name and checksum are required. Variant and detail may be null
		// and become empty strings, so equals can compare them without null checks.
		if (scheme == null || location == null ||
				type == null ||
				name == null || checksum == null)
			throw new IllegalArgumentException();

		this.scheme = scheme;
		this.location = location;
		this.type = type;
		this.name = name;
		this.variant = variant == null ? "" : variant;
		this.detail = detail == null ? "" : detail;
		this.flags = flags;
		this.checksum = checksum;
		this.uri = buildUri(scheme, location);
		// Precomputed once from the normalized fields; equals compares the fields themselves.
		this.hash = (uri + type.mTypeName + name + this.variant + this.detail + checksum).hashCode();
	}

	public static Threat create(String scheme,
			String location,
			Threat.Type type,
			String name,
			String variant,
			String detail,
			int flags,
			String checksum) {
		return new Threat(scheme, location, type, name, variant, detail, flags, checksum);
	}

	public static String buildUri(String scheme, String location) {
		return scheme + "://" + location;
	}

	public static String getScheme(String uri) {
		int end = uri.indexOf("://");
		if (-1 == end) return null;

		return uri.substring(0, end);
	}

	public static String getLocation(String uri) {
		int start = uri.indexOf("://");
		if (-1 == start) return null;

		start += "://".length();
		return uri.substring(start);
	}

	/**
	 * The map is created on the first put, and getExtra returns null until then. Both are
	 * synchronized with the serializers that read or replace the map.
	 */
	public synchronized void putExtra(String key, String value) {
		if (null == extras)
			extras = new HashMap<String, String>();

		extras.put(key, value);
	}

	public synchronized String getExtra(String key) {
		if (null == extras) return null;

		return extras.get(key);
	}

	@Override
	public int hashCode() {
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;

		if (obj == null || obj.getClass() != getClass())
			return false;

		Threat rhs = (Threat) obj;
		// Compares the same fields that hashCode is built from.
		return this.uri.equals(rhs.uri) && this.type == rhs.type
				&& this.name.equals(rhs.name) && this.variant.equals(rhs.variant)
				&& this.detail.equals(rhs.detail) && this.checksum.equals(rhs.checksum);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public synchronized void writeToParcel(Parcel dest, int flags) {
		dest.writeString(scheme);
		dest.writeString(location);
		dest.writeString(type.mTypeName);
		dest.writeString(name);
		dest.writeString(variant);
		dest.writeString(detail);
		dest.writeInt(this.flags);
		dest.writeString(checksum);
		dest.writeString(uri);
		// The stored hash is written and later read back as is, not recomputed.
		dest.writeInt(hash);

		byte[] extrasBuffer = serializeExtras();
		// A length of 0 stands for no extras, both when none were set and when serializeExtras
		// returned null after a failure. Otherwise the length lets the reader size the array it
		// passes to readByteArray.
		if (null == extrasBuffer) {
			dest.writeInt(0);
		} else {
			dest.writeInt(extrasBuffer.length);
			dest.writeByteArray(extrasBuffer);
		}
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them, so the two must change
	 * together. It does not repeat the other constructor's null checks, and a type name that
	 * fromName does not know leaves type null.
	 */
	private Threat(Parcel in) {
		this.scheme = in.readString();
		this.location = in.readString();
		this.type = Type.fromName(in.readString());
		this.name = in.readString();
		this.variant = in.readString();
		this.detail = in.readString();
		this.flags = in.readInt();
		this.checksum = in.readString();
		this.uri = in.readString();
		this.hash = in.readInt();

		int extraByteLen = in.readInt();
		// With a length of 0, nothing more is read and extras stays null.
		if (extraByteLen > 0) {
			byte[] extraBuffer = new byte[extraByteLen];
			in.readByteArray(extraBuffer);
			deserializeExtras(extraBuffer);
		}
	}

	public static final Parcelable.Creator<Threat> CREATOR = new Parcelable.Creator<Threat>() {
		@Override
		public Threat createFromParcel(Parcel in) {
			return new Threat(in);
		}

		@Override
		public Threat[] newArray(int size) {
			return new Threat[size];
		}
	};

	@SuppressWarnings("unchecked")
	public synchronized void deserializeExtras(byte[] data) {
		try {
			ObjectInputStream ois = new ObjectInputStream(
					new ByteArrayInputStream(data)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					// Only the HashMap and String class names may be resolved; any other class in
					// the stream raises InvalidClassException.
					String cls = desc.getName();
					if (!HashMap.class.getName().equals(cls)
							&& !String.class.getName().equals(cls))
						throw new InvalidClassException(cls);
					return super.resolveClass(desc);
				}
			};
			// If reading fails, the exception is caught before this assignment, so extras keeps
			// its previous value.
			extras = (HashMap<String,String>)ois.readObject();
			ois.close();
		} catch (Exception e) {

		}
	}

	public synchronized byte[] serializeExtras() {
		if (null == extras)
			return null; // no extended information.

		byte[] realData = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(extras);
			oos.flush();
			realData = baos.toByteArray();
			oos.close();
		} catch (Exception e) {

		}

		return realData;
	}
}
