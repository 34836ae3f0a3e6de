/*
 * Wraps an optional String array, counts a null array as length zero, and serves elements by index
 * to the PermissionIterator it creates.
 */
package jp.norvemex.security.permission.manager

class PermissionAggregate(list: Array<String>?) : Aggregate {

    private val permissions: Array<String>? = list

    private var last: Int = 0

    init {
        last = this.permissions?.size ?: 0
    }

    fun getLength(): Int {
        return last
    }

    fun getPermissionAt(index: Int): String? {
        return this.permissions?.get(index)
    }

    override fun iterator(): Iterator {
        return PermissionIterator(this)
    }

}
