package com.melrovik.sdk.msgfilter.repository.msgfilter

import com.melrovik.sdk.msgfilter.TBLLogger
import com.melrovik.sdk.msgfilter.data.CheckMessageData
import com.melrovik.sdk.msgfilter.data.TBLMessageInterface
import com.melrovik.sdk.msgfilter.http.MsgFilterApiClient
import com.melrovik.sdk.msgfilter.http.request.CheckMessageRequest
import com.melrovik.sdk.msgfilter.type.CheckMessageError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Checks a message in plain text (check_message); 4xx is a client error, other failures a server
 * error, and a failed connection comes back as the error of the data.
 */
internal class VulcanMsgFilterDataSource : MsgFilterRepository {
    private val NAME = "VulcanMsgFilterDataSource"

    override fun checkMessage(userKey: String, message: TBLMessageInterface): Flow<CheckMessageData> = flow {
        TBLLogger.d(NAME, message = "Start connect to server (check message)")
        val request = CheckMessageRequest(userKey, message.clientApplicationId ?: "", message.protocolType,
            message.sender, message.subject, message.body, message.timestampMills)
        val response = MsgFilterApiClient.getInstance().checkMessageNoEncryption(request)
        TBLLogger.d(NAME, message = "End connect to server (check message)")
        emit(when (response.code()) {
            200 -> CheckMessageData(200, null, response.body())
            in 400..499 -> CheckMessageData(response.code(), CheckMessageError.ClientErrorException(response.message()), null)
            else -> CheckMessageData(response.code(), CheckMessageError.ServerErrorException(response.message()), null)
        })
    }.catch {
        emit(CheckMessageData(null, it, null))
    }.flowOn(Dispatchers.IO)
}
