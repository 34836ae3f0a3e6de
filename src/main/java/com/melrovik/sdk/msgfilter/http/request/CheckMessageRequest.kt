/*
 * Builds the JSON body of a message-check request. Plain constructor parameters are not stored as
 * fields, so the top level holds only app, _version and the nested query. The constructor passes
 * its arguments on to Query and converts the timestamp from milliseconds to seconds.
 */
package com.melrovik.sdk.msgfilter.http.request

import com.google.gson.annotations.SerializedName

class CheckMessageRequest(apiKey: String,
                          mailerId: String,
                          messageType: String,
                          from: String,
                          subject: String?,
                          body: String,
                          timestampMillis: Long,
                          val app: Map<String, String> = mapOf("version" to "1.1")
) {
    @SerializedName("_version")
    val apiVersion = 1
    /**
     * Integer division drops the remainder, so 1999 ms gives a received value of 1 second.
     */
    val query = Query(
        apiKey,
        mailerId,
        messageType,
        from,
        subject,
        body,
        timestampMillis/1000)

    class Query(apiKey: String, mailerId: String, messageType: String, sender: String, subject: String?,
                body: String, receivedSeconds: Long) {
        @SerializedName("api_key")
        val id = apiKey
        @SerializedName("message_type")
        val messageType = messageType
        @SerializedName("receiver_ids")
        val receiverIds = mapOf("mailer_id" to mailerId)
        val sender = sender
        val subject = subject
        @SerializedName("received")
        val receivedSeconds = receivedSeconds
        // The body text is nested under a text key instead of being sent as a bare string.
        val message = mapOf("text" to body)
    }
}
