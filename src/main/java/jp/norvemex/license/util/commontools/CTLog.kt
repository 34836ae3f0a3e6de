/*
 * Wraps android.util.Log behind a single DEBUG switch, and builds a readable report on the
 * device's active network. The four log methods and both echoDebugNetworkInfo overloads test DEBUG
 * first. While DEBUG is false, nothing is written and the log methods return -1. Each
 * checkNetworkInfo overload asks ConnectivityManager for the active NetworkInfo and appends its
 * flags, type, state, detailed state, extra info, reason, failover and roaming status to a new
 * StringBuffer, with Japanese explanation lines after them. The overloads differ only in where the
 * Context comes from, and the echo methods pass the finished text to d().
 */
package jp.norvemex.license.util.commontools

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import jp.norvemex.license.LicenseHub

object CTLog {
    @JvmField
    val DEBUG = false

    fun v(tag: String?, msg: String?): Int {
        return if (!DEBUG) -1 else Log.v(tag, msg!!)
    }

    @JvmStatic
    fun d(tag: String?, msg: String?): Int {
        // msg is only dereferenced when DEBUG is true. A null message is harmless while logging is
        // off, but once logging is on the !! throws NullPointerException, and the same holds for
        // v, w and e.
        return if (!DEBUG) -1 else Log.d(tag, msg!!)
    }

    @JvmStatic
    fun w(tag: String?, msg: String?): Int {
        // Same contract as d: -1 when disabled, otherwise the message is written at WARN priority.
        return if (!DEBUG) -1 else Log.w(tag, msg!!)
    }

