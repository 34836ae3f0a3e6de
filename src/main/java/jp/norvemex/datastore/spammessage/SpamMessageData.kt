/*
 * Stores the phishing-warning switches and the alert window position in a DataStoreRepository
 * under fixed string keys, and each getter substitutes a default when the repository returns null
 * for an unset key.
 */
package jp.norvemex.datastore.spammessage

import jp.norvemex.datastore.DataStoreRepository

class SpamMessageData(private val repository: DataStoreRepository){
    //フィッシング詐欺のメール/SMS警告を受け取るか
    //ON(初期値)...通知を受け取る
    //OFF...通知を受け取らない
    suspend fun isEnabled(): Boolean{
        // A missing key reads as true, so warnings stay on until enabled(false) is stored.
        return repository.getBoolean("spammessage_is_enabled") ?: true
    }

    suspend fun enabled(enabled: Boolean){
        repository.putBoolean("spammessage_is_enabled", enabled)
    }

    //フィッシング詐欺のメール/SMS警告をnewMailApl通知に出力するか
    //ON(初期値)...newMailAplに出力する
    //OFF...newMailAplに出力しない
    suspend fun isEnabledMailNotification(): Boolean{
        return repository.getBoolean("spammessage_mail_notification") ?: true
    }

    suspend fun enabledMailNotification(enabled: Boolean){
        repository.putBoolean("spammessage_mail_notification", enabled)
    }

    //フィッシング詐欺のメール/SMS警告をポップアップで通知するか
    //ON...ポップアップ通知する
    //OFF(初期値)...ポップアップ通知しない
    suspend fun isEnabledMailAlertPopup(): Boolean{
        // Unlike the two flags above, an unset popup flag reads as false.
        return repository.getBoolean("spammessage_mail_alert_popup") ?: false
    }

    suspend fun enabledMailAlertPopup(enabled: Boolean){
        repository.putBoolean("spammessage_mail_alert_popup", enabled)
    }

    //SPAMメール警告ダイアログのアラートウィンドウ座標 X
    suspend fun getAlertPositionX(): Int{
        // An unset coordinate reads as 0, and this key string must match the one saveAlertPosition
        // writes.
        return repository.getInt("spammessage_positon_x") ?: 0
    }
    //SPAMメール警告ダイアログのアラートウィンドウ座標 Y
    suspend fun getAlertPositoinY(): Int{
        return repository.getInt("spammessage_positon_y") ?: 0
    }
    /**
     * X and Y are written as two separate puts, under the same keys the two getters read.
     */
    suspend fun saveAlertPosition(x: Int, y: Int){
        repository.putInt("spammessage_positon_x", x)
        repository.putInt("spammessage_positon_y", y)
    }
}
