/*
 * Maps dial strings to Japanese descriptions of carrier services, held as three read-only maps
 * with no methods.
 */
package com.melrovik.phonenumber.data

object DocomoCode {
    /**
     * Every key here starts with an asterisk; mapOf keeps insertion order on iteration.
     */
    val COMMAND: Map<String, String> = mapOf(
        "*2001" to "着信通知設定",
        "*2002" to "その他設定",
        "*20184" to "SMS拒否設定",
        "*25250" to "公共モード停止",
        "*25251" to "公共モード開始",
        "*25259" to "公共モード確認"
    )

    /**
     * Three-digit keys, both beginning with 14.
     */
    val CODE_1XY_3: Map<String, String> = mapOf(
        "144" to "着信拒否設定",
        "148" to "通知要請設定"
    )

    /**
     * Keys begin with 14 or 15, and none repeats a key of the other two maps.
     */
    val CODE_1XY_4: Map<String, String> = mapOf(
        "1410" to "留守番電話サービスの停止",
        "1411" to "留守番電話サービスの開始",
        "1412" to "留守番電話サービスのテレビ電話設定",
        "1416" to "伝言メッセージの操作",
        "1417" to "新しい伝言メッセージの再生・保存・消去",
        "1419" to "呼び出し時間の設定",
        "1420" to "転送でんわサービスの停止",
        "1421" to "転送でんわサービスの開始 / 留守番電話サービスセンターへの接続（転送先が話し中の場合）",
        "1429" to "転送の設定",
        "1450" to "キャッチホンの開始",
        "1458" to "英語ガイダンスサービス設定",
        "1459" to "キャッチホンの停止",
        "159" to "他の電話機からの遠隔操作"
    )
}
