/*
 * Holds constant lookup tables that map a dialed digit prefix, stored as a string, to a Japanese
 * label for the service or carrier it reaches. Each table holds keys of one length and shape (3, 4
 * or 6 digits), so taking that many leading characters of a number gives a key to look up
 * directly. The object keeps no mutable state: every table is a read-only map built once, when the
 * object is first used. mapOf keeps the listed order when iterated.
 */
package com.melrovik.phonenumber.data

object Code {
    // 通話料が無料となる電話サービス
    val CODE_0AB0_FREE_DIAL: Map<String, String> = mapOf(
        "0120" to "NTTフリーダイヤル",

        "0800" to "信課金・KDDIフリーコールDX",
    )

    // 通話料が無料となる以外の電話サービス
    val CODE_0AB0_SERVICE_PREFIX: Map<String, String> = mapOf(
        "0570" to "ナビダイヤル",

        "0990" to "ダイヤルQ2",
    )
    /**
     * Keys are four-digit 0AB0 codes. 0150 and 0750 carry the same label, so a label alone does
     * not identify one prefix.
     */
    val CODE_0AB0_SERVICE: Map<String, String> = mapOf(
        "0130" to "スコーリングサービス",
        "0140" to "害復旧用無線電話",
        "0150" to "動船舶電話",
        "0160" to "星通信災害用",
        "0170" to "NTT伝言ダイヤル",
        "0180" to "量受付けサービス",
        "0190" to "話番号案内サービス",

        "0750" to "動船舶電話",
    )

    // 0A0形式の電話番号
    val CODE_0A0_WORLD_PREFIX: Map<String, String> = mapOf(
        "010" to "国際発信プレフィクス",
    )
    /**
     * Like the other 0A0 tables, keys are the first three digits of a number.
     */
    val CODE_0A0_POCKET_BELL_PREFIX: Map<String, String> = mapOf(
        "020" to "ポケットベル",
    )
    /**
     * 040 and 050 share one label, as do all four keys of the mobile table below, so the label
     * cannot tell these prefixes apart.
     */
    val CODE_0A0_IP_PREFIX: Map<String, String> = mapOf(
        "040" to "IP電話",
        "050" to "IP電話",
    )
    val CODE_0A0_MOBILE_PREFIX: Map<String, String> = mapOf(
        "060" to "携帯電話",
        "070" to "携帯電話",
        "080" to "携帯電話",
        "090" to "携帯電話",
    )

    /* 3桁ダイヤル音声サービス */

    val CODE_184: Map<String, String> = mapOf(
            "184" to "ナンバーディスプレイ発信者非通知"
    )
    /**
     * The keys 184 and 186 also appear in CODE_1XY_A with different labels, so which label such a
     * number gets depends on which table is checked first.
     */
    val CODE_186: Map<String, String> = mapOf(
            "186" to "ナンバーディスプレイ発信者通知"
    )

    /**
     * Keys here are four digits starting with 1, one longer than the 1XY tables. A three-digit
     * lookup of 1492 would test 149 instead, which is a key of CODE_1XY_B.
     */
    val CODE_1XYZ_SERVICE: Map<String, String> = mapOf(
        "1492" to "フレッツ・ISDN ダイアルアップ番号",

        "1654" to "Vodafone国際メール(Vodafone)"
    )

    /**
     *  緊急通報その他の事務連絡用電話番号
     */
    val CODE_EMERGENCY: Map<String, String> = mapOf(
        "110" to "警察機関への緊急通報",
        "118" to "海上保安機関への緊急通報",
        "119" to "消防機関への緊急通報",
    )

