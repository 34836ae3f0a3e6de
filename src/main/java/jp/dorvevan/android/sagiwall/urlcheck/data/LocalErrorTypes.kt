package jp.dorvevan.android.sagiwall.urlcheck.data

/**
 * Local failure causes; Unknown comes first, so its ordinal is 0.
 */
enum class LocalErrorTypes {
    Unknown,
    Aborted,            // 中断された
    InvalidArgs,        // 不正な引数
    Timeout,            // タイムアウト
    NetworkUnavailable, // ネットワーク未接続
    NetworkError,       // ネットワークエラー
    InvalidResponse,    // 不正なレスポンス
    ServerError,        // サーバーエラー
    NotFound,
}
