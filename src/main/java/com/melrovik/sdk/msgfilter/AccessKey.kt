package com.melrovik.sdk.msgfilter

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Settings carried by the encrypted access key handed to TBLMsgFilterClient.create.
 */
data class AccessKey internal constructor(
    @SerializedName("application_id") val applicationId: String?,
    @SerializedName("user_api_url") val userApiUrl: String?,
    @SerializedName("user_register_key") val userRegisterKey: String?,
    @SerializedName("msg_filter_api_url") val msgFilterApiUrl: String?,
    @SerializedName("check_message_protocol") val checkMessageProtocol: CheckMessageProtocol?
) {
    enum class CheckMessageProtocol {
        Encryption, NotEncryption;

        companion object {
            fun fromString(value: String?): CheckMessageProtocol =
                values().firstOrNull { it.name == value } ?: Encryption
        }
    }

    companion object {
        fun createFromKey(accessKey: String, aesKey: ByteArray): AccessKey =
            Gson().fromJson(CryptUtil.decrypt(accessKey, aesKey), AccessKey::class.java)
    }
}
