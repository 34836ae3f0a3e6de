/*
 * Checks a message through the filter repository and turns the result into a label code, or throws
 * a TBLMsgFilterError subtype. The first check's result is wrapped as confirmed unless it asks for
 * re-registration. An unconfirmed result calls registerUserInteractor.register() and then runs the
 * check once more. Errors from either retry are logged, sent through TBLErrorLogSender and carried
 * forward as data. A final map throws any carried error so the closing catch can sort it by type.
 * The flow is put together inside runBlocking, and the stages chained here run only when the
 * caller collects it.
 */
package com.melrovik.sdk.msgfilter.interactor

import com.melrovik.sdk.msgfilter.TBLErrorLogSender
import com.melrovik.sdk.msgfilter.TBLLogUtil
import com.melrovik.sdk.msgfilter.TBLLogger
import com.melrovik.sdk.msgfilter.data.CheckMessageData
import com.melrovik.sdk.msgfilter.data.CheckMessageDataInternal
import com.melrovik.sdk.msgfilter.data.TBLMessageInterface
import com.melrovik.sdk.msgfilter.repository.msgfilter.MsgFilterRepository
import com.melrovik.sdk.msgfilter.repository.sdkpref.SdkPrefRepository
import com.melrovik.sdk.msgfilter.type.CheckMessageError
import com.melrovik.sdk.msgfilter.type.TBLMsgFilterError
import com.melrovik.sdk.msgfilter.usecase.CheckMessageUseCase
import com.melrovik.sdk.msgfilter.usecase.RegisterUserUseCase
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * NAME is used only as the log tag; it defaults to the class's simple name and may be null.
 */
