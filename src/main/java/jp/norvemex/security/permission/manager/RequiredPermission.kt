/*
 * Enumerates four fixed permission kinds as constants.
 */
package jp.norvemex.security.permission.manager

enum class RequiredPermission {

  EXTERNAL_STORAGE, EXTERNAL_READ_STORAGE, ACCESSIBILITY, READ_PHONE
}
