/*
 * Sealed unchecked errors for user registration, each replacing a null message with a fixed
 * default text.
 */
package com.melrovik.sdk.msgfilter.type

sealed class RegisterUserError(message: String) : RuntimeException(message) {
  class ClientErrorException(message: String?)
    : RegisterUserError(message ?: "Request may be invalid")
  class ServerErrorException(message: String?)
    : RegisterUserError(message ?: "Server has some problems")
}
