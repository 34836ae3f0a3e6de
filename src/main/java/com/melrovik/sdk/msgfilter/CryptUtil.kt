package com.melrovik.sdk.msgfilter

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES helpers of the SDK; the keys for access keys and messages are not part of the source (left empty).
 */
internal object CryptUtil {
    private val accessKeyKey = ByteArray(0).copyOf(32)

    private val messageKey = ByteArray(0).copyOf(32)

    fun getForAccessKey(): ByteArray = accessKeyKey

    fun getForMessage(): ByteArray = messageKey

    /**
     * AES/CBC/PKCS5 with a random IV put before the cipher text, as Base64 without line breaks.
     */
    fun encrypt(plain: String, key: ByteArray): String {
        val iv = ByteArray(16).also { java.security.SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * Base64 text whose first 16 bytes are the IV, the rest AES/CBC/PKCS5 cipher text.
     */
    fun decrypt(encrypted: String, key: ByteArray): String {
        val data = Base64.decode(encrypted, Base64.DEFAULT)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(data.copyOfRange(0, 16)))
        return String(cipher.doFinal(data, 16, data.size - 16), Charsets.UTF_8)
    }
}
