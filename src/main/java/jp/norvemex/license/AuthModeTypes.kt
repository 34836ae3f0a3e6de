package jp.norvemex.license

/**
 * アプリ起動区分
 *
 */
enum class AuthModeTypes {
    /**
     * Order matters if anything relies on ordinal values.
     */
    unknown, //通常はありえない
    firstLicense, //ユーザー開始画面からの利用で起動時
    appLaunch, //アプリ起動時（ActivityOnStart時のバックグラウンド処理）
    serviceLaunch, //認証サービス起動時
    firstLaunch, //初回起動時
    osBoot, //OS起動時
    periodic, //定期認証時（アラームからの呼び出し時）
    user, //ユーザー明示的に認証処理を実行た時
    userStart, //ユーザー開始
    stopUserStart, //停止からのユーザー開始
    eachInForeground, //認証メソッド(foreground)
    eachInBackground, //認証メソッド(background)
}
