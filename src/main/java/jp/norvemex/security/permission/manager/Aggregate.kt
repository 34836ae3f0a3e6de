/*
 * Contract for containers that hand out this package's Iterator over their elements.
 */
package jp.norvemex.security.permission.manager

interface Aggregate {
    fun iterator(): Iterator
}
