/*
 * Lookup result pairing a number, its NumberType and a name.
 */
package com.melrovik.sdk.numbersearch.data

import com.melrovik.sdk.numbersearch.type.NumberType

data class NumberInfo constructor(
    val number: String?,
    val numberType: NumberType,
    val name: String?
) {
    constructor(number: String?, numberType: NumberType, name: String?, findLocalRepos: Boolean)
        : this(number=number, numberType=numberType, name=name){
        this.findLocalRepos = findLocalRepos
    }
    /**
     * Body property, so equals, hashCode, toString and copy ignore it; copy resets it to true.
     */
    internal var findLocalRepos: Boolean = true
}
