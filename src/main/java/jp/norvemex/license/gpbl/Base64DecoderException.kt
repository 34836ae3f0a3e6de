/*
 * Exception for Base64 decoding errors, built with or without a detail message.
 */
package jp.norvemex.license.gpbl

class Base64DecoderException : Exception {
    constructor() : super() {}

    constructor(s: String) : super(s) {}

    companion object {
        /** use serialVersionUID for interoperability  */
        private const val serialVersionUID = 1L
    }
}
