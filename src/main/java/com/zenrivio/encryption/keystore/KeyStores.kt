/*
 * Builds the list of SecureStorage backends the caller should use and caches it for later calls.
 * The choice depends on which of two preferences files already holds an entry under a shared key.
 * A PairSwapKeyStore is added when the plain file has one and an RsaKeyStore when the encrypted
 * file has one. If neither has one, a PairSwapKeyStore is added.
 */
package com.zenrivio.encryption.keystore

import android.content.Context
import com.zenrivio.encryption.logging.AppLog2

class KeyStores {

    companion object KeyStoreFactory {

        private const val SecureStorageKey = "fm_k_store"
        private const val NORMAL_KEY_STORE_NAME = "csp_k_store"
        private const val SECURE_KEY_STORE_NAME = "csp_k_store_e"
        private val secureKeyName = "secureKey"
        private val tag = "b"

        /**
         * The same list object is returned on every call, so changes a caller makes to it show up
         * in later calls.
         */
        private val stores = ArrayList<SecureStorage>()

        /**
         * Synchronized so two threads cannot both see an empty list and both add stores.
         */
        @Synchronized
        fun loadKeyStores(context: Context): ArrayList<SecureStorage> {

            // Stores are loaded once and then reused
            if(!stores.isEmpty()){
                AppLog2.info(tag, "return cached keystore" )
                return stores
            }

            val prefs = context.getSharedPreferences(NORMAL_KEY_STORE_NAME, Context.MODE_PRIVATE)
            val secure_prefs = context.getSharedPreferences(SECURE_KEY_STORE_NAME, Context.MODE_PRIVATE)

            // "-1" is the default for a missing key, so only an absent entry, or a stored "-1",
            // counts as no store.
            val normalStore = prefs.getString(SecureStorageKey, "-1")
            val secureStore = secure_prefs.getString(SecureStorageKey, "-1")

            if (normalStore != "-1") {
                val pairSwapKeyStore = PairSwapKeyStore(context)
                stores.add(pairSwapKeyStore)
            }

            // When both files hold the key, the list holds two stores, pair-swap first.
            if (secureStore != "-1") {
                val rsaKeyStore = RsaKeyStore(context, secureKeyName)
                stores.add(rsaKeyStore)
                AppLog2.info(tag, "KeyStore " + SECURE_KEY_STORE_NAME + " :" + rsaKeyStore)
            }

            // Reached only when neither file holds the key.
            if (stores.isEmpty()) {
                val pairSwapKeyStore = PairSwapKeyStore(context)
                stores.add(pairSwapKeyStore)
            }

            return stores
        }
    }

}
