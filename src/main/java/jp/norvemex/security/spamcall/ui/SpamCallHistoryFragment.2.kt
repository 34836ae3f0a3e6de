package jp.norvemex.security.spamcall.ui

/**
 * Call type codes are compared as plain integers, so existing callers depend on these values
 * staying fixed.
 */
const val CALL_TYPE_INCOMING = 1
const val CALL_TYPE_OUTGOING = 2
