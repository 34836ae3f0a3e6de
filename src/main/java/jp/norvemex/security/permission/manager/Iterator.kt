/*
 * Minimal iterator contract with untyped Any elements, separate from Kotlin's own Iterator.
 */
package jp.norvemex.security.permission.manager

interface Iterator {
    operator fun hasNext(): Boolean
    operator fun next(): Any
}
