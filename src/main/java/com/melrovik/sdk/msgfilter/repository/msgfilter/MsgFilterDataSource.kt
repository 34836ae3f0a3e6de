package com.melrovik.sdk.msgfilter.repository.msgfilter

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melrovik.sdk.msgfilter.CryptUtil
import com.melrovik.sdk.msgfilter.TBLLogger
import com.melrovik.sdk.msgfilter.data.CheckMessageData
import com.melrovik.sdk.msgfilter.data.TBLMessageInterface
import com.melrovik.sdk.msgfilter.http.MsgFilterApiClient
import com.melrovik.sdk.msgfilter.http.request.CheckMessageRequestEncrypted
import com.melrovik.sdk.msgfilter.http.response.CheckMessageResponse
import com.melrovik.sdk.msgfilter.type.CheckMessageError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Checks a message sent encrypted (check/message). An unknown user key (C4005) asks the caller to
 * register again.
 */
internal class MsgFilterDataSource : MsgFilterRepository {
    private val NAME = "MsgFilterDataSource"

    override fun checkMessage(userKey: String, message: TBLMessageInterface): Flow<CheckMessageData> = flow {
        TBLLogger.d(NAME, message = "Start connect to server (check message)")
        val plain = Gson().toJson(mapOf(
            "protocol" to message.protocolType, "sender" to message.sender, "subject" to message.subject,
            "body" to message.body, "timestamp" to message.timestampMills,
            "client_application_id" to message.clientApplicationId))
        val request = CheckMessageRequestEncrypted(userKey, CryptUtil.encrypt(plain, CryptUtil.getForMessage()))
        val response = MsgFilterApiClient.getInstance().checkMessage(request)
        TBLLogger.d(NAME, message = "End connect to server (check message)")
        if (response.code() == 200) {
            emit(CheckMessageData(200, null, response.body()))
            return@flow
        }
        val body = runCatching {
            GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(response.errorBody()!!.string(), CheckMessageResponse::class.java)
        }.getOrNull()
        val detail = body?.getErrorDetail() ?: response.message()
        emit(when (response.code()) {
            in 400..499 -> CheckMessageData(response.code(), CheckMessageError.ClientErrorException(detail), body,
                isNeedsReRegistration = body?.error_code == "C4005")
            else -> CheckMessageData(response.code(), CheckMessageError.ServerErrorException(detail), body)
        })
    }.catch {
        emit(CheckMessageData(null, it, null))
    }.flowOn(Dispatchers.IO)
}