    /**
     * Keys in this table, CODE_1XY_B and CODE_EMERGENCY do not overlap, so checking these three in
     * any order yields the same label for a three-digit code.
     */
    val CODE_1XY_A: Map<String, String> = mapOf(
        "104" to "番号案内（他事業者の番号を含む総合的なサービス）",
        "113" to "故障受付",
        "115" to "電報受付",
        "117" to "時報",
        "122" to "固定優先接続の解除",
        "154" to "サービス条件設定",
        "165" to "メール送受信",
        "171" to "災害用伝言ダイヤル",
        "177" to "天気予報",
        "184" to "発信者番号通知拒否",
        "186" to "発信者番号通知",
        "188" to "消費生活相談受付",
        "189" to "児童虐待通告・児童相談受付",
    )
    val CODE_1XY_B: Map<String, String> = mapOf(
        "100" to "オペレータ経由呼接続",
        "102" to "非常・緊急扱い通話",
        "106" to "オペレータ経由呼接続",
        "108" to "呼接続に関する付加的な処理",
        "111" to "試験",
        "112" to "共同相互通話（注）",
        "114" to "話中調べ",
        "116" to "営業・料金案内",
        "131" to "通話料分計",
        "134" to "サービス条件設定",
        "135" to "サービス条件設定",
        "136" to "発信電話番号通知サービス応用",
        "138" to "呼接続に関する付加的な処理",
        "140" to "サービス条件設定",
        "141" to "特定者向け情報の蓄積・再生【留守番電話】",
        "142" to "着信転送",
        "143" to "サービス条件設定【ドライブモード】",
        "144" to "迷惑電話対応",
        "145" to "話中時対応",
        "146" to "特定者向け情報の蓄積・再生",
        "147" to "発信電話番号通知サービス応用",
        "148" to "発信電話番号通知サービス応用【通知要請】",
        "149" to "サービス条件設定",
        "151" to "営業・料金案内",
        "157" to "営業・料金案内",
        "158" to "サービス条件設定",
        "159" to "サービス条件設定",
        "161" to "特定者向け情報の蓄積・再生",
        "162" to "特定者向け情報の蓄積・再生",
        "164" to "サービス条件設定【端末切替え】",
        "178" to "呼接続に関する付加的な処理",
        "179" to "呼接続に関する付加的な処理",
        "181" to "サービス条件設定【ローミング】"
    )

    /* 携帯キャリア */

    val CODE_CARRIER_3: Map<String, String> = mapOf(
        "001" to "KDDI",

    )
    /**
     * Keys 0010 through 0019 each begin with 001, the single key of CODE_CARRIER_3, so a
     * three-digit match on 001 also fits these numbers. The label is KDDI either way.
     */
    val CODE_CARRIER_4: Map<String, String> = mapOf(
        "0010" to "KDDI",
        "0011" to "KDDI",
        "0012" to "KDDI",
        "0013" to "KDDI",
        "0014" to "KDDI",
        "0015" to "KDDI",
        "0016" to "KDDI",
        "0017" to "KDDI",
        "0018" to "KDDI",
        "0019" to "KDDI",
        "0031" to "アイ・ピー・エス",
        "0032" to "アイ・ピー・エス",
        "0033" to "NTTコミュニケーションズ",
        "0034" to "NTTコミュニケーションズ",
        "0035" to "NTTコミュニケーションズ",
        "0036" to "NTT東日本",
        "0037" to "楽天コミュニケーションズ",
        "0038" to "楽天コミュニケーションズ",
        "0039" to "NTT西日本",
        "0041" to "ソフトバンク",
        "0046" to "ソフトバンク",
        "0050" to "メディア",
        "0051" to "KDDI",
        "0052" to "KDDI",
        "0053" to "KDDI",
        "0054" to "KDDI",
        "0055" to "KDDI",
        "0056" to "KDDI",
        "0057" to "KDDI",
        "0060" to "アルテリア・ネットワークス",
        "0061" to "ソフトバンク",
        "0062" to "ソフトバンク",
        "0063" to "ソフトバンク",
        "0065" to "ソフトバンク",
        "0066" to "ソフトバンク",
        "0067" to "りーふねっと",
        "0070" to "KDDI",
        "0073" to "安子の電話",
        "0074" to "安子の電話",
        "0077" to "KDDI",
        "0078" to "株式会社コムスクエア",
        "0081" to "楽天コミュニケーションズ",
        "0082" to "楽天コミュニケーションズ",
        "0083" to "ソフトバンク",
        "0084" to "ソフトバンク",
        "0088" to "ソフトバンク",
    )
    /**
     * Each six-digit key starts with 0091, which is not a key of CODE_CARRIER_4, so only a
     * six-digit lookup finds these carriers.
     */
    val CODE_CARRIER_6: Map<String, String> = mapOf(
        "009120" to "ブラステル",
        "009121" to "ブラステル",
        "009130" to "NTTドコモ",
        "009181" to "関西コムネット",
        "009192" to "フリービット",
    )
}
