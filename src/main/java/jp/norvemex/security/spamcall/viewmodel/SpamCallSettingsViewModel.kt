/*
 * Reads and saves the popup's screen position through the repository: both getters block the
 * calling thread with runBlocking until the repository returns the coordinate, while
 * saveAlertPosition stores x and y together in a viewModelScope coroutine and returns without
 * waiting.
 */
package jp.norvemex.security.spamcall.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.norvemex.security.spamcall.repository.SpamCallRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 拒否通知ポップアップ表示位置設定に関するViewModel。
 */
@HiltViewModel
class SpamCallSettingsViewModel
@Inject constructor(val repository: SpamCallRepository) : ViewModel() {

    /**
     * ポップアップのX軸座標を取得する。
     * 同期処理で取得する。
     * @return ポップアップのX軸座標。
     */
    fun getAlertPositionX(): Int {
        // Blocking here lets the suspend read hand back a plain Int to the caller.
        return runBlocking {
            repository.getAlertPositionX()
        }
    }

    /**
     * ポップアップのY軸座標を取得する。
     * 同期処理で取得する。
     * @return ポップアップのY軸座標。
     */
    fun getAlertPositionY(): Int {
        return runBlocking {
            repository.getAlertPositionY()
        }
    }

    /**
     * ポップアップの表示座標を保存する。
     * @param x X軸座標。
     * @param y Y軸座標。
     */
    fun saveAlertPosition(x: Int, y: Int) {
        // A get made right after a save can still return the old position, because this coroutine
        // may not have finished yet.
        viewModelScope.launch {
            repository.saveAlertPosition(x, y)
        }
    }
}
