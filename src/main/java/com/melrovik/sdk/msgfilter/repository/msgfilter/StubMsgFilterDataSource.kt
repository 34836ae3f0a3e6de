package com.melrovik.sdk.msgfilter.repository.msgfilter

import com.melrovik.sdk.msgfilter.data.CheckMessageData
import com.melrovik.sdk.msgfilter.data.TBLMessageInterface
import com.melrovik.sdk.msgfilter.http.response.VulcanCheckMessageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Used when the SDK has no server (debug create); every message is judged not spam.
 */
internal class StubMsgFilterDataSource : MsgFilterRepository {
    override fun checkMessage(userKey: String, message: TBLMessageInterface): Flow<CheckMessageData> = flow {
        emit(CheckMessageData(200, null, VulcanCheckMessageResponse(1)))
    }.flowOn(Dispatchers.IO)
}
