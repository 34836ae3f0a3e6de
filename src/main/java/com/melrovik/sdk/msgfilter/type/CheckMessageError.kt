/*
 * Sealed set of unchecked errors for message checks. The client and server variants use a fixed
 * text when given a null message, while IllegalMessageException requires one.
 */
package com.melrovik.sdk.msgfilter.type

sealed class CheckMessageError(message: String) : RuntimeException(message) {
  class IllegalMessageException(message: String) : CheckMessageError(message)
  class ClientErrorException(message: String?)
    : CheckMessageError(message ?: "Request may be invalid")
  class ServerErrorException(message: String?)
    : CheckMessageError(message ?: "Server has some problems")
}
