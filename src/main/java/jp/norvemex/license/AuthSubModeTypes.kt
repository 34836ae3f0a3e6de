/*
 * User-operation sub-mode: either none or a license renewal.
 */
package jp.norvemex.license

/**
 * ユーザー操作区分
 */
enum class AuthSubModeTypes {
    none,
    renewLicense
}
