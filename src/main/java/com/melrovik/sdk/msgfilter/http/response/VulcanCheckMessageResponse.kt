/*
 * Another check-message result that implements the shared contract, with the same label mapping: 1
 * gives 0, 2 gives 1, and anything else gives -1.
 */
package com.melrovik.sdk.msgfilter.http.response

data class VulcanCheckMessageResponse(
    override val action:Int
) : CheckMessageResponseInterface {

    override fun getLabelParam(): Int {
        return when (action) {
            1 -> 0
            2 -> 1
            else -> -1
        }
    }
}
