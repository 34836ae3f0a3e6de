package jp.norvemex.security.spamcall.ui.dialog

// 表示内容用選択数
const val ARG_DELETE_COUNT =
    "delete_count"
