/*
 * Copies an SDK property set into WorkManager Data under the same keys, and probes whether
 * WorkManager can be obtained for a context.
 */
package com.zenrivio.mcs.android;

import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkManager;

import com.zenrivio.mcs.McsProperty;

import java.util.Iterator;

final class WorkDataHelper {

	static Data toData(McsProperty.Set propertySet) {

		Data.Builder builder = new Data.Builder();

		if (propertySet.getSize() != 0) {
			Iterator iterator = propertySet.getIterator();
			while (iterator.hasNext()) {
				// Null entries and property types other than 0 and 1 are skipped without error.
				String key = (String) iterator.next();
				McsProperty property = propertySet.get(key);
				// type 1: string property, type 0: integer property
				if (property != null && property.getType() == 1) {
					builder.putString(key, property.getString());
				}
				else if (property != null && property.getType() == 0) {
					// The integer value is widened and stored as a long, which is how BountyWorker
					// reads it back.
					builder.putLong(key, property.getInt());
				}
			}
		}

		return builder.build();
	}
	
	/**
	 * Catching Throwable rather than Exception also turns linkage errors into false.
	 */
	static boolean isWorkManagerAvailable(Context context) {
		try {
			WorkManager.getInstance(context);
			return true;
		}
		catch (Throwable ignored) {
		}
		return false;
	}
}
