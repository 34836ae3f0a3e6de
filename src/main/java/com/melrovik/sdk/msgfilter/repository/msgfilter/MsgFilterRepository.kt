package com.melrovik.sdk.msgfilter.repository.msgfilter

import com.melrovik.sdk.msgfilter.data.CheckMessageData
import com.melrovik.sdk.msgfilter.data.TBLMessageInterface
import kotlinx.coroutines.flow.Flow

interface MsgFilterRepository {
    fun checkMessage(userKey: String, message: TBLMessageInterface): Flow<CheckMessageData>
}
