/*
 * Walks a PermissionAggregate from index 0 up to its length, post-incrementing so that each
 * element comes back exactly once.
 */
package jp.norvemex.security.permission.manager

class PermissionIterator(permission: PermissionAggregate) : Iterator {

    private val permissions: PermissionAggregate = permission

    private var index: Int = 0
    override fun hasNext(): Boolean {
        return index < permissions.getLength()
    }

    override fun next(): Any {
        return permissions.getPermissionAt(index++)!!
    }
}
