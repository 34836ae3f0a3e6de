/*
 * Exceptions for a number or name that fails validation. Each one substitutes a default message
 * when it is given null.
 */
package com.melrovik.sdk.numbersearch.type

sealed class MyPhoneNumberParseError : Exception {
    private constructor(message: String?) : super(message)

    class ValidNumberException(
        message: String? = null
    ) : MyPhoneNumberParseError(message ?: "number format is invalid")

    class ValidNameException(
        message: String? = null
    ) : MyPhoneNumberParseError(message ?: "name format is invalid")
}
