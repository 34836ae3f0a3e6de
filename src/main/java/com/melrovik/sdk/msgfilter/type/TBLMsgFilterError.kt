/*
 * Sealed hierarchy of unchecked SDK errors, so a when over its subclasses can be exhaustive. The
 * first four variants accept a nullable message and fall back to fixed text. UnActivated and
 * Uncreated have default messages that callers may override, and the timeout and create-argument
 * variants require an explicit message.
 */
package com.melrovik.sdk.msgfilter.type

sealed class TBLMsgFilterError(message: String) : RuntimeException(message) {
  class IllegalMessageException(message: String?)
    : TBLMsgFilterError(message ?: "message format is invalid")
  class NetworkErrorException(message: String?)
    : TBLMsgFilterError(message ?: "Unexpected network error")
  class ClientErrorException(message: String?)
    : TBLMsgFilterError(message ?: "Request may be invalid")
  class ServerErrorException(message: String?)
    : TBLMsgFilterError(message ?: "Server has some problems")
  class UnActivatedException(
      message: String = "MessageFilterSDK is not active"
  ) : TBLMsgFilterError(message)
  class UncreatedException(
      message: String = "MessageFilterSDK instance is not created. Please call MessageFilterClient.create() before call this."
  ) : TBLMsgFilterError(message)
  class NetworkTimeOutException(message: String) : TBLMsgFilterError(message)
  class IllegalCreateArgumentException(message: String) : TBLMsgFilterError(message)
}
