/*
 * Wraps android.util.Log calls behind a single DEBUG switch and builds a readable report of the
 * active network's state. The four log methods and both echoDebugNetworkInfo overloads do nothing
 * unless DEBUG is true. Each overload passes checkNetworkInfo's report through d. checkNetworkInfo
 * itself is not gated and queries ConnectivityManager on every call. No state is shared beyond the
 * DEBUG constant.
 */
package jp.dorvevan.android.sagiwall.util.commontools

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo.DetailedState
import android.net.NetworkInfo.State
import android.util.Log

object CTLog {
    /**
     * DEBUG gates every method here except checkNetworkInfo; while it is false, v, d, w and e
     * return -1 without calling Log.
     */
    @JvmField
    val DEBUG = false

    /**
     * Returns -1 when logging is off, otherwise the result of Log.v; with DEBUG on, a null msg
     * throws NullPointerException from the !! before anything is logged.
     */
    fun v(tag: String?, msg: String?): Int {
        if (!DEBUG) return -1
        return Log.v(tag, msg!!)
    }

    @JvmStatic
    fun d(tag: String?, msg: String?): Int {
        if (!DEBUG) return -1
        return Log.d(tag, msg!!)
    }

    @JvmStatic
    fun w(tag: String?, msg: String?): Int {
        if (!DEBUG) return -1
        return Log.w(tag, msg!!)
    }

    @JvmStatic
    fun e(tag: String?, msg: String?): Int {
        if (!DEBUG) return -1
        return Log.e(tag, msg!!)
    }

    /**
     * The early return skips checkNetworkInfo entirely, so no ConnectivityManager lookup or string
     * building happens while DEBUG is false.
     */
    fun echoDebugNetworkInfo(context: Context, tag: String?) {
        if (!DEBUG) return
        d(tag, (checkNetworkInfo(context).toString()))
    }

    /**
     * Behaves exactly like the other overload with the two arguments in reverse order, so either
     * call order compiles.
     */
    fun echoDebugNetworkInfo(tag: String?, context: Context) {
        if (!DEBUG) return
        d(tag, (checkNetworkInfo(context).toString()))
    }

    /**
     * Reports only the currently active network and returns a new StringBuffer on each call; with
     * no active network the buffer holds just the header and a not-connected line.
     */
    fun checkNetworkInfo(context: Context): StringBuffer {
        val connectivity =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        val test = StringBuffer()
        test.append("■■NetworkInfo■■")
        // activeNetworkInfo is null when no network is active, and the else branch handles that
        // case instead of null checks on each append.
        if (info != null) {
            test.append("\nNetwork State：")
            test.append("isAvailable = ")
            if (info.isAvailable) test.append("TRUE") else test.append("FALSE")
            test.append(" / ")
            test.append("isConnected = ")
            if (info.isConnected) test.append("TRUE") else test.append("FALSE")
            test.append(" / ")
            test.append("isConnectedOrConnecting = ")
            if (info.isConnectedOrConnecting) test.append("TRUE") else test.append("FALSE")
            test.append("\n　→isAvailable = ネットワーク接続が可能かどうか")
            test.append("\n　　isConnected = ネットワーク接続が存在し接続を確立してデータを渡すことが可能であるかどうか")
            test.append("\n　　isConnectedOrConnecting = ネットワーク接続が存在するか、確立される途中かどうか")
            test.append("\nType：").append(info.typeName).append("［").append(info.subtypeName).append("］")
            test.append("\nState[DetailedState]：")
            // Each listed State prints its name; any value outside the listed ones falls to else
            // and prints ERROR.
            when (info.state) {
                State.CONNECTED -> test.append("CONNECTED")
                State.CONNECTING -> test.append("CONNECTING")
                State.DISCONNECTED -> test.append("DISCONNECTED")
                State.DISCONNECTING -> test.append("DISCONNECTING")
                State.SUSPENDED -> test.append("SUSPENDED")
                State.UNKNOWN -> test.append("UNKNOWN")
                else -> test.append("ERROR")
            }
            // This opening bracket is closed inside each DetailedState branch, so a new branch
            // must also append the closing bracket; for example, CONNECTED and CONNECTED yield
            // CONNECTED［CONNECTED］ followed by its explanation line.
            test.append("［")
            when (info.detailedState) {
                DetailedState.AUTHENTICATING -> {
                    test.append("AUTHENTICATING").append("］")
                    test.append("\n　→").append("認証が通りネットワークリンクが確立しました。")
                }

                DetailedState.CONNECTED -> {
                    test.append("CONNECTED").append("］")
                    test.append("\n　→").append("IP通信が利用可能になります。")
                }

                DetailedState.CONNECTING -> {
                    test.append("CONNECTING").append("］")
                    test.append("\n　→").append("現在データ接続を設定中です。")
                }

                DetailedState.DISCONNECTED -> {
                    test.append("DISCONNECTED").append("］")
                    test.append("\n　→").append("IP通信は利用できません。")
                }

                DetailedState.DISCONNECTING -> {
                    test.append("DISCONNECTING").append("］")
                    test.append("\n　→").append("現在データ接続を切断中です。")
                }

                DetailedState.FAILED -> {
                    test.append("FAILED").append("］")
                    test.append("\n　→").append("接続に失敗しました。")
                }

                DetailedState.IDLE -> {
                    test.append("IDLE").append("］")
                    test.append("\n　→").append("データ接続のセットアップの準備が出来ました。")
                }

                DetailedState.OBTAINING_IPADDR -> {
                    test.append("OBTAINING_IPADDR").append("］")
                    test.append("\n　→").append("DHCPサーバよりIPアドレスの割当待ちです。")
                }

                DetailedState.SCANNING -> {
                    test.append("SCANNING").append("］")
                    test.append("\n　→").append("利用可能なアクセスポイントを検索中です。")
                }

                DetailedState.SUSPENDED -> {
                    test.append("SUSPENDED").append("］")
                    test.append("\n　→").append("IP接続は中断されました。")
                }

                else -> {
                    test.append("ERROR").append("］")
                    test.append("\n　→").append("エラー")
                }
            }
            // extraInfo and reason can be null, and StringBuffer.append writes a null String as
            // the text null, so these lines always appear.
            test.append("\ngetExtraInfo：").append(info.extraInfo)
            test.append("\n　→ネットワークの状態の追加情報")
            test.append("\ngetReason：").append(info.reason)
            test.append("\n　→接続が失敗した時の理由")
            test.append("\nisFailover = ")
            if (info.isFailover) test.append("TRUE") else test.append("FALSE")
            test.append("\n　→isFailover = 他のネットワークから切断された、現在のネットワークにフェイルオーバーしようとしているかどうか。")
            test.append("\nisRoaming = ")
            if (info.isRoaming) test.append("TRUE") else test.append("FALSE")
            test.append("\n　→isRoaming = ローミング中かどうか。")
        } else {
            // Only this branch runs when no network is active, so none of the flag, type or state
            // lines above are written.
            test.append("\n未接続(NetworkInfo == NULL)")
        }
        return test
    }
}
