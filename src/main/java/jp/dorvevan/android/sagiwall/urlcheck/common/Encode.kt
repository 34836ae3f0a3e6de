package jp.dorvevan.android.sagiwall.urlcheck.common

import java.net.URLEncoder
import java.security.MessageDigest

/**
 * Encodings of the URL-check requests: UTF-8 form encoding, lower-case hex, SHA-1 in hex.
 */
object Encode {
    @JvmStatic
    fun getURLEncodeUtf8(value: String?): String {
        return URLEncoder.encode(value ?: "", "UTF-8")
    }

    @JvmStatic
    fun getBytesUtf8(value: String?): ByteArray {
        return (value ?: "").toByteArray(Charsets.UTF_8)
    }

    @JvmStatic
    fun bytesToHex(bytes: ByteArray?): String {
        val buf = StringBuilder()
        bytes?.forEach { buf.append(String.format("%02x", it.toInt() and 0xff)) }
        return buf.toString()
    }

    @JvmStatic
    fun sha1Hex(value: String?): String {
        return bytesToHex(MessageDigest.getInstance("SHA-1").digest(getBytesUtf8(value)))
    }
}
