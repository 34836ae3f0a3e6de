/*
 * Holds an error's prefix type, its code and an optional result. Equality ignores result, and
 * hashing uses code alone.
 */
package com.melrovik.sdk.numbersearch

class ErrorDetails(val type : NumberPrefixType, val code : String, val result: String? = null) {

    override fun equals(other: Any?): Boolean {
        if (other !is ErrorDetails)
            return false
        return  this.code == other.code
                && this.type == other.type
    }

    override fun hashCode(): Int {
        return this.code.hashCode()
    }

    companion object
}
