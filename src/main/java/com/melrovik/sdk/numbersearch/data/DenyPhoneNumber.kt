/*
 * Deny-list entry that passes its number and name through MyPhoneNumber's validation, fixes the
 * type to NumberType.DENY and keeps the category's rawValue as the integer category.
 */
package com.melrovik.sdk.numbersearch.data

import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import com.melrovik.sdk.numbersearch.type.NumberType
import java.util.Locale

class DenyPhoneNumber(
    id: Int? = null,
    number: String,
    name: String?,
    val denyNumberCategory: DenyNumberCategory,
) : MyPhoneNumber(id=id, number=number, name=name, numberType=NumberType.DENY, category=denyNumberCategory.rawValue) {

    /**
     * Convenience form that leaves id null.
     */
    constructor(number: String, name: String?, denyNumberCategory: DenyNumberCategory) : this(null, number, name, denyNumberCategory)

    /**
     * Prints the enum name, not rawValue, so the category reads as a word in logs.
     */
    override fun toString(): String =
        String.format(
            Locale.JAPAN,
            "%s[id=%d, number=%s, name=%s, category=%s]",
            "DenyPhoneNumber",
            id,
            number,
            name,
            denyNumberCategory.name
        )
}
