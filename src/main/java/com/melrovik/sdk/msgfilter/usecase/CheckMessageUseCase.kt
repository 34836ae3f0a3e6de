package com.melrovik.sdk.msgfilter.usecase

import com.melrovik.sdk.msgfilter.data.TBLMessageInterface
import kotlinx.coroutines.flow.Flow

/**
 * A null item in the flow means the check failed, as distinct from the -1 error label.
 */
interface CheckMessageUseCase {
    /**
     * Returns the label of the message.
     * [1: Danger] / [0: Unknown] / [-1: Error] or [null if the check process has failed]
     */
    fun checkMessage(message: TBLMessageInterface): Flow<Int>
}
