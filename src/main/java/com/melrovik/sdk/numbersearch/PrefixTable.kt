/*
 * Holds fixed lookup tables that map Japanese dialing prefixes and service codes to Japanese
 * display labels, grouped by kind of number. Each table is an immutable map keyed by digit strings
 * of three, four or six characters, so a caller matching a dialed number has to try keys of the
 * matching length in each table. Some keys repeat across tables with different labels, so a caller
 * that checks several tables gets the label of whichever one it checks first.
 */
package com.melrovik.sdk.numbersearch

object PrefixTable {
    /**
     * Four-digit keys, so a number such as 0120 followed by more digits matches on its first four
     * digits only.
     */
    val freeDial: Map<String, String> = mapOf(
        "0120"  to "NTTフリーダイヤル",
        "0800"  to "信課金・KDDIフリーコールDX"
    )

    val naviDial: Map<String, String> = mapOf(
        "0570"  to "ナビダイヤル",
        "0990"  to "ダイヤルQ2"

    )

    /**
     * Four-digit keys; 0150 and 0750 carry the same label, so the label alone does not tell which
     * prefix matched.
     */
    val specialService: Map<String, String> = mapOf( // 特番
        "0130"  to "スコーリングサービス",
        "0140"  to "害復旧用無線電話",
        "0150"  to "動船舶電話",
        "0160"  to "星通信災害用",
        "0170"  to "NTT伝言ダイヤル",
        "0180"  to "量受付けサービス",
        "0190"  to "話番号案内サービス",
        "0750"  to "動船舶電話"
    )

    val internationalPrefix: Map<String, String> = mapOf( // 国際接頭番号
        "010" to "国際発信プレフィクス"
    )

    val pocketBell: Map<String, String> = mapOf(
        "020" to "ポケットベル"
    )

    val ipPhone: Map<String, String> = mapOf(
        "040" to "IP電話",
        "050" to "IP電話"
    )

    /**
     * All four prefixes from 060 to 090 share one label, so only the first three digits decide a
     * match here.
     */
    val mobile: Map<String, String> = mapOf( // 携帯/PHS
        "060" to "携帯電話",
        "070" to "携帯電話",
        "080" to "携帯電話",
        "090" to "携帯電話"
    )

    val nonNotify: Map<String, String> = mapOf(
        "184" to "ナンバーディスプレイ発信者非通知"
    )

    val notify: Map<String, String> = mapOf(
        "186" to "ナンバーディスプレイ発信者通知"
    )

    /**
     * Private, so unlike the other tables it can be read only from inside this object.
     */
    private val dialUpPrefixes: Map<String, String> = mapOf( // ダイアルアップ
        "1492"  to "フレッツ・ISDN ダイアルアップ番号",
        "1654"  to "Vodafone国際メール(Vodafone)"
    )

    /**
     * None of these three keys appears in infoService or carrierCodes, so a three-digit lookup
     * gets at most one label for them.
     */
    val emergencyCall: Map<String, String> = mapOf(
        "110"   to "警察機関への緊急通報",
        "118"   to "海上保安機関への緊急通報",
        "119"   to "消防機関への緊急通報",
    )

    /**
     * The 184 and 186 keys here also appear in nonNotify and notify, each time with different
     * label wording.
     */
    val infoService: Map<String, String> = mapOf( // インフォメーションサービス
        "104"   to "番号案内（他事業者の番号を含む総合的なサービス）",
        "113"   to "故障受付",
        "115"   to "電報受付",
        "117"   to "時報",
        "122"   to "固定優先接続の解除",
        "154"   to "サービス条件設定",
        "165"   to "メール送受信",
        "171"   to "災害用伝言ダイヤル",
        "177"   to "天気予報",
        "184"   to "発信者番号通知拒否",
        "186"   to "発信者番号通知",
        "188"   to "消費生活相談受付",
        "189"   to "児童虐待通告・児童相談受付"
    )

