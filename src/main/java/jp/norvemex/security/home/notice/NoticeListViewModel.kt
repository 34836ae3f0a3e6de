/*
 * Builds and updates an in-memory list of notices from the scan repository. listUpdate replaces
 * the list with an empty one and then fills it while blocking on the IO dispatcher. Only "info"
 * notices are kept, with their date and HTML body reformatted. setAlreadyRead saves the read flag
 * to the repository in the background and then clears it on the matching list item. listUpdate
 * must run before any lookup, because the lookups dereference the list value with !!.
 */
package jp.norvemex.security.home.notice

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.norvemex.security.home.repository.ScanRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@HiltViewModel
class NoticeListViewModel @Inject constructor(private val repository: ScanRepository) : ViewModel() {
    private val _notifyItems: MutableLiveData<MutableList<NotifyItem>> = MutableLiveData<MutableList<NotifyItem>>()

    fun getRepository() = repository

    /**
     * Assigning a new empty list first keeps notices from being duplicated when listUpdate is
     * called again.
     */
    fun listUpdate() {
        _notifyItems.value = ArrayList<NotifyItem>()
        setNoticeData()
    }

    /**
     * Get notice info and update the list
     */
    private fun setNoticeData() = runBlocking(Dispatchers.IO) {
        // runBlocking holds the calling thread until every notice has been fetched and added, so
        // the list is complete when listUpdate returns.
        val contents = repository.fetchContent()
        for (info in contents) {
            if (info.category.id == "info") {
                // publishedAt is read by fixed position: characters 0-3 are the year, 5-6 the
                // month and 8-9 the day. A string shorter than ten characters makes substring
                // throw.
                val year = info.publishedAt.substring(0,4)
                val month = info.publishedAt.substring(5,7)
                val day = info.publishedAt.substring(8,10)
                val pubDate = "${year}年${month}月${day}日"
                // A <br> tag becomes a newline and paragraph tags are removed. Other tags stay as
                // they are.
                val body = info.body.replace("<br>", "\n").replace("<p>", "").replace("</p>", "")
                _notifyItems.value!!.add(NotifyItem(info.title, body, pubDate, info.unread, info.id))
            }
        }
    }

    fun setAlreadyRead(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val content = repository.getContentById(id)
            content?.let {
                it.unread = false
                repository.insertOrUpdate(it)
                // Skipped if the id is stored in the repository but not in the current list.
                getNotifyItemById(id)?.unRead = false
            }
        }
    }

    fun getNotifyItems(): List<NotifyItem>? = _notifyItems.value
    fun getNotifyItemById(id: String): NotifyItem? {
        // lastOrNull returns the last item when several share an id, and null when none match.
        return _notifyItems.value!!.lastOrNull {  it.id == id }
    }
}
