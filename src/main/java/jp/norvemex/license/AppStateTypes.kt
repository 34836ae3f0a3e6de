/*
 * Tells the authentication calls whether the app runs in the foreground or the background.
 */
package jp.norvemex.license

/**
 * アプリライフサイクルフラグ
 *
 */
enum class AppStateTypes {
    foreground, background
}
