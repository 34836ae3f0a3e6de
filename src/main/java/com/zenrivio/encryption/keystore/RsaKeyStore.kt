package com.zenrivio.encryption.keystore

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import com.zenrivio.encryption.logging.AppLog2
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.cert.CertificateException
import javax.crypto.Cipher

/**
 * A Secure storage implementation with encryption backed by keystore. The keystore is maintained
 * for the application. The application can store and retrieve data using the identifier.
 * The private key and identifier should be unique for the application
 *
 */
class RsaKeyStore(context: Context, private var keyAlias: String): SecureStorage {


    /**
     * Same file name as the secure preference file checked in KeyStores, so entries written here
     * also live alongside that marker.
     */
    private var mSharedPreferences: SharedPreferences?
    private val tag = "CSPSecureKeyStoreImpl"
    private val prefsName = "csp_k_store_e"
    private val charsetName = "UTF-8"
    private val keystoreProvider = "AndroidKeyStore"
    /**
     * Declared but not read by any shown method.
     */
    private val retryLimit = 10
    /**
     * PKCS#1 v1.5 padding limits plaintext to the key size in bytes minus 11, e.g. 245 bytes of
     * UTF-8 for a 2048-bit key; longer values fail in encrypt and are not stored.
     */
    private val cipherTransformation = "RSA/ECB/PKCS1Padding"


    init {
        mSharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }


    /**
     * Stores encoded key in shared preference
     */
    override fun store(key: String?, value: String?) {
        try {
            value?.let { AppLog2.info(tag + "STORE Key is : ", "***")}
            val keyStore = keyStore
            // The key pair is never created here; without an existing certificate under keyAlias
            // nothing is written.
            if (keyStore.getCertificate(keyAlias) == null) {
                AppLog2.error(tag, "No certificate found")
                return
            }
            val publicKey = keyStore.getCertificate(keyAlias).publicKey
            if (publicKey == null) {
                AppLog2.error(tag, "No public key")
                return
            }
            // A null value is passed on, so putString stores null for the key; an encryption
            // failure for a non-null value leaves the stored entry untouched.
            val storeData = encrypt(publicKey, value)
            if (storeData == null && value != null) {
                AppLog2.error(tag + "store", "Encryption failed, value not stored")
                return
            }

            storeData?.let { AppLog2.info(tag + "STORE encoded Key is : ", it) }
            // apply() writes asynchronously, unlike PairSwapKeyStore which commits synchronously.
            mSharedPreferences!!.edit().putString(key, storeData).apply()

        } catch (e: Exception) {
            val message = e.message
            if (message != null)
                AppLog2.error(tag + "store", message)
        }


    }


    /**
     * Gets decoded key from shared preference
     */
    override fun get(key: String?): String? {

        var retStr: String? = null
        try {
            val keyStore = keyStore
            // Null password: AndroidKeyStore entries are not password protected. A missing or
            // non-private key yields null and decrypt then fails and returns null.
            val keyEntry = keyStore.getKey(keyAlias, null)
            val privateKey = keyEntry as? PrivateKey
            val storedData = mSharedPreferences!!.getString(key, null)

            storedData?.let { AppLog2.info(tag + "get encoded Key is : ", it) }
            // Non-empty values are decrypted; an empty stored string is returned as is, and a
            // missing key returns null.
            if (!TextUtils.isEmpty(storedData)) {
                retStr = decrypt(privateKey, storedData)

                retStr?.let { AppLog2.info(tag + "get decoded Key is : ", "***") }
                return retStr
            } else if (storedData != null) {
                retStr = storedData
                retStr?.let { AppLog2.info(tag + "get Key is : ", it) }
                return retStr
            }
        } catch (e: Exception) {
            val message = e.message
            if (message != null)
                AppLog2.error(tag + "get", message)
        }

        return retStr
    }

    /**
     * A fresh instance is fetched and loaded on every access; load(null) is the form
     * AndroidKeyStore requires.
     */
    private val keyStore: KeyStore
        @Throws(KeyStoreException::class, CertificateException::class, IOException::class, NoSuchAlgorithmException::class)
        get() {
            val ks = KeyStore.getInstance(keystoreProvider)
            ks.load(null)
            return ks
        }

    /**
     * Encodes data
     * @param key key used for encoding
     * @param dataStr data to be encoded
     * @return encoded data
     */
    private fun encrypt(key: PublicKey, dataStr: String?): String? {
        try {
            val cipher = Cipher.getInstance(cipherTransformation)
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val data = stringToBytes(dataStr)
            val encrypted = cipher.doFinal(data)

            // Base64.DEFAULT inserts line breaks; decode with the same flag accepts them.
            return Base64.encodeToString(encrypted, Base64.DEFAULT)
        } catch (e: Exception) {
            val message = e.message
            if (message != null)
                AppLog2.error(tag + "encode", message)
        }

        return null
    }

    /**
     * Decodes data
     * @param key key used for decoding
     * @param dataStr data to be decoded
     * @return decoded data
     */
    private fun decrypt(key: PrivateKey?, dataStr: String?): String? {
        try {
            val data = Base64.decode(dataStr, Base64.DEFAULT)

            val cipher = Cipher.getInstance(cipherTransformation)
            cipher.init(Cipher.DECRYPT_MODE, key)
            val decrypted = cipher.doFinal(data)

            return bytesToString(decrypted)
        } catch (e: Exception) {
            val message = e.message
            if (message != null)
                AppLog2.error(tag + "decode", message)
        }

        return null
    }

    /**
     * Converts bytes to a string
     * @param byteStr the bytes to convert
     * @return the decoded string
     */
    private fun bytesToString(byteStr: ByteArray): String {
        try {
            val charset = Charset.forName(charsetName)
            return String(byteStr, charset)
        } catch (e: UnsupportedEncodingException) {
            val message = e.message
            if (message != null)
                AppLog2.error(tag + "GetDataString", message)
            return String(byteStr)
        }

    }

    /**
     *
     * @param str The string data
     * @return byte array of string data
     */
    private fun stringToBytes(str: String?): ByteArray? {
        if (str == null) {
            return null
        }

        try {
            val charset = Charset.forName(charsetName)
            return str.toByteArray(charset)
        } catch (e: UnsupportedEncodingException) {
            val message = e.message
            if (message != null)
                AppLog2.error(tag + "getDataBytes", message)
            return str.toByteArray()
        }

    }
}
