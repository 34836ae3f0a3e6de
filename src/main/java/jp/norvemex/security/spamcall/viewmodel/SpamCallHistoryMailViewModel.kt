/*
 * An empty ViewModel: it holds no state and defines no methods.
 */
package jp.norvemex.security.spamcall.viewmodel

import androidx.lifecycle.ViewModel

class SpamCallHistoryMailViewModel : ViewModel() {
}
