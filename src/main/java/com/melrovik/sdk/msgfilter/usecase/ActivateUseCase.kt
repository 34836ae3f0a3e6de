/*
 * Single-method contract returning success with no value, or a failure exception.
 */
package com.melrovik.sdk.msgfilter.usecase

import com.melrovik.sdk.msgfilter.type.result.TBLProcessResult

interface ActivateUseCase {
    fun activate(): TBLProcessResult<Unit>
}
