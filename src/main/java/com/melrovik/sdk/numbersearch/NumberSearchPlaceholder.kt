/*
 * Empty class with no members, fields, state or behaviour.
 */
package com.melrovik.sdk.numbersearch

class NumberSearchPlaceholder {
}
