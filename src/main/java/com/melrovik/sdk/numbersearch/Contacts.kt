/*
 * Declares the contacts lookup as a NumberInfoProvider that adds no members of its own.
 */
package com.melrovik.sdk.numbersearch

internal interface Contacts : NumberInfoProvider
