/*
 * Declares an empty class with no members, state or behavior.
 */
package com.melrovik.sdk.numbersearch

class EmptyHolder
