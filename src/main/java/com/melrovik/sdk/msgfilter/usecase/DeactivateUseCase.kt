/*
 * Single-method contract whose result carries no value, only success or failure.
 */
package com.melrovik.sdk.msgfilter.usecase

import com.melrovik.sdk.msgfilter.type.result.TBLProcessResult

interface DeactivateUseCase {
    fun deactivate(): TBLProcessResult<Unit>
}
