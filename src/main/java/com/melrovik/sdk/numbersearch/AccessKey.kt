package com.melrovik.sdk.numbersearch

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Decrypted JSON settings; Gson fills fields by the SerializedName keys, and missing keys keep
 * the Kotlin defaults since every parameter has one and Gson uses the no-arg constructor.
 */
internal data class AccessKey(
    @SerializedName("api_url") val apiUrl: String? = null,
    @SerializedName("user_register_key") val userRegisterKey: String? = null,
    @SerializedName("application_id") val applicationId: String? = null,

    /** User agent. */
    @SerializedName("user_agent") val userAgent: String = "NSDK",
    @SerializedName("adjuster") val adjuster: String = "",
    @SerializedName("secret") val secret: String = "",
    /** Миллисекунды кеша данных для YP, полученных при звонке. */
    @SerializedName("yp_cache_time_millis_for_call") val ypCacheTimeMillisForCall: Long = defaultCacheTime,
    /** Миллисекунды кеша данных для YP, полученных вручную. */
    @SerializedName("yp_cache_time_millis_for_manually") val ypCacheTimeMillisForManually: Long = defaultCacheTime,
    /** Миллисекунды кеша данных для YP, полученных из истории. */
    @SerializedName("yp_cache_time_millis_for_history") val ypCacheTimeMillisForHistory: Long = defaultCacheTime30,

    @SerializedName("bl_update_min_interval_time_millis") val blUpdateMinIntervalTimeMillis: Long = defaultBlCacheTime
) {
    companion object {

        /** Дефолтное значение 1 день. */
        const val defaultCacheTime = 1000 * 60 * 60 * 24L

        /** Дефолтное значение 30 дней. */
        const val defaultCacheTime30 = defaultCacheTime * 30

        /** Дефолтное значение 1 минута. */
        const val defaultBlCacheTime = 1000 * 60L

        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        /**
         * Any crypto failure from decrypt propagates as one of the declared exceptions; malformed
         * JSON raises a Gson exception instead.
         */
        fun fromEncrypted(accessKey: String, cryptUtil: CryptUtil): AccessKey {
            return Gson().fromJson(cryptUtil.decrypt(accessKey), AccessKey::class.java)
        }
    }
}