    @JvmStatic
    fun e(tag: String?, msg: String?): Int {
        // Same contract as d, written at ERROR priority.
        return if (!DEBUG) -1 else Log.e(tag, msg!!)
    }
    /**
     * Reads the Context from LicenseHub's singleton instead of taking one as a parameter, so it
     * works only once that instance holds a Context. Each call builds a fresh buffer and nothing
     * is cached.
     */
    fun checkNetworkInfo() : StringBuffer
    {
        val buf = StringBuffer()
        // The cast needs getSystemService to return a ConnectivityManager. A null result cannot be
        // cast to this non-null type and throws.
        val cm: ConnectivityManager = LicenseHub.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null result means no active network, which selects the short not-connected report at
        // the end.
        var ni = cm.getActiveNetworkInfo()

        // The header is always appended first, so the returned text is never empty.
        buf.append("■■NetworkInfo■■")
        if(ni != null) {
            // The three flags share one line separated by " / ", for example "isAvailable = TRUE /
            // isConnected = FALSE / isConnectedOrConnecting = TRUE" while a link is still being
            // set up.
            buf.append("\nNetwork State：")

            buf.append("isAvailable = ")
            if(ni.isAvailable())
            {
                buf.append("TRUE")
            }
            else
            {
                buf.append("FALSE")
            }
            buf.append(" / ")

            buf.append("isConnected = ")
            if(ni.isConnected())
            {
                buf.append("TRUE")
            }
            else
            {
                buf.append("FALSE")
            }
            buf.append(" / ")

            buf.append("isConnectedOrConnecting = ")
            if(ni.isConnectedOrConnecting())
            {
                buf.append("TRUE")
            }
            else
            {
                buf.append("FALSE")
            }

            // The explanations for all three flags follow the grouped line rather than each flag.
            // The second and third are indented with two full-width spaces so they line up under
            // the arrow.
            buf.append("\n　→isAvailable = ネットワーク接続が可能かどうか")
            buf.append("\n　　isConnected = ネットワーク接続が存在し接続を確立してデータを渡すことが可能であるかどうか")
            buf.append("\n　　isConnectedOrConnecting = ネットワーク接続が存在するか、確立される途中かどうか")

            // The subtype name goes in full-width brackets after the type name.
            // StringBuffer.append writes "null" for a null String, so a missing subtype shows as
            // ［null］.
            buf.append("\nType：").append(ni.getTypeName()).append("［").append(ni.getSubtypeName()).append("］")

            // The coarse State is printed first, and the bracket opened next is closed by every
            // DetailedState branch. For example, a network still obtaining an address prints
            // "CONNECTING［OBTAINING_IPADDR］" followed by its explanation line.
            buf.append("\nState[DetailedState]：")
            when(ni.getState())
            {
                NetworkInfo.State.CONNECTED ->
                {
                    buf.append("CONNECTED")
                }
                NetworkInfo.State.CONNECTING ->
                {
                    buf.append("CONNECTING")
                }
                NetworkInfo.State.DISCONNECTED ->
                {
                    buf.append("DISCONNECTED")
                }
                NetworkInfo.State.DISCONNECTING ->
                {
                    buf.append("DISCONNECTING")
                }
                NetworkInfo.State.SUSPENDED ->
                {
                    buf.append("SUSPENDED")
                }
                NetworkInfo.State.UNKNOWN ->
                {
                    buf.append("UNKNOWN")
                }
                else ->
                {
                    // Reached for any State not listed above.
                    buf.append("ERROR")
                }
            }

            buf.append("［")

            // Each branch writes the name, closes the bracket and adds one explanation line.
            // DetailedState values not matched here, such as BLOCKED, fall to the ERROR branch.
            when(ni.getDetailedState())
            {
                NetworkInfo.DetailedState.AUTHENTICATING ->
                {
                    buf.append("AUTHENTICATING").append("］")

                    buf.append("\n　→")
                    buf.append("認証が通りネットワークリンクが確立しました。")
                }
                NetworkInfo.DetailedState.CONNECTED ->
                {
                    buf.append("CONNECTED").append("］")

                    buf.append("\n　→")
                    buf.append("IP通信が利用可能になります。")
                }
                NetworkInfo.DetailedState.CONNECTING ->
                {
                    buf.append("CONNECTING").append("］")

                    buf.append("\n　→")
                    buf.append("現在データ接続を設定中です。")
                }
                NetworkInfo.DetailedState.DISCONNECTED ->
                {
                    buf.append("DISCONNECTED").append("］")

                    buf.append("\n　→")
                    buf.append("IP通信は利用できません。")
                }
                NetworkInfo.DetailedState.DISCONNECTING ->
                {
                    buf.append("DISCONNECTING").append("］")

                    buf.append("\n　→")
                    buf.append("現在データ接続を切断中です。")
                }
                NetworkInfo.DetailedState.FAILED ->
                {
                    buf.append("FAILED").append("］")

                    buf.append("\n　→")
                    buf.append("接続に失敗しました。")
                }
                NetworkInfo.DetailedState.IDLE ->
                {
                    buf.append("IDLE").append("］")

                    buf.append("\n　→")
                    buf.append("データ接続のセットアップの準備が出来ました。")
                }
                NetworkInfo.DetailedState.OBTAINING_IPADDR ->
                {
                    buf.append("OBTAINING_IPADDR").append("］")

                    buf.append("\n　→")
                    buf.append("DHCPサーバよりIPアドレスの割当待ちです。")
                }
                NetworkInfo.DetailedState.SCANNING ->
                {
                    buf.append("SCANNING").append("］")

                    buf.append("\n　→")
                    buf.append("利用可能なアクセスポイントを検索中です。")
                }
                NetworkInfo.DetailedState.SUSPENDED ->
                {
                    buf.append("SUSPENDED").append("］")

                    buf.append("\n　→")
                    buf.append("IP接続は中断されました。")
                }
                else ->
                {
                    // The closing bracket is appended here as well, so the brackets stay balanced
                    // even for unlisted states.
                    buf.append("ERROR").append("］")

                    buf.append("\n　→")
                    buf.append("エラー")
                }
            }

            // getExtraInfo and getReason may return null, which append writes as the text null.
            buf.append("\ngetExtraInfo：").append(ni.getExtraInfo())
            buf.append("\n　→ネットワークの状態の追加情報")

            buf.append("\ngetReason：").append(ni.getReason())
            buf.append("\n　→接続が失敗した時の理由")

            // isFailover and isRoaming each get a line of their own with the explanation directly
            // beneath, unlike the grouped flags above.
            buf.append("\nisFailover = ")
            if(ni.isFailover())
            {
                buf.append("TRUE")
            }
            else
            {
                buf.append("FALSE")
            }
            buf.append("\n　→isFailover = 他のネットワークから切断された、現在のネットワークにフェイルオーバーしようとしているかどうか。")

            buf.append("\nisRoaming = ")
            if(ni.isRoaming())
            {
                buf.append("TRUE")
            }
            else
            {
                buf.append("FALSE")
            }
            buf.append("\n　→isRoaming = ローミング中かどうか。")

        }
        else
        {
            // When no active network exists, only the header and this one line are returned.
            buf.append("\n未接続(NetworkInfo == NULL)")
        }

        return buf
    }

