/*
 * Declares an empty class with no constructor parameters, members or behaviour.
 */
package com.melrovik.sdk.numbersearch

class NumberSearchMarker
