/*
 * Stores status strings encrypted with AES/CBC/PKCS5Padding and Base64-encoded through
 * DataStoreRepository, and decrypts them on load. The Raw methods read and write the stored text
 * unchanged. The key and IV live in the companion object, so every instance shares them.
 */
package jp.norvemex.datastore.certification

import android.content.Context
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import jp.norvemex.datastore.DataStoreRepository
import kotlin.text.Charsets

class CertificationData(
    private val repository: DataStoreRepository
    ) {
    companion object {
        private var cryptKey = byteArrayOf()
        private var cryptIV = byteArrayOf()
        init {
            // 鍵は32バイト、IVは16バイトにゼロ埋めする
            cryptKey = cryptKey.copyOf(32)
            cryptIV = cryptIV.copyOf(16)
        }
    }

    /**
     * A fresh Cipher is created for each call. Padding rounds the output up to the next multiple
     * of 16 bytes, so 5 bytes become 16 and 16 bytes become 32.
     */
    private fun cryptAes(opMode: Int, data: ByteArray): ByteArray {
        val keySpec = SecretKeySpec(cryptKey, "AES")
        val ivSpec = IvParameterSpec(cryptIV)
        var cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(opMode , keySpec, ivSpec)
        return cipher.doFinal(data)
    }

    private fun encryptString(plainText: String): String {
        val data = plainText.toByteArray(Charsets.UTF_8)
        return Base64.encodeToString(cryptAes(Cipher.ENCRYPT_MODE, data), Base64.NO_WRAP)
    }

    /**
     * Malformed Base64 or bad padding makes decode or doFinal throw, and loadStatusValue passes
     * that on to its caller.
     */
    private fun decryptString(encText: String): String {
        val data = Base64.decode(encText, Base64.DEFAULT)
        val byte = cryptAes(Cipher.DECRYPT_MODE, data)
        return String(byte, Charsets.UTF_8)
    }

    suspend fun saveStatusValue(context: Context, key: String, value: String) {
        saveStatusValueRaw(key, encryptString(value))
    }

    /**
     * Values saved here are stored as given, so read them back with loadStatusValueRaw.
     */
    suspend fun saveStatusValueRaw(key: String, value: String) {
        repository.putString(key, value)
    }

    suspend fun loadStatusValue(key: String): String? {
        val valueEnc = loadStatusValueRaw(key) ?: return null
        return decryptString(valueEnc)
    }

    suspend fun loadStatusValueRaw(key: String): String? {
        return repository.getString(key)
    }

    suspend fun removeStatusValue(key: String) {
        repository.deleteStringKey(key)
    }

}