    /**
     * Three-digit codes beginning with 1; none of them overlaps a key in infoService or
     * emergencyCall.
     */
    val carrierCodes: Map<String, String> = mapOf(
        "100"   to "オペレータ経由呼接続",
        "102"   to "非常・緊急扱い通話",
        "106"   to "オペレータ経由呼接続",
        "108"   to "呼接続に関する付加的な処理",
        "111"   to "試験",
        "112"   to "共同相互通話（注）",
        "114"   to "話中調べ",
        "116"   to "営業・料金案内",
        "131"   to "通話料分計",
        "134"   to "サービス条件設定",
        "135"   to "サービス条件設定",
        "136"   to "発信電話番号通知サービス応用",
        "138"   to "呼接続に関する付加的な処理",
        "140"   to "サービス条件設定",
        "141"   to "特定者向け情報の蓄積・再生【留守番電話】",
        "142"   to "着信転送",
        "143"   to "サービス条件設定【ドライブモード】",
        "144"   to "迷惑電話対応",
        "145"   to "話中時対応",
        "146"   to "特定者向け情報の蓄積・再生",
        "147"   to "発信電話番号通知サービス応用",
        "148"   to "発信電話番号通知サービス応用【通知要請】",
        "149"   to "サービス条件設定",
        "151"   to "営業・料金案内",
        "157"   to "営業・料金案内",
        "158"   to "サービス条件設定",
        "159"   to "サービス条件設定",
        "161"   to "特定者向け情報の蓄積・再生",
        "162"   to "特定者向け情報の蓄積・再生",
        "164"   to "サービス条件設定【端末切替え】",
        "178"   to "呼接続に関する付加的な処理",
        "179"   to "呼接続に関する付加的な処理",
        "181"   to "サービス条件設定【ローミング】",
    )

    /**
     * Every key from 0010 to 0019 in carrierIdentificationCodes begins with 001, so a three-digit
     * check of such a number also hits this table.
     */
    val internationalCarrierCodes: Map<String, String> = mapOf( // 国際キャリアコード
        "001" to "KDDI"
    )

    /**
     * Four-digit codes from 0010 to 0088; runs of keys share a label, e.g. 0010 through 0019 all
     * map to the same KDDI label.
     */
    val carrierIdentificationCodes: Map<String, String> = mapOf(
        "0010"  to "KDDI",
        "0011"  to "KDDI",
        "0012"  to "KDDI",
        "0013"  to "KDDI",
        "0014"  to "KDDI",
        "0015"  to "KDDI",
        "0016"  to "KDDI",
        "0017"  to "KDDI",
        "0018"  to "KDDI",
        "0019"  to "KDDI",
        "0031"  to "アイ・ピー・エス",
        "0032"  to "アイ・ピー・エス",
        "0033"  to "NTTコミュニケーションズ",
        "0034"  to "NTTコミュニケーションズ",
        "0035"  to "NTTコミュニケーションズ",
        "0036"  to "NTT東日本",
        "0037"  to "楽天コミュニケーションズ",
        "0038"  to "楽天コミュニケーションズ",
        "0039"  to "NTT西日本",
        "0041"  to "ソフトバンク",
        "0046"  to "ソフトバンク",
        "0050"  to "メディア",
        "0051"  to "KDDI",
        "0052"  to "KDDI",
        "0053"  to "KDDI",
        "0054"  to "KDDI",
        "0055"  to "KDDI",
        "0056"  to "KDDI",
        "0057"  to "KDDI",
        "0060"  to "アルテリア・ネットワークス",
        "0061"  to "ソフトバンク",
        "0062"  to "ソフトバンク",
        "0063"  to "ソフトバンク",
        "0065"  to "ソフトバンク",
        "0066"  to "ソフトバンク",
        "0067"  to "りーふねっと",
        "0070"  to "KDDI",
        "0073"  to "安子の電話",
        "0074"  to "安子の電話",
        "0077"  to "KDDI",
        "0078"  to "株式会社コムスクエア",
        "0081"  to "楽天コミュニケーションズ",
        "0082"  to "楽天コミュニケーションズ",
        "0083"  to "ソフトバンク",
        "0084"  to "ソフトバンク",
        "0088"  to "ソフトバンク"
    )

    /**
     * Six-digit keys all begin with 0091, which is not a key in carrierIdentificationCodes, so
     * only a six-digit lookup finds them; e.g. 009130 yields the NTTドコモ label.
     */
    val extendedCarrierCodes: Map<String, String> = mapOf(
        "009120"  to "ブラステル",
        "009121"  to "ブラステル",
        "009130"  to "NTTドコモ",
        "009181"  to "関西コムネット",
        "009192"  to "フリービット"
    )
}
