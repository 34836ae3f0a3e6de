/*
 * Holds a notice definition decoded from JSON: a refresh interval in minutes, notice entries and
 * optional named filters. create parses a string and rebuilds the definition so each entry
 * resolves its filters against it. checkNextUpdate gates refreshes on lastUpdateTime,
 * selectNextNoticeList picks entries due for display, and replaceInstance diffs this definition
 * against a newly loaded one by noticeId.
 */
package jp.dorvevan.android.sagiwall.notice

import java.util.Date
import jp.co.garleren.sbauthcontrol.JsonSerialize
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class AppNoticeDef(
    val updateIntervalMinute: Int = 10,
    val noticeList: List<AppNoticeEntry> = emptyList(),
    val filterList: List<AppNoticeFilter>? = null,
    @Serializable(with = DateSerializer::class)
    var lastUpdateTime: Date? = null,
) {
    companion object {

        /**
         * Empty input and any decoding or resolving exception both give null, so callers see a
         * single failure value.
         */
        fun create(jsonString: String): AppNoticeDef? {
            if (jsonString.isEmpty()) return null
            return try {
                JsonSerialize.nonstrict.decodeFromString<AppNoticeDef>(jsonString)
                    .resolveFilters()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return null
            }
        }

        fun filterIntervalTime(
            noticeList: List<AppNoticeEntry>,
            time: Date? = null,
        ): List<AppNoticeEntry> {
            val date = time ?: Date()
            return noticeList.filter { entry ->
                entry.checkIntervalTime(
                    date
                )
            }
        }
    }

    fun getNoticeEntry(noticeId: String): AppNoticeEntry? {
        // Yields null both when no entry matches and when two or more entries share the id.
        return noticeList.singleOrNull { entry -> entry.noticeId == noticeId }
    }

    fun getNamedFilter(filterName: String): AppNoticeFilter? {
        return filterList?.firstOrNull { filter -> filterName == filter.filterName }
    }

    fun checkNextUpdate(time: Date? = null): Boolean {
        val date = time ?: Date()
        val last = lastUpdateTime
        if (last != null) {
            val interval = updateIntervalMinute
            // A negative interval blocks every refresh once an update time is recorded; with no
            // recorded time the method returns true.
            if (interval < 0)
                return false
            // Example: interval 10 gives 600000 ms, so 5 minutes after lastUpdateTime this returns
            // false and 10 minutes after it returns true.
            if ((date.time - last.time) < interval * 1000 * 60)
                return false
        }
        return true
    }

    fun resolveFilters(): AppNoticeDef {
        // Each entry resolves against this instance, and a new definition is returned rather than
        // this one being changed.
        val list = noticeList.map { it.resolveFilters(this) }
        return AppNoticeDef(updateIntervalMinute, list.toList(), filterList)
    }

    fun selectNextNoticeList(intervalCheck: Boolean = true, filterCheck: (AppNoticeFilter) -> Boolean): List<AppNoticeEntry> {
        val date = Date()
        return noticeList.filter { entry -> entry.checkNextNotice(date, intervalCheck) && entry.checkFilter(filterCheck) }
    }

    // Returns (added entries, removed entries), or null when nothing changed.
    // Entries kept in newDef inherit their last notice time.
    fun replaceInstance(newDef: AppNoticeDef): Pair<List<AppNoticeEntry>, List<AppNoticeEntry>>? {
        val removeList = this.noticeList.mapNotNull { entry ->
            val newEntry = newDef.getNoticeEntry(entry.noticeId)
            // This assignment changes the matching entry inside newDef while the removed list is
            // being built.
            newEntry?.lastNoticeTime = entry.lastNoticeTime
            if (newEntry == null) entry else null
        }
        // Matching is by noticeId only, so an entry whose content changed but kept its id counts
        // as neither added nor removed.
        val addList = newDef.noticeList.mapNotNull { entry ->
            val newEntry = this.getNoticeEntry(entry.noticeId)
            if (newEntry == null) entry else null
        }
        if(addList.isEmpty() && removeList.isEmpty())
            return null
        return Pair(addList.toList(), removeList.toList())
    }

    fun getJsonString(): String {
        return Json.encodeToString(this)
    }
}
