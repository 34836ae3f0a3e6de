/*
 * Runtime exceptions for SDK failures: use before creation or activation, network, client and
 * server errors, bad create arguments, and exceeded limits. The network, client and server
 * variants accept a nullable message and substitute a default on null.
 */
package com.melrovik.sdk.numbersearch.type

sealed class NumberSearchError : RuntimeException {
    /**
     * Private, so only the classes nested here can extend it.
     */
    private constructor(message: String?) : super(message)

    class UncreatedException(message: String =
        "NumberSearchSDK instance is not created. Please call TBLNumberSearchClient.create() before call this.") : NumberSearchError(message)

    class UnActivatedException(message: String =
        "NumberSearchSDK is not active") : NumberSearchError(message)

    class NetworkErrorException(message: String?): NumberSearchError(
        message ?: "Unexpected network error"
    )

    class ClientErrorException(message: String?): NumberSearchError(
        message ?: "Request may be invalid"
    )

    class ServerErrorException(message: String?): NumberSearchError(
        message ?: "Server has some problems"
    )

    class IllegalCreateArgumentException(message: String): NumberSearchError(message)

    class LimitExceededException(message: String) : NumberSearchError(message)
}
