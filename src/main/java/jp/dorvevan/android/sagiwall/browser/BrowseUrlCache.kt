/*
 * Keeps a list of recently browsed URLs, ordered by time with the oldest first and capped at
 * MaxCache entries, and decides whether a newly seen URL should be inspected. checkUrl passes each
 * URL to insert. insert uses find to look for an entry with the same normalized key, merges the
 * two, keeps the later timestamp and places the entry by time. setDetectTime later marks an entry
 * as checked and records its detection time and threat data, and checkUrl uses these to skip
 * repeat visits. The methods declared in this class are synchronized on the list instance.
 */
package jp.dorvevan.android.sagiwall.browser

import jp.dorvevan.android.sagiwall.ThreatModel
import jp.dorvevan.android.sagiwall.util.commontools.CTLog

/**
 * 閲覧URLキャッシュ
 */
class BrowseUrlCache : ArrayList<BrowseInfo>() {

    companion object {


        /** キャッシュサイズ  */
        const val MaxCache = 20

        /** 除外期間(msec)  */
        const val ExcludeSeconds = 3 * 1000

        /** 最終アクセスURL除外期間(msec)  */
        const val LastExcludeSeconds = ExcludeSeconds

        /** ログ用タグ  */
        private val LOG_TAG = "BrowseUrlCache"
    }

    @Synchronized
    override fun get(index: Int): BrowseInfo {
        return super.get(index)
    }

    @Synchronized
    fun getByUrl(url: String?): BrowseInfo? {
        val index = find(url)
        return if (index < 0) null else get(index)
    }

    @Synchronized
    fun getLast(pos: Int): BrowseInfo? {
        // pos counts back from the newest entry: with size 5, pos 0 gives index 4 and pos 1 gives
        // index 3.
        return if (pos < 0 || pos >= size) {
            null
        } else get(size - pos - 1)
    }

    @Synchronized
    fun find(url: String?): Int {
        val urlKey = BrowseInfo.normalizeUrlKey(url) ?: return -1
        // The search runs from the newest end, so the most recent match wins; a URL whose key
        // normalizes to null never matches and gives -1.
        for (i in size - 1 downTo 0) {
            val info = get(i)
            if (info.urlKey != null && info.urlKey == urlKey)
                return i
        }
        return -1
    }

    @Synchronized
    fun checkUrl(url: String?, time: Long): Boolean {
        if (url == null || url.isEmpty())
            return false

        // This is worked out before insert, because insert can remove or move the current last
        // entry.
        val isLastURL = if (isEmpty())
            false
        else
            get(size - 1).isMatchUrl(url)

        var info = insert(BrowseInfo(url, time))

        if (info != null) {
            // info is the entry that already existed, not the new one. insert returns null when
            // the URL was not cached, or when the cache is full and the new entry is older than
            // every entry, so both cases fall to the inspect branch.
            val detectTime = if (info.detectionTime > 0)
                info.detectionTime
            else
                info.time

            // Both windows are 3000 ms, so the two branches differ only in the log text. For
            // example, detectTime 10000 and time 12500 give 2500 < 3000, so the URL is skipped.
            if (isLastURL && time - detectTime < LastExcludeSeconds) {
                CTLog.d(
                    LOG_TAG,
                    "URL検査対象チェック - 対象外(最終アクセスURL) / $url"
                )
                return false
            } else if (time - detectTime < ExcludeSeconds) {
                CTLog.d(
                    LOG_TAG,
                    "URL検査対象チェック - 対象外(直近アクセスURL) / $url"
                )
                return false
            } else
                CTLog.d(
                    LOG_TAG,
                    "URL検査対象チェック - 対象(直近アクセスURL) / $url"
                )
        } else {
            CTLog.d(LOG_TAG, "URL検査対象チェック - 対象(不明) / $url")
        }

        return true
    }

    @Synchronized
    fun insert(browseInfo: BrowseInfo): BrowseInfo? {
        val index = find(browseInfo.url)
        var result: BrowseInfo? = null

        // Gaps in the existing entry are filled from the new one; fields that are already set are
        // never overwritten.
        if (index >= 0) {
            val old = get(index)

            //ポインタで同じなら更新しない
            if (old === browseInfo)
                return old

            if (old.title == null)
                old.title = browseInfo.title

            if (!old.isChecked && browseInfo.isChecked)
                old.isChecked = browseInfo.isChecked

            if (old.threatInfo == null && browseInfo.threatInfo != null)
                old.threatInfo = browseInfo.threatInfo

            result = old

            // When the cached entry is the same age or newer, it stays where it is and the new
            // object is dropped.
            if (old.time >= browseInfo.time)
                return result

            // Otherwise the new object replaces the old one and takes over its title, checked flag
            // and threat info. The old entry is then removed so that the new one can be placed
            // again by time.
            if (browseInfo.title == null)
                browseInfo.title = old.title

            if (!browseInfo.isChecked && old.isChecked)
                browseInfo.isChecked = old.isChecked

            if (browseInfo.threatInfo == null && old.threatInfo != null)
                browseInfo.threatInfo = old.threatInfo

            removeAt(index)
        }

        var insertPos = -1

        // Finds the slot just after the newest entry whose time is <= the new time, which keeps
        // the list in ascending time order; equal times go after the existing entry.
        for (i in size - 1 downTo 0) {
            val info = get(i)
            if (info.time <= browseInfo.time) {
                insertPos = i + 1
                break
            }
        }

        // When full, an entry older than all others is not stored and null is returned. Otherwise
        // the oldest entry is dropped; with size 20 and insertPos 20, removing index 0 makes
        // insertPos 19, which appends at the end.
        if (size >= MaxCache) {
            if (insertPos < 0)
                return null

            removeAt(0)
            if (insertPos > 0) {
                insertPos--
            }
        } else {
            // With room left, an entry older than all others goes to the front.
            if (insertPos < 0)
                insertPos = 0
        }

        add(insertPos, browseInfo)
        return result
    }

    @Synchronized
    fun setDetectTime(url: String?, detectTime: Long, threatInfo: ThreatModel?): BrowseInfo? {
        val index = find(url)
        val info = if (index >= 0) get(index) else null

        if (info != null) {
            info.isChecked = true

            // 0 means unset; after that, detectionTime only moves forward.
            if (info.detectionTime == 0L || info.detectionTime < detectTime)
                info.detectionTime = detectTime

            if (threatInfo != null)
                // Stores a newly constructed ThreatModel built from the argument, rather than the
                // argument itself.
                info.threatInfo = ThreatModel(threatInfo)
        }

        return info
    }

}
