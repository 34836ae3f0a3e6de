/*
 * A no-op AliveLock handed out when no manager is registered. acquire and release do nothing, and
 * writeToParcel writes nothing, so CREATOR rebuilds it without reading any data.
 */
package com.zenrivio.android.alivelock;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

final 
class DummyAliveLock
	implements AliveLock 
{

	public static final Parcelable.Creator<DummyAliveLock> CREATOR = new Parcelable.Creator<DummyAliveLock>() {
		
		@Override
		public final DummyAliveLock createFromParcel(Parcel source) {
			// Reads nothing from the parcel, matching the empty writeToParcel, so values written
			// after it stay aligned.
			return new DummyAliveLock();
		}

		@Override
		public final DummyAliveLock[] newArray(int size) {
			return new DummyAliveLock[size];
		}
		
	};

	public DummyAliveLock() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	@Override
	public final void release(Context context) {
	}

	@Override
	public final void acquire(Context context) {
	}

}
