/*
 * Stores numbers with a name, category and number_type code in my_phone_number, where number is
 * unique and number_type is indexed. Both secondary constructors map NumberType to a stored code:
 * DENY gives 5, ALLOW gives 6, and anything else gives -1. DENY and ALLOW get the same codes as in
 * CallLog.
 */
package com.melrovik.sdk.numbersearch.repository.myphonenumber

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.melrovik.sdk.numbersearch.type.NumberType

@Entity(
    tableName = "my_phone_number",
    indices = [Index(value = ["number"], unique = true), Index(value = ["number_type"])]
)
data class MyPhoneNumber(

    val number: String,

    val name: String?,

    @ColumnInfo(name = "number_type")
    val numberType: Int,

    val category: Int,

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
) {

    /**
     * Keeps the caller's id; NumberType.CONTACT, for example, is stored as -1.
     */
    constructor(
        id: Long,
        number: String,
        name: String?,
        numberType: NumberType,
        category: Int
    ) : this(
        number = number,
        name = name,
        numberType = when (numberType) {
            NumberType.DENY -> 5
            NumberType.ALLOW -> 6
            else -> -1
        },
        category = category,
        id = id
    )

    /**
     * Omits id, which defaults to 0 so Room assigns it on insert.
     */
    constructor(
        number: String,
        name: String?,
        numberType: NumberType,
        category: Int
    ) : this(
        number = number,
        name = name,
        numberType = when (numberType) {
            NumberType.DENY -> 5
            NumberType.ALLOW -> 6
            else -> -1
        },
        category = category
    )
}
