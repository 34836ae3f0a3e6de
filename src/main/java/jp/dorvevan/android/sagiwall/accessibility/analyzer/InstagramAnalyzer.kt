/*
 * Decides whether an Instagram content-change event shows a link and, if so, asks the inspection
 * service to scan it. checkBrowserLastUrl accepts only TYPE_WINDOW_CONTENT_CHANGED events from the
 * Instagram package. It reads the URL from the event's TextView text or, failing that, from
 * getUrlForInstagram's scan of a WebView's parent FrameLayout. The URL is a local, so each event
 * is judged on its own, and no URL means no scan. A focused source node also stops the request.
 */
package jp.dorvevan.android.sagiwall.accessibility.analyzer

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

import jp.dorvevan.android.sagiwall.InspectionServiceImpl

class InstagramAnalyzer(context: Context) :
        InternalBrowserAnalyzer(context) {

    override fun check(event: AccessibilityEvent): Boolean {
        return checkBrowserLastUrl(event)
    }

    private fun checkBrowserLastUrl(event: AccessibilityEvent): Boolean {
        // The event type and the package must both match before any node is read.
        if (event?.packageName == null || event.eventType != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED || event.packageName.toString() != INSTAGRAM_BROWSER_PACKAGE_NAME) return false
        val nodeInfo = event.source ?: return false
        val clsName = if (event.className != null) event.className.toString() else null
        var url: String? = null
        if (clsName != null) {
            if (clsName == "android.widget.TextView") {
                // A null text becomes "null", which has no dot and fails isUrlText.
                val text = nodeInfo.text.toString()
                if (isUrlText(text)) {
                    url = text
                }
            }
        }
        // When the layout scan also fails, the node is recycled and the check ends without a scan.
        if (url.isNullOrEmpty()) {
            url = getUrlForInstagram(nodeInfo)
            if (url.isNullOrEmpty()) {
                nodeInfo.recycle()
                return false
            }
        }
        nodeInfo.recycle()
        // nodeInfo is already recycled, so a fresh source copy is fetched to test focus.
        val source = event.source
        if (source != null && source.isFocused) {
            source.recycle()
            return false
        }
        source?.recycle()
        // Passes the label "Instagram" with the URL found for this event only.
        InspectionServiceImpl.requestScan(context, "Instagram", url)
        return true
    }

    // - WebViewの場合は親のFrameLayoutを見て、子のTextViewからURLらしき文字列を取得します
    //   レイアウトが変わればchildCountやclassNameが変更になって
    //   取得できなくなる可能性があります
    internal fun getUrlForInstagram(node: AccessibilityNodeInfo): String? {
        // When node is a WebView the scan uses its parent, which this method obtained and must
        // recycle, as flagged by isHandleRequired.
        var nodeInfo = node
        var isHandleRequired = false
        val clsName = nodeInfo.className
        if (clsName != null) {
            if (clsName == "android.webkit.WebView") {
                nodeInfo = nodeInfo.parent
                isHandleRequired = true
            }
        }

        val clsName2 = nodeInfo.className
        // The if-expression supplies null on failure, but the inner return textUrl leaves the
        // whole method early with a match.
        return if (clsName2 == "android.widget.FrameLayout") {
            var ii = 0
            val parentChildCount = nodeInfo.childCount
            // Checks children in index order and stops at the first TextView whose non-empty text
            // passes isUrlText.
            while (ii < parentChildCount) {
                val textFrameInfo = nodeInfo.getChild(ii)
                if (textFrameInfo == null) {
                    ii++
                    continue
                }
                val childClsName = textFrameInfo.className
                if (childClsName != null) {
                    if (childClsName.toString() == "android.widget.TextView") {
                        val text = textFrameInfo.text
                        if (text != null && text.isNotEmpty()) {
                            val textUrl = text.toString()
                            if (isUrlText(textUrl)) {
                                textFrameInfo.recycle()
                                if (isHandleRequired) {
                                    nodeInfo.recycle()
                                }
                                return textUrl
                            }
                        }
                    }
                }
                textFrameInfo.recycle()
                ii++
            }
            if (isHandleRequired) {
                nodeInfo.recycle()
            }
            null
        } else {
            if (isHandleRequired) {
                nodeInfo.recycle()
            }
            null
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(context: Context): InstagramAnalyzer = InstagramAnalyzer(context)
    }
}
