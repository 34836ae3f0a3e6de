/*
 * Holds optional OS, device and app criteria (exact values and min/max versions) plus nested
 * filters, with static helpers for testing them. The version helpers compare dot-separated strings
 * segment by segment, and the pattern helper matches with '*' at either end and '?' for any one
 * character. Each public helper logs its result and delegates to its underscore-suffixed twin.
 */
package jp.dorvevan.android.sagiwall.notice

import android.util.Log
import kotlinx.serialization.Serializable

/*
  ★ filter_versionについて
    filterにフィルタ処理を追加した場合は下記の定数をプラス１してください。
*/

@Serializable
class AppNoticeFilter (
    val filterName: String? = null,
    val filterVersion: Int? = null,
    val osType: String? = null,
    val osVersion: String? = null,
    val osVersionMin: String? = null,
    val osVersionMax: String? = null,
    val deviceName: String? = null,
    val appType: String? = null,
    val appVersion: String? = null,
    val appVersionMin: String? = null,
    val appVersionMax: String? = null,

    var filters: List<AppNoticeFilter>? = null,
) {
    companion object {
        const val FilterVersion = 1

        // 数字部分の比較用の値を返す
        fun getVersionPartValue(version: String, start: Int = 0, end: Int = -1): Long {
            // Accumulates the leading digits of version[start, end) into t and stops at the first
            // non-digit, so an empty range or a non-digit start yields 0.
            var se = version.subSequence(start, if (end < 0) version.length else end)
            var t = 0L
            var n = Long.MAX_VALUE
            for (c in se) {
                if (n==Long.MAX_VALUE) {
                    if (c in '0'..'9') {
                        t = t*10L + (c-'0')
                    } else {
                        n = 0L
                    }
                }
                if (n!=Long.MAX_VALUE && c.code.toByte() >= 128) {
                    break
                }
            }

            // The digit value is returned as is. For example, "12a" gives 12.
            return t or if (n!=Long.MAX_VALUE) n else 0L
        }

        fun compareVersionValue(version1: String, version2: String): Int {
            val r = compareVersionValue_(version1, version2)
            Log.d("COMP", "$r | $version1/$version2")
            return r
        }

        /**
         * Returns -1, 0 or 1, and an empty string sorts below any non-empty one.
         */
        fun compareVersionValue_(version1: String, version2: String): Int {
            if (version1 == version2) {
                return 0
            } else if (version1.isEmpty()) {
                return -1
            } else if (version2.isEmpty()) {
                return 1
            } else {
                var p1 = 0
                var p2 = 0
                // p1/p2 mark where each current segment starts and e1/e2 where it ends (the string
                // length once no dot remains).
                while (true) {
                    var e1 = version1.indexOf('.', p1)
                    var e2 = version2.indexOf('.', p2)
                    if (e1 < 0) {
                        e1 = version1.length
                    }
                    if (e2 < 0) {
                        e2 = version2.length
                    }

                    // A '*' segment in version1 is not compared. As the last segment it matches
                    // everything left in version2 ("1.*" vs "1.5.3" gives 0), and elsewhere it
                    // skips one segment.
                    if (version1[p1] == '*') {
                        if (e1 == version1.length) {
                            return 0
                        }
                    } else {
                        // The comparison is numeric, so "1.10" is greater than "1.9".
                        var v1 = getVersionPartValue(version1, p1, e1)
                        var v2 = getVersionPartValue(version2, p2, e2)
                        if (v1 < v2) {
                            return -1
                        } else if (v1 > v2) {
                            return 1
                        }
                    }

                    // When every compared segment ties, fewer segments is smaller: "1.2" vs
                    // "1.2.0" gives -1.
                    if (e1 == version1.length) {
                        if (e2 == version2.length) {
                            return 0
                        } else {
                            return -1
                        }
                    } else if (e2 == version2.length) {
                        return 1
                    } else {
                        p1 = e1 + 1  // + 1 for '.'
                        p2 = e2 + 1  // + 1 for '.'
                    }
                }
            }
        }

        fun compareWildcardString(pattern: String, value: String?): Pair<Int,Float> {
            val r = compareWildcardString_(pattern, value)
            Log.d("MATCH", "$r | $pattern/$value")
            return r
        }

        /**
         * The first value is 0 for a match, -1 for a mismatch, or 1 when the value is empty or too
         * short. The second value is 1.0 for exact equality, 0.5 for a wildcard match and 0.0
         * otherwise. A null value counts as "".
         */
        fun compareWildcardString_(pattern: String, value2: String?): Pair<Int,Float> {
            val value = value2 ?: ""

            // パターンと文字列が等しけれい完全一致
            if (pattern == value) {
                return Pair(0, 1.0f)

            }

            // 条件パターン空文字は必ず不一致
            if (pattern.isEmpty()) {
                return Pair(-1, 0.0f)

            }

            // 対象文字列が空文字の場合
            if (value.isEmpty()) {
                return Pair(1, 0.0f)

            }

            //パターンに含まれる文字またはワイルドカードの整理
            var patArr = pattern.toCharArray()
            // s counts pattern characters to compare from p, and e counts value characters from v.
            // The star handling narrows both so the final loop compares equal lengths.
            var s = patArr.size
            var valueArr = value.toCharArray()
            var e = valueArr.size

            var p = 0
            var v = 0

            // A leading '*' aligns the pattern's rest with the value's end: "*7" against "Pixel 7"
            // gives v=6, e=1.
            if (patArr[0] == '*') {
                s--
                p++
                if (s > e && patArr[p + s - 1] != '*') {
                    return Pair(1, 0.0f)

                }
                v = e - s
                e -= v
            }

            // A trailing '*' compares the pattern's rest against the value's start: "Pixel*"
            // checks "Pixel" against the first 5 characters.
            if (s > 0 && patArr[p + s - 1] == '*') {
                s--
                if (s > valueArr.size) {
                    return Pair(1, 0.0f)

                }
                if (p > 0) {
                    // With a '*' at both ends, the rest of the pattern may sit anywhere in the value.
                    v = (0..valueArr.size - s).firstOrNull { i ->
                        (0 until s).all { patArr[it + p] == '?' || patArr[it + p] == valueArr[it + i] }
                    } ?: return Pair(-1, 0.0f)
                }
                e = s
            }

            // With no star to absorb the difference, the lengths must be equal: "A?C" against
            // "ABCD" gives -1, and against "AB" gives 1.
            if (s < e) {
                return Pair(-1, 0.0f)

            } else if (s > e) {
                return Pair(1, 0.0f)

            }

            //整理した文字列またはワイルドカードの範囲内でチェック

            for (ii in 0..s - 1) {
                var c = patArr[ii + p]
                if (c != valueArr[ii + v] && c != '?') {
                    return Pair(-1, 0.0f)
                }
            }

            //対象文字列がパターンにマッチした場合のみ部分一致
            return Pair(0, 0.5f)

        }
    }

    /**
     * Returns false if this filter fails. Otherwise it returns true when filters is null, or true
     * if any nested filter passes, so an empty list yields false. Nested filters' own lists are
     * not consulted.
     */
    fun checkFilter(filterCheck: (AppNoticeFilter) -> Boolean): Boolean {
        if (!filterCheck(this)) {
            return false
        }
        return filters?.any(filterCheck) ?: true
    }
}
