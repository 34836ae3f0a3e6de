/*
 * Fetches content from the scan repository and keeps only items in the news category. It reformats
 * each item's date and body and holds the results as NewsItem objects, which the screen reads
 * through newsItems.
 */
package jp.norvemex.security.home.news

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import jp.norvemex.security.home.repository.ScanRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@HiltViewModel
class NewsListViewModel @Inject constructor(
    val repository: ScanRepository,
) : ViewModel() {

    private val _newsItems = MutableLiveData<MutableList<NewsItem>>()
    val newsItems: List<NewsItem>?
        get() = _newsItems.value


    fun listUpdate() {
        // A new empty list drops earlier results; setting it notifies observers now, and the adds
        // that follow send no further notice.
        _newsItems.value = ArrayList()
        setNewsData()
    }

    /**
     * runBlocking makes the caller wait until the fetch on the IO dispatcher and the filtering
     * finish.
     */
    private fun setNewsData(): Unit = runBlocking(Dispatchers.IO) {
        repository.fetchContent().also { items ->
            items.forEach {
                if (it.category.id == "news") {
                    // 日付の表記変更
                    val year = it.publishedAt.substring(0, 4)
                    val month = it.publishedAt.substring(5, 7)
                    val day = it.publishedAt.substring(8, 10)
                    val date = year + "年" + month + "月" + day + "日"

                    // 記事コンテント置換
                    val content = it.body
                        .replace("<br>", "\n")
                        .replace("<p>", "")
                        .replace("</p>", "")

                    // Non-null because listUpdate, the only caller, sets the value first.
                    _newsItems.value!!.add(
                        NewsItem(
                            it.title,
                            content,
                            date,
                            it.link,
                            it.id
                        )
                    )
                }
            }
        }
    }
}
