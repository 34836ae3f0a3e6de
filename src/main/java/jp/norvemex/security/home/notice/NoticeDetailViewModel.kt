/*
 * Holds no state; the fragment obtains it scoped to the hosting activity.
 */
package jp.norvemex.security.home.notice

import androidx.lifecycle.ViewModel

class NoticeDetailViewModel : ViewModel() {
}
