/*
 * Pairs a number with its name, and is Java Serializable.
 */
package com.melrovik.sdk.numbersearch.http.v2.response

import java.io.Serializable

internal class YellowPageResponse(val number: String, val name: String) : Serializable
