/*
 * Contract shared by check-message responses: an action code and the label it maps to.
 */
package com.melrovik.sdk.msgfilter.http.response

interface CheckMessageResponseInterface {

    val action: Int

    fun getLabelParam(): Int

}
