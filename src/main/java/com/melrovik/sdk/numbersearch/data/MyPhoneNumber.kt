/*
 * Base for stored number entries: construction validates the raw number and name, throws
 * MyPhoneNumberParseError on failure, and keeps only PhoneNumber's display form. Subclasses fix
 * numberType and category, and equality compares id, number, name, numberType and category.
 */
package com.melrovik.sdk.numbersearch.data

import com.melrovik.sdk.numbersearch.PhoneNumber
import com.melrovik.sdk.numbersearch.type.MyPhoneNumberParseError
import com.melrovik.sdk.numbersearch.type.NumberType

abstract class MyPhoneNumber(
    val id: Int? = null,
    number: String,
    val name: String?,
    val numberType: NumberType,
    val category: Int
) {
    val number: String

    /**
     * The number check runs first, so a bad number throws before the name is looked at.
     */
    init {
        if (isValidNumber(number)) {
            // Stores the normalized display form, so inputs that format alike compare equal.
            this.number = PhoneNumber(number).displayNumber
        } else throw MyPhoneNumberParseError.ValidNumberException("isValidNumber")

        // A name longer than 30 characters throws; null passes.
        if (isValidName(name)) {
        } else throw MyPhoneNumberParseError.ValidNameException("isValidName")
    }

    override fun equals(other: Any?): Boolean =
        when (other) {
            is MyPhoneNumber -> {
                // The subclass itself isn't compared; entries differ through numberType and
                // category.
                if (id != other.id) false
                else if (this.number != other.number) false
                else if (name != other.name) false
                else if (numberType != other.numberType) false
                else category == other.category
            }

            else -> false
        }

    abstract override fun toString(): String

    companion object {
        private fun isValidName(name: String?): Boolean = isNameLengthOk(name)
        private fun isValidNumber(number: String): Boolean = hasValidFormat(number)

        /**
         * Allows only digits, '+', parentheses and '-'; spaces fail.
         */
        private fun matchesAllowedChars(number: String): Boolean =
            number.matches(Regex("[[0-9]\\+\\(\\)\\-]*"))

        private fun isNameLengthOk(name: String?): Boolean = name?.let { it.length <= 30 } ?: true

        private fun hasValidFormat(number: String): Boolean {
            if (!matchesAllowedChars(number)) return false
            val phoneNumber = PhoneNumber(number)
            if (phoneNumber.isValid) return false
            if (!phoneNumber.isInternational) return false
            // Reparses the display form to confirm that formatting keeps the number international.
            val recoveryPhoneNumber = PhoneNumber(phoneNumber.displayNumber)
            return recoveryPhoneNumber.isInternational
        }
    }

}
