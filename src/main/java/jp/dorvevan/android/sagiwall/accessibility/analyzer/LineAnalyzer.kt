/*
 * Watches accessibility events from the LINE app and asks InspectionServiceImpl to scan a URL
 * found in its browser header or in a message text view. check hands each event to
 * checkBrowserLastUrl. That method stores the event type and toIndex in fields, then searches the
 * event source's parent and that parent's children. findTitleHeaderView reads the stored toIndex,
 * pulls URLs out of leaf text with a regex, and puts the first one that isUrlText accepts into url
 * for the scan request.
 */
package jp.dorvevan.android.sagiwall.accessibility.analyzer

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import jp.dorvevan.android.sagiwall.InspectionServiceImpl
import jp.dorvevan.android.sagiwall.util.commontools.CTLog

/**
 * Lineアプリの内部ブラウザの解析用
 */
class LineAnalyzer(context: Context) : InternalBrowserAnalyzer(context) {

    //URL
    private var url: String? = null

    //eventType
    private var type: Int = 0

    //イベントのtoIndex
    private var toIndex: Int = 0


    override fun check(event: AccessibilityEvent): Boolean {
        return checkBrowserLastUrl(event)
    }

    private fun checkBrowserLastUrl(event: AccessibilityEvent): Boolean {
        if (event.packageName != LINE_BROWSER_PACKAGE_NAME) {
            return false
        }
        // type is only printed (in hex) when a URL is found, while toIndex decides whether a
        // message_text view counts, so both must be set before the search.
        type = event.eventType
        CTLog.d(LOG_TOKEN, event.toString())
        toIndex = event.toIndex
        val accessibilityNodeInfo = event.source ?: return false
        val parent = accessibilityNodeInfo.parent ?: return false
        if(!findTitleHeaderView(parent, 0)) {
            return false
        }
        // This is true when url is null or empty; a true result from findTitleHeaderView has just
        // assigned url, so this guards the non-null assertion below.
        if(url?.isNullOrEmpty() != false) {
            parent.recycle()
            return false
        }

        parent.recycle()
        InspectionServiceImpl.requestScan(context, "Line", url!!)

        return true
    }

    private fun extractURLs(text: String): List<String> {
        val matchList = ArrayList<String>()
        val regex = Regex("(http://|https://){1}[\\w\\.\\-/:\\#\\?\\=\\&\\;\\%\\~\\+]+", RegexOption.IGNORE_CASE)
        regex.findAll(text).forEach {
            matchList.add(it.value)
        }
        return matchList
    }

    private fun findTitleHeaderView(nodeInfo: AccessibilityNodeInfo?, depth: Int): Boolean {
        // Depth 0 is the parent and depth 1 its children, so the parent's grandchildren are never
        // inspected.
        if (depth > 1) {
            /* 深さ1より下の階層は探索しない */
            return false
        }
        if (nodeInfo == null) {
            return false
        }
        if (nodeInfo.childCount == 0) {
            val text = nodeInfo.text ?: return false
            // full string
            val string = text.toString()
            CTLog.d(LOG_TOKEN, string)
            val urls = extractURLs(string)
            if(urls.isEmpty()) return false // not an URL
            CTLog.d(LOG_TOKEN, nodeInfo.viewIdResourceName ?: "blank")

            //対象は以下の場合のみ
            //    1.「jp.naver.line.android:id/iab_header_url」に該当する場合
            //    2.「jp.naver.line.android:id/message_text」でtoIndexが0より大きい場合
            if (nodeInfo.viewIdResourceName != "jp.naver.line.android:id/iab_header_url"
                    && (nodeInfo.viewIdResourceName != "jp.naver.line.android:id/message_text" || toIndex <= 0)) {
                //対象外のため、検出したURLをログに出すだけ
                for(foundUrl in urls) {
                    CTLog.d(LOG_TOKEN, "TimeLine中で検出されたUR: $foundUrl")
                }
                return false
            }
            // Only the first URL that isUrlText accepts is kept, even when the text holds several.
            for (foundUrl in urls) {
                if (isUrlText(foundUrl.replace("\n", ""))) {
                    val tmpLog = String.format("FOUND = [%d]: %s, class: %s, res:%s type: %x", depth, foundUrl, nodeInfo.className, nodeInfo.viewIdResourceName, type)
                    CTLog.d(LOG_TOKEN, tmpLog)

                    url = foundUrl
                    return true
                }
            }
            return false
        }
        // All children are fetched first; a null from getChild is rejected by the recursive call,
        // and each child is recycled once it has been searched.
        val children = (0 until nodeInfo.childCount).map { nodeInfo.getChild(it) }
        for (child in children) {
            if(findTitleHeaderView(child, depth + 1)) {
                child?.recycle()
                return true
            }
            child?.recycle()
        }
        return false
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): LineAnalyzer {
            val lineAnalyzer = LineAnalyzer(context)
            return lineAnalyzer
        }
    }
}

private const val LOG_TOKEN = "LineAnalyzerLog"
const val LINE_BROWSER_PACKAGE_NAME = "jp.naver.line.android"
