package jp.norvemex.security.spamcall.ui.dialog

// エラーメッセージ
const val ARG_ERROR_MESSAGE =
    "error_message"
