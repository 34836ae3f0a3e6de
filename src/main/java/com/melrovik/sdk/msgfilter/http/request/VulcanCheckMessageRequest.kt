/*
 * Declares an empty request type with no fields and no members.
 */
package com.melrovik.sdk.msgfilter.http.request

class VulcanCheckMessageRequest
