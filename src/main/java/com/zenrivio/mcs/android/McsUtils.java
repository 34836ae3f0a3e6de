/*
 * Static helpers for a UTC timestamp string and for reflective reads of a public static String or
 * Long field or a no-argument static String method. Each helper swallows any exception and returns
 * a fallback ("NA" or null) instead of throwing.
 */
package com.zenrivio.mcs.android;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class McsUtils
{
	/**
	 * Formats the current instant in UTC as year/month/day and hours:minutes:seconds with
	 * milliseconds.
	 */
	public static String getTimestamp() {
		try {
			TimeZone tz = TimeZone.getTimeZone("UTC");
			Calendar cal = Calendar.getInstance(tz);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
			sdf.setTimeZone(tz);
			return sdf.format(cal.getTime());
		}
		catch (Exception ignored)
		{
		}
		return "NA";
	}

	/**
	 * getField finds only public members. A missing field, a non-static field (get(null) throws)
	 * or a value of another type each yield null.
	 */
	static String getStringField(Class<?> clazz, String name)
	{
		String value = null;
		try {
			Field field = clazz.getField(name);
			value = (String) field.get(null);
		}
		catch (Exception ignored) {
		}
		return value;
	}

	static Long getLongField(Class<?> clazz, String name)
	{
		Long value = null;
		try {
			Field field = clazz.getField(name);
			value = (Long) field.get(null);
		}
		catch (Exception ignored) {
		}
		return value;
	}

	static String getStringMethod(Class<?> clazz, String name)
	{
		String value = null;
		try {
			Method method = clazz.getMethod(name);
			value = (String) method.invoke(null);
		}
		catch (Exception ignored) {
		}
		return value;
	}
}
