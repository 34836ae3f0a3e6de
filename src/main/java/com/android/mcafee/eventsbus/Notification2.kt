package com.android.mcafee.eventsbus

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import org.json.JSONException
import org.json.JSONObject

/**
 * Notification contains an event id and, when built from an event, the event and its JSON payload.
 */
class Notification2 {
    private val eventId: String
    private var event: Event2? = null
    private var payload: JSONObject? = null

    /**
     * Constructor
     *
     * @param event event id
     */
    constructor(event: String) {
        eventId = event
    }

    /**
     * Constructor
     *
     * @param evt event to be serialized into the payload
     */
    @Throws(JSONException::class)
    constructor(evt: Event2) : this(evt.toStringId()) {
        val eventJson = JSONObject()
        eventJson.put("event", evt::class.qualifiedName)
        evt.serialize(eventJson)
        payload = eventJson
        event = evt
    }

    companion object {
        private val bundleLiveData = MutableLiveData<Bundle>()
    }
}
