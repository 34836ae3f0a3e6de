/*
 * Declares an abstract base type with no members of its own.
 */
package com.android.mcafee.a

abstract class Dispatcher
