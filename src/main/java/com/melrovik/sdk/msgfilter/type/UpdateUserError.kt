/*
 * Sealed unchecked errors for user updates, with an extra UnknownErrorException beside the client
 * and server variants. Every variant replaces a null message with a default text.
 */
package com.melrovik.sdk.msgfilter.type

sealed class UpdateUserError(message: String) : RuntimeException(message) {
  class ClientErrorException(message: String?)
    : UpdateUserError(message ?: "Request may be invalid")
  class ServerErrorException(message: String?)
    : UpdateUserError(message ?: "Server has some problems")
  class UnknownErrorException(message: String?)
    : UpdateUserError(message ?: "Unknown error has occurred")
}
