/*
 * Event carrying a priority, a delay and a key/value map, with JSON round-tripping and ordering by
 * priority. serialize writes the priority ordinal, the delay and each supported data entry;
 * deserialize reads them back and merges the entries into the existing map.
 */
package com.android.mcafee.eventsbus

import com.android.mcafee.eventsbus.Command.Priority
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The Event2 class encapsulates all relevant information for a Notification.
 */
open class Event2() : Command(), Comparable<Event2> {

	var priority: Priority = Priority.DEFAULT
	val data: Map<String, Any>
		get() = _data

	private val _data: MutableMap<String, Any> = mutableMapOf()
	var delayedInMillis: Long = 0

	constructor(
		aPriority: Priority,
		aDelayedInMillis: Long = 0,
		aData: Map<String, Any>) : this() {
		priority = aPriority
		delayedInMillis = aDelayedInMillis
		_data.putAll(aData)
	}

	protected fun getPropValueOfObject(): Map<String, Any?> {
		val map: MutableMap<String, Any?> = HashMap()
		data.forEach{
			map[it.key] = it.value
		}
		return map
	}


	/**
	 * @return Notification
	 */
	@Throws(JSONException::class)
	override fun toNotification(): Notification2 {
		return Notification2(this)
	}

	@Throws(JSONException::class)
	open fun serialize(jsonObj: JSONObject) {
		jsonObj.put(PRIORITY, priority.ordinal)
		jsonObj.put(DELAYED_IN_MILLIS, delayedInMillis)

		val array = JSONArray()

		// Entries whose values are not of a supported type are skipped without notice, so they are
		// absent after a round trip; each kept entry becomes its own one-key object in the array.
		for (item in data.entries) {
			if (isTypeSupported(item.value)) {
				val jsonItem = JSONObject()
				jsonItem.put(item.key, item.value)
				array.put(jsonItem)
			}
		}
		jsonObj.put(DATA, array)
	}

	@Throws(JSONException::class)
	open fun deserialize(jsonObj: JSONObject) {
		// getInt and getLong throw JSONException when a key is missing; an out-of-range ordinal
		// becomes DEFAULT.
		priority = Priority.getPriority(jsonObj.getInt(PRIORITY))
		delayedInMillis = jsonObj.getLong(DELAYED_IN_MILLIS)

		val jsonArray = jsonObj.getJSONArray(DATA)
		initializeDataArray(jsonArray)
	}

	private fun isTypeSupported(value: Any): Boolean {
		return (value is String)
				|| (value is Int)
				|| (value is Long)
				|| (value is Byte)
				|| (value is Char)
				|| (value is Boolean)
				|| (value is Double)
				|| (value is Float)
	}

	@Throws(JSONException::class)
	private fun initializeDataArray(jsonArray: JSONArray) {
		for (i in 0 until jsonArray.length()) {
			// Each array element must be a JSONObject, matching the shape serialize writes; any
			// other element causes a ClassCastException.
			val jsonItem = jsonArray[i] as JSONObject

			val iterator = jsonItem.keys()

			while (iterator.hasNext()) {
				val key = iterator.next()
				val value = jsonItem[key]

				// Entries are added to whatever the map already holds, and an existing key is
				// overwritten.
				_data.put(key, value)
			}
		}
	}

	override fun compareTo(other: Event2): Int {
		if (priority == other.priority) {
			return 0
		}

		// Only priority ordinals decide the order, e.g. LOW against HIGH returns -1 and HIGH
		// against LOW returns 1.
		return if (priority.compareTo(other.priority) < 0) {
			-1
		} else 1
	}

	companion object {
		private const val PRIORITY = "priority"
		private const val DELAYED_IN_MILLIS = "delay"
		private const val DATA = "data"
	}
}