    /**
     * Checks DEBUG before building the report, so the ConnectivityManager query is skipped
     * entirely while logging is off. d then checks DEBUG again before writing.
     */
    fun echoDebugNetworkInfo(tag: String?)
    {
        if (!DEBUG) return
        val buf = checkNetworkInfo()
        d(tag, buf.toString())
    }

    /**
     * Same as the other overload but uses the given Context, so it does not depend on LicenseHub
     * holding one.
     */
    fun echoDebugNetworkInfo(tag: String?, context: Context)
    {
        if (!DEBUG) return
        val buf = checkNetworkInfo(context)
        d(tag, buf.toString())
    }

    /**
     * Produces the same text as the parameterless overload, step for step. A change to the report
     * format has to be made in both overloads for their output to keep matching.
     */
    fun checkNetworkInfo(context: Context) : StringBuffer
    {
        val buf = StringBuffer()
        // getSystemService is called directly on the caller's Context, and the same cast rule as
        // above applies.
        var cm: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // As above, null selects the not-connected report.
        var ni = cm.getActiveNetworkInfo()

        buf.append("■■NetworkInfo■■")
        if(ni != null) {
            buf.append("\nNetwork State：")

            buf.append("isAvailable = ")
            if(ni.isAvailable())
            {
                buf.append("TRUE")
            }
            else
            {
                buf.append("FALSE")
            }
            buf.append(" / ")

            buf.append("isConnected = ")
            if(ni.isConnected())
            {
                buf.append("TRUE")
            }
            else
            {
                buf.append("FALSE")
            }
            buf.append(" / ")

            buf.append("isConnectedOrConnecting = ")
            if(ni.isConnectedOrConnecting())
            {
                buf.append("TRUE")
            }
            else
            {
                buf.append("FALSE")
            }

            buf.append("\n　→isAvailable = ネットワーク接続が可能かどうか")
            buf.append("\n　　isConnected = ネットワーク接続が存在し接続を確立してデータを渡すことが可能であるかどうか")
            buf.append("\n　　isConnectedOrConnecting = ネットワーク接続が存在するか、確立される途中かどうか")

            buf.append("\nType：").append(ni.getTypeName()).append("［").append(ni.getSubtypeName()).append("］")

            buf.append("\nState[DetailedState]：")
            // Same State mapping as the other overload, with ERROR for anything unlisted.
            when(ni.getState())
            {
                NetworkInfo.State.CONNECTED ->
                {
                    buf.append("CONNECTED")
                }
                NetworkInfo.State.CONNECTING ->
                {
                    buf.append("CONNECTING")
                }
                NetworkInfo.State.DISCONNECTED ->
                {
                    buf.append("DISCONNECTED")
                }
                NetworkInfo.State.DISCONNECTING ->
                {
                    buf.append("DISCONNECTING")
                }
                NetworkInfo.State.SUSPENDED ->
                {
                    buf.append("SUSPENDED")
                }
                NetworkInfo.State.UNKNOWN ->
                {
                    buf.append("UNKNOWN")
                }
                else ->
                {
                    buf.append("ERROR")
                }
            }

            buf.append("［")

            // Same DetailedState mapping, with every branch closing the bracket opened just
            // before.
            when(ni.getDetailedState())
            {
                NetworkInfo.DetailedState.AUTHENTICATING ->
                {
                    buf.append("AUTHENTICATING").append("］")

                    buf.append("\n　→")
                    buf.append("認証が通りネットワークリンクが確立しました。")
                }
                NetworkInfo.DetailedState.CONNECTED ->
                {
                    buf.append("CONNECTED").append("］")

                    buf.append("\n　→")
                    buf.append("IP通信が利用可能になります。")
                }
                NetworkInfo.DetailedState.CONNECTING ->
                {
                    buf.append("CONNECTING").append("］")

                    buf.append("\n　→")
                    buf.append("現在データ接続を設定中です。")
                }
                NetworkInfo.DetailedState.DISCONNECTED ->
                {
                    buf.append("DISCONNECTED").append("］")

                    buf.append("\n　→")
                    buf.append("IP通信は利用できません。")
                }
                NetworkInfo.DetailedState.DISCONNECTING ->
                {
                    buf.append("DISCONNECTING").append("］")

                    buf.append("\n　→")
                    buf.append("現在データ接続を切断中です。")
                }
                NetworkInfo.DetailedState.FAILED ->
                {
                    buf.append("FAILED").append("］")

                    buf.append("\n　→")
                    buf.append("接続に失敗しました。")
                }
                NetworkInfo.DetailedState.IDLE ->
                {
                    buf.append("IDLE").append("］")

                    buf.append("\n　→")
                    buf.append("データ接続のセットアップの準備が出来ました。")
                }
                NetworkInfo.DetailedState.OBTAINING_IPADDR ->
                {
                    buf.append("OBTAINING_IPADDR").append("］")

                    buf.append("\n　→")
                    buf.append("DHCPサーバよりIPアドレスの割当待ちです。")
                }
                NetworkInfo.DetailedState.SCANNING ->
                {
                    buf.append("SCANNING").append("］")

                    buf.append("\n　→")
                    buf.append("利用可能なアクセスポイントを検索中です。")
                }
                NetworkInfo.DetailedState.SUSPENDED ->
                {
                    buf.append("SUSPENDED").append("］")

                    buf.append("\n　→")
                    buf.append("IP接続は中断されました。")
                }
                else ->
                {
                    buf.append("ERROR").append("］")

                    buf.append("\n　→")
                    buf.append("エラー")
                }
            }

            // Null extra info or reason is again written as the text null.
            buf.append("\ngetExtraInfo：").append(ni.getExtraInfo())
            buf.append("\n　→ネットワークの状態の追加情報")

            buf.append("\ngetReason：").append(ni.getReason())
            buf.append("\n　→接続が失敗した時の理由")

            buf.append("\nisFailover = ")
            if(ni.isFailover())
            {
                buf.append("TRUE")
            }
            else
            {
                buf.append("FALSE")
            }
            buf.append("\n　→isFailover = 他のネットワークから切断された、現在のネットワークにフェイルオーバーしようとしているかどうか。")

            buf.append("\nisRoaming = ")
            if(ni.isRoaming())
            {
                buf.append("TRUE")
            }
            else
            {
                buf.append("FALSE")
            }
            buf.append("\n　→isRoaming = ローミング中かどうか。")

        }
        else
        {
            // Only the header and this line are returned when no active network exists.
            buf.append("\n未接続(NetworkInfo == NULL)")
        }

        // The caller gets a new buffer, and echoDebugNetworkInfo converts it to a String before
        // handing it to d.
        return buf
    }
}
