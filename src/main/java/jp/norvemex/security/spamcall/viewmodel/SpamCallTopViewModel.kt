/*
 * Backs the top screen: on creation two coroutines fill mUpdateDatDate with the formatted last
 * database update time and mDatVersion with the database revision, each falling back to an empty
 * string on null. The enabled flag is cached in IsEnable, which starts true and is refreshed only
 * by isEnabled(), so getEnable returns whatever was last cached.
 */
package jp.norvemex.security.spamcall.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import jp.norvemex.security.spamcall.repository.SpamCallRepository
import kotlinx.coroutines.launch

/**
 * SpamCallトップ画面に関わるViewModel。
 */
@HiltViewModel
class SpamCallTopViewModel @Inject constructor(
    val repository: SpamCallRepository
) : ViewModel() {

    var IsEnable: Boolean = true
    var mUpdateDatDate = MutableLiveData<String>()
    val mDatVersion = MutableLiveData<String>()

    /**
     * 日付の書式。
     */
    companion object {
        // Year, month and day carry Japanese unit characters, followed by a 24-hour time.
        private const val kDateDetail = "yyyy年MM月dd日 HH:mm"
    }

    //初期処理
    init {
        viewModelScope.launch {
            val timeStamp = repository.getUpdateDatabaseTime()
            if (timeStamp == null) {
                //記録に残ってない場合
                mUpdateDatDate.value = ""
            } else {
                mUpdateDatDate.value = formateDate(timeStamp)
            }
        }

        viewModelScope.launch {
            //データベースバージョンを取得
            val token: Int? = repository.getDatabaseRevision()
            if (token == null) {
                mDatVersion.value = ""
            } else {
                mDatVersion.value = "$token"
            }
        }
    }

    /**
     * SpamCallの有効状態を返す。
     * @return SpamCallの有効・無効状態。
     */
    fun getEnable(): Boolean {
        return IsEnable
    }

    /**
     * スパム拒否有効状態をViewModelへ設定。
     */
    fun isEnabled() {
        viewModelScope.launch {
            // Until this coroutine completes, getEnable keeps returning the previous value.
            IsEnable = repository.isEnabled()
        }
    }

    /**
     * SpamCallの有効化・無効化。
     * @param isEnabled 有効化・無効化。
     */
    fun enabled(isEnabled: Boolean) {
        viewModelScope.launch {
            // IsEnable is not updated here; call isEnabled() afterwards to refresh it.
            repository.enable(isEnabled)
        }
    }

    @Deprecated("HomeFragmentでupdate処理をするように変更。")
    fun updateDB() {
        viewModelScope.launch {
            repository.updateDatabase()
        }
    }

    /**
     * 日付をフォーマットする。
     * @param time 書式を整えたい時間。
     */
    private fun formateDate(time: Long): String {
        // Date treats time as epoch milliseconds, and the result uses the device's default time
        // zone.
        val sdf =  SimpleDateFormat(kDateDetail, Locale.JAPAN)
        return sdf.format(Date(time)).toString()
    }
}
