/*
 * Holds a success handler that carries no value, and invokeCallback calls it with the Unit object.
 */
package com.melrovik.sdk.numbersearch

class UnitSuccessCallbackD(
    private val callback: (Unit) -> Unit
) {
    fun invokeCallback() = callback.invoke(Unit)
}
