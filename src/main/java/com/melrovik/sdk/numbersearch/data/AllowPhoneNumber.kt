/*
 * Allow-list entry that hands its number and name to MyPhoneNumber for validation and normalizing,
 * fixes the type to NumberType.ALLOW and stores the category's rawValue as the shared integer
 * category.
 */
package com.melrovik.sdk.numbersearch.data

import com.melrovik.sdk.numbersearch.type.AllowNumberCategory
import com.melrovik.sdk.numbersearch.type.NumberType
import java.util.Locale

class AllowPhoneNumber(
    id: Int? = null,
    number: String,
    name: String?,
    val allowNumberCategory: AllowNumberCategory,
) : MyPhoneNumber(id=id, number=number, name=name, numberType= NumberType.ALLOW, category= allowNumberCategory.rawValue) {

    /**
     * Builds an entry with a null id.
     */
    constructor(number: String, name: String?, allowNumberCategory: AllowNumberCategory) : this(null, number, name, allowNumberCategory)

    /**
     * A null id prints as "null" under %d rather than failing.
     */
    override fun toString(): String =
        String.format(
            Locale.JAPAN,
            "%s[id=%d, number=%s, name=%s, category=%s]",
            "AllowPhoneNumber",
            id,
            number,
            name,
            allowNumberCategory.name
        )
}
