/*
 * Keeps objects in memory under integer ids and hands out Stub handles carrying the id plus the
 * repository's random magic. get, set and remove accept a stub only when its magic matches and its
 * id is still stored; otherwise they return null or (false, null). Stubs are Parcelable and
 * Serializable, so they can be passed on, while the values stay here. There is one shared
 * repository, and others can be made per tag.
 */
package com.zenrivio.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.Random;

/**
 * A runtime repository
 *
 */
public final class RuntimeRepository {

	private static final Random sRandom = new Random();

	/**
	 * getInstance and getPublicRepository both return this same instance.
	 */
	private static final RuntimeRepository sPublic = new RuntimeRepository("public");

	/**
	 * Tells one repository (and one process) from another, so a stub handed to another
	 * repository or kept past a restart finds nothing.
	 */
	private final long magic;
	private final SparseArray<Object> entries = new SparseArray<>();
	private final String tag;
	private int nextId;

	private RuntimeRepository(String tag) {
		this.tag = tag;
		// sRandom is shared by every repository, and the draw happens under its lock.
		synchronized (sRandom) {
			this.magic = sRandom.nextLong();
		}
	}

	public static RuntimeRepository getInstance() {
		return sPublic;
	}

	public static RuntimeRepository getPublicRepository() {
		return sPublic;
	}

	public static RuntimeRepository create(String tag) {
		return new RuntimeRepository(tag);
	}

	public static RuntimeRepository newPrivateRepository(String tag) {
		return new RuntimeRepository(tag);
	}

	/**
	 * Stores a value and returns the stub that finds it again.
	 */
	public final synchronized Stub add(Object value) {
		// Ids start at 1 and only grow, so an id freed by remove is not handed out again. nextId
		// is guarded by the method's lock.
		final int id = ++nextId;
		entries.put(id, value);
		return new Stub(magic, id);
	}

	public final Stub add2(Object value) {
		return add(value);
	}

	/**
	 * Removes the stub's entry and returns its value; null for an unknown stub.
	 */
	public final synchronized Object remove(Stub stub) {
		// A stub that has already been removed fails owns, so a second remove returns null.
		if (!owns(stub)) {
			return null;
		}
		final Object value = entries.get(stub.id);
		entries.remove(stub.id);
		return value;
	}

	public final Object remove2(Stub stub) {
		return remove(stub);
	}

	public final synchronized Object get(Stub stub) {
		return owns(stub) ? entries.get(stub.id) : null;
	}

	/**
	 * Replaces the value of a known stub: (true, previous value). For an unknown stub nothing is
	 * stored: (false, null).
	 */
	public final synchronized Pair<Boolean, Object> set(Stub stub, Object value) {
		// Only replaces an existing entry and never creates one, so a removed stub stays unknown.
		if (!owns(stub)) {
			return new Pair<>(false, null);
		}
		final Object previous = entries.get(stub.id);
		entries.put(stub.id, value);
		return new Pair<>(true, previous);
	}

	@SuppressWarnings("unchecked")
	public final <T> Pair<Boolean, T> set2(Stub stub, T value) {
		final Pair<Boolean, Object> result = set(stub, value);
		// The cast is unchecked because of erasure. A stored value of another type surfaces as a
		// ClassCastException where the caller uses the result as a T.
		return new Pair<>(result.first, (T) result.second);
	}

	public final synchronized int size() {
		return entries.size();
	}

	private boolean owns(Stub stub) {
		// Example: a stub with the right magic and id 3 fails the indexOfKey test once entry 3 has
		// been removed.
		return stub != null && stub.magic == magic && entries.indexOfKey(stub.id) >= 0;
	}
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(64);
		sb.append("RuntimeRepository { ").
		append("magic = ").append(magic).append(", ").
		append("size = ").append(entries.size()).
		append(" }");
		return sb.toString();
	}
	
	public static final class Stub implements Parcelable, Serializable {
	
		private static final long serialVersionUID = 2202536899216474585L;

		public final static Parcelable.Creator<Stub> CREATOR = 
			new Parcelable.Creator<Stub>() {
				@Override
				public final Stub createFromParcel(Parcel in) {
					return new Stub(in);
				}
	
				@Override
				public final Stub[] newArray(int size) {
					return new Stub[size];
				}
			};
	
		final long magic;
		
		final int id;
		
		Stub(long magic, int id) {
			this.magic = magic;
			this.id = id;
		}

		/**
		 * Reads the magic and then the id, the same order writeToParcel writes them; changing only
		 * one side would swap the fields.
		 */
		private Stub(Parcel in) {
			this.magic = in.readLong();
			this.id   = in.readInt();
		}
	
		@Override
		public final int describeContents() {
			return 0;
		}
	
		@Override
		public final void writeToParcel(Parcel out, int flags) {
			out.writeLong(this.magic);
			out.writeInt(this.id);
		}
		
		@Override
		public final String toString() {
			StringBuilder sb = new StringBuilder(128);
			sb.append("RuntimeRepository.Stub { ").
			append("magic = ").append(magic).append(", ").
			append("id = ").append(id).
			append(" }");
			return sb.toString();
		}
		
	}

}
