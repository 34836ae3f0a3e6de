package com.zenrivio.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;

/**
 * A runtime repository
 *
 */
public final class RuntimeRepository {

	/**
	 * Read only by toString here. A repository with null entries throws from toString.
	 */
	private long magic;
	private SparseArray<Object> entries;
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(64);
		sb.append("RuntimeRepository { ").
		append("magic = ").append(magic).append(", ").
		append("size = ").append(entries.size()).
		append(" }");
		return sb.toString();
	}
	
	/**
	 * Parcel form of a repository reference, carrying only magic and id.
	 */
	public static final class Stub implements Parcelable, Serializable {
	
		/**
		 * Changing this value breaks deserialization of previously serialized stubs.
		 */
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
		
		/**
		 * Fields are read in the same order writeToParcel writes them: long magic, then int id.
		 */
		private Stub(Parcel in) {
			this.magic = in.readLong();
			this.id   = in.readInt();
		}
	
		@Override
		public final int describeContents() {
			return 0;
		}
	
		/**
		 * The order must match Stub(Parcel): magic first, then id.
		 */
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
