package jp.norvemex.security.spamcall.ui

/**
 * スイッチ系データクラス
 *
 * @property id 識別子
 * @property title タイトル
 * @property description サブテキスト
 * @property isEnabled イネーブル状態
 *
 */
data class LayoutSwitch(
    val id: Int,
    val title: String,
    val description: String?,
    val isEnabled: Boolean = false
)
