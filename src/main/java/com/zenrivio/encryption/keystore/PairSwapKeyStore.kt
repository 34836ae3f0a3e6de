/*
 * Keeps string values in the "csp_k_store" preferences file, the same file KeyStores checks before
 * choosing this store. Each value has its adjacent characters swapped in pairs and is then
 * Base64-encoded. Reading decodes and swaps again. Because swapping pairs twice restores the
 * input, one helper serves both directions.
 */
package com.zenrivio.encryption.keystore

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.zenrivio.encryption.logging.AppLog2
import com.zenrivio.encryption.settings.PreferenceSettings

/**
 * A Secure storage implementation backed by preference, Swaps the char pairs and encodes, on the
 * contrary decodes and swaps the pairs
 * @param context The current context
 *
 */
class PairSwapKeyStore(context: Context) :
    PreferenceSettings(context, prefsName), SecureStorage {
    private val tag2 = "d"

    override fun store(key: String?, value: String?) {
        value?.let { AppLog2.info(tag2 + "STORE Key is : ", "***") }
        val data = swapCharPairs(value)
        // A null value reaches the !! and throws, so store needs a non-null value; the bytes use
        // the platform default charset.
        val encoded = Base64.encodeToString(data!!.toByteArray(), Base64.DEFAULT)

        encoded.let { AppLog2.info(tag2 + "STORE encoded Key is : ", "***") }
        PreferenceSettings.PreferenceEditor(mSharedPreferences.edit()).putString(key, encoded).commit()
    }

    override fun get(key: String?): String? {
        var aStr: String? = getStringValue(key)
        aStr?.let { AppLog2.info(tag2 + "get encoded Key is : ", "***") }
        // TextUtils.isEmpty is true for null and for "", so a missing or empty entry is returned
        // unchanged without decoding.
        if (!TextUtils.isEmpty(aStr)) {
            val decoded = Base64.decode(aStr, Base64.DEFAULT)
            // Decodes with the platform default charset, the same one toByteArray used in store.
            aStr = String(decoded)
            aStr = swapCharPairs(aStr)
            aStr?.let { AppLog2.info(tag2 + "get decoded Key is : ", "***") }
        } else  aStr?.let { AppLog2.info(tag2 + "get Key is : ", it) }
        return aStr
    }

    companion object {

        /**
         * Preferences file name
         */
        private val prefsName = "csp_k_store"

        // Swaps each adjacent pair of characters; a trailing odd character stays in place
        private fun swapCharPairs(str: String?): String? {
            // Example: "abcde" becomes "bacde" at i=0 and "badce" at i=2. At i=4 the loop stops
            // since 5 is not less than 5, giving "badce"; running it again gives "abcde".
            val length: Int? = str?.length
            val aChars = str?.toCharArray()

            if (length != null && aChars != null) {
                var temp: Char?
                var i = 0


                while (i+1 < length) {


                    temp = aChars[i]
                    aChars[i] = aChars[i+1]
                    aChars[i+1] = temp


                    i += 2



                }
            }

            // aChars is null only when str was null.
            if (aChars == null) {
                return null
            } else {
                return String(aChars)
            }
        }

    }


}
