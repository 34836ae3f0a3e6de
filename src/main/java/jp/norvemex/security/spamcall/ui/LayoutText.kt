package jp.norvemex.security.spamcall.ui

/**
 * テキスト系データクラス
 *
 * @property id 識別子
 * @property title タイトル
 * @property description サブテキスト
 *
 */
data class LayoutText(
    val id: Int,
    val title: String,
    val description: String?
)