class CheckMessageInteractor(
    private val checkMessageRepository: MsgFilterRepository,
    private val registerUserInteractor: RegisterUserUseCase,
    private val sdkPreferences: SdkPrefRepository,
    private val NAME: String? = CheckMessageInteractor::class.simpleName
) : CheckMessageUseCase {

    override fun checkMessage(message: TBLMessageInterface): Flow<Int> = runBlocking {

        // A missing apiKey becomes an empty string here and in every error report below.
        val checkMsgFlow = checkMessageRepository.checkMessage(sdkPreferences.apiKey ?: "", message)
            .map {
                // isConfirmed starts true and is set false only when the result asks for
                // re-registration; confirmed values pass untouched through both later stages.
                CheckMessageDataInternal(
                    isConfirmed = true,
                    data = it
                ).apply {
                    if (it.isNeedsReRegistration) {
                        isConfirmed = false
                    }
                }
            }.flatMapConcat {
                // For example, if the first result has isNeedsReRegistration set and register()
                // succeeds, this stage emits an unconfirmed placeholder and the next stage checks
                // again. If register() fails, it emits confirmed data holding the exception, so
                // the next stage passes it on and the final map throws it.
                if (it.isConfirmed) {
                    flow { emit(it) }
                } else {
                    TBLLogger.d(NAME, message = "Try to re-registration")
                    registerUserInteractor.register().map {
                        // re-registration succeeded; unconfirmed placeholder data makes the next step retry the check
                        CheckMessageDataInternal(false, CheckMessageData(null, null, null))
                    }.catch { e ->
                        val message = "(Retry error) Registration is failed: ${e.localizedMessage ?: "unknown reason"}"
                        val exception = TBLMsgFilterError.ClientErrorException(e.localizedMessage)
                        TBLErrorLogSender.sendErrorLog( sdkPreferences.apiKey ?: "", exception, message)
                        // Marked confirmed so the following stage skips the second check and
                        // forwards the carried ClientErrorException.
                        emit(CheckMessageDataInternal(true, CheckMessageData(null, exception, null)))
                    }
                }
            }.flatMapConcat {
                // flatMapConcat runs each inner flow to completion before taking the next upstream
                // value, so the emission order follows the upstream order.
                if (it.isConfirmed) {
                    flow { emit(it.data) }
                } else {
                    TBLLogger.d(NAME, message = "Retry to check message")
                    checkMessageRepository.checkMessage(
                        sdkPreferences.apiKey?:"",
                        message
                    ).map {
                        // An error in the retried result is reported, then rewrapped as
                        // TBLMsgFilterError.ClientErrorException so the final catch rethrows it
                        // unchanged.
                        if (it.error != null) {
                            val exception = it.error
                            TBLErrorLogSender.sendErrorLog(sdkPreferences.apiKey?:"", exception, "(Retry error) Checking message is failed" )
                            CheckMessageData(null, TBLMsgFilterError.ClientErrorException(exception.localizedMessage), null)
                        } else {
                            it
                        }
                    }.catch { e ->
                        val message =
                            "Checking message is failed: ${e.localizedMessage ?: "unknown reason"}"
                        val exception = TBLMsgFilterError.ClientErrorException(e.localizedMessage)
                        TBLErrorLogSender.sendErrorLog( sdkPreferences.apiKey ?: "", exception, "(Retry error) $message")
                        TBLLogger.e(NAME, exception::class.simpleName, message = message)
                        emit(CheckMessageData(null, exception, null))
                    }
                }
            }

        // Throwing the carried error here sends it into the catch below, so errors carried as data
        // and errors thrown upstream are handled in one place.
        checkMsgFlow.map {
            if (it.error != null) {
                throw it.error
            }
            TBLLogger.d(NAME, message = "End checkMessage()")
            // A result without a body yields -1 instead of a label.
            it.body?.getLabelParam() ?: -1
        }.catch { e ->
            when (e) {
                is TBLMsgFilterError.ClientErrorException -> {
                    TBLLogger.d(NAME, message = "End checkMessage()")
                    throw e
                }
                is CheckMessageError.IllegalMessageException -> {
                    // The log line includes the userKey, but the exception that is thrown carries
                    // only the original localized message.
                    val message = TBLLogUtil.createErrorMessage(e) + "(userKey = ${sdkPreferences.apiKey ?: "unknown"})"
                    val exception = TBLMsgFilterError.IllegalMessageException(message = e.localizedMessage)
                    TBLLogger.e(NAME, exception::class.simpleName, message = message)
                    TBLLogger.d(NAME, message = "End checkMessage()")
                    throw exception
                }
                is CheckMessageError.ClientErrorException -> {
                    val exception = TBLMsgFilterError.ClientErrorException(e.localizedMessage)
                    TBLLogger.d(NAME, message = "End checkMessage()")
                    throw exception
                }
                is CheckMessageError.ServerErrorException -> {
                    val exception = TBLMsgFilterError.ServerErrorException(e.localizedMessage)
                    TBLLogger.d(NAME, message = "End checkMessage()")
                    throw exception
                }
                is TBLMsgFilterError.NetworkTimeOutException -> {
                    // An existing NetworkTimeOutException is logged and rethrown but not sent
                    // through TBLErrorLogSender.
                    val message = TBLLogUtil.createErrorMessage(e) + "(userKey = ${sdkPreferences.apiKey ?: "unknown"})"
                    TBLLogger.e(NAME, e::class.simpleName, message = message)
                    TBLLogger.d(NAME, message = "End checkMessage()")
                    throw e
                }
                is SocketTimeoutException -> {
                    // A raw socket timeout is replaced by a NetworkTimeOutException with a fixed
                    // message and is also reported through TBLErrorLogSender.
                    val exception = TBLMsgFilterError.NetworkTimeOutException("Request timeout")
                    val message = "Checking message is failed: " + TBLLogUtil.createErrorMessage(
                        exception
                    ) + "(userKey = ${sdkPreferences.apiKey ?: "unknown"})"
                    TBLLogger.e(NAME, exception::class.simpleName, message = message)
                    TBLErrorLogSender.sendErrorLog(sdkPreferences.apiKey ?: "", exception, message)
                    TBLLogger.d(NAME, message = "End checkMessage()")
                    throw exception
                }
                else -> {
                    // Any other throwable becomes a NetworkErrorException whose message ends with
                    // a period, and is logged and reported before it is thrown.
                    val exception = TBLMsgFilterError.NetworkErrorException(
                        "${e.localizedMessage ?: "unknown reason"}."
                    )
                    val message = "Checking message is failed: " + TBLLogUtil.createErrorMessage(
                        exception
                    ) + "(userKey = ${sdkPreferences.apiKey ?: "unknown"})"
                    TBLLogger.e(NAME, exception::class.simpleName, message = message)
                    TBLLogger.d(NAME, message = "End checkMessage()")
                    TBLErrorLogSender.sendErrorLog(sdkPreferences.apiKey ?: "", exception, message)
                    throw exception
                }
            }
        }
    }
}
