/*
 * Declares an empty public class that has no members or behavior.
 */
package com.melrovik.sdk.numbersearch

class Constants2
