package com.melrovik.sdk.numbersearch

/**
 * Decrypts the client token handed to TBLNumberSearchClient.create; the key for it is not part of
 * the source (left empty), as in the message-filter SDK.
 */
internal class CryptUtil private constructor(private val key: ByteArray) {

    fun decrypt(encrypted: String): String = com.melrovik.sdk.msgfilter.CryptUtil.decrypt(encrypted, key)

    companion object {
        private val accessKeyKey = ByteArray(0).copyOf(32)

        fun forAccessKey(): CryptUtil = CryptUtil(accessKeyKey)
    }
}
