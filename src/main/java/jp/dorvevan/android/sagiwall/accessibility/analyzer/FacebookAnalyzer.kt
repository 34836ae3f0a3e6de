/*
 * Decides whether a Facebook accessibility event shows a web page and, if so, asks the inspection
 * service to scan its address. check hands the event to checkBrowserLastUrl. That method takes the
 * URL first from the event's own TextView text, then from getUrlForFBBrowser's walk of a WebView's
 * parent FrameLayout, and finally from findTitleHeaderView, which writes a domain into the url
 * field as a side effect. Because url is a field, a value found for one event stays for later
 * events: the layout lookups are then skipped, though a URL-like TextView event can still
 * overwrite it. A focused source node stops the scan request.
 */
package jp.dorvevan.android.sagiwall.accessibility.analyzer

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

import jp.dorvevan.android.sagiwall.InspectionServiceImpl
import jp.dorvevan.android.sagiwall.util.commontools.CTLog

class FacebookAnalyzer(context: Context) : InternalBrowserAnalyzer(context) {
    private var url: String? = null
    override fun check(event: AccessibilityEvent): Boolean {
        return checkBrowserLastUrl(event)
    }

    private fun checkBrowserLastUrl(event: AccessibilityEvent): Boolean {
        if (event == null || event.packageName == null || event.packageName.toString() != FB_BROWSER_PACKAGE_NAME)
            return false
        val nodeInfo = event.source ?: return false
        val clsName = if (event.className != null) event.className.toString() else null
        if(clsName != null) {
            if (clsName == "android.widget.TextView") {
                // A null text becomes the string "null", which has no dot and so fails isUrlText.
                val text = nodeInfo.text.toString()
                if (isUrlText(text)) {
                    url = text
                }
            }
        }
        // Skipped when url already holds a value from this or an earlier event, because url is a
        // field, not a local.
        if (url.isNullOrEmpty()) {
            url = getUrlForFBBrowser(nodeInfo)
        }
        // This is the last fallback: a title header found in the source's subtree sets url itself,
        // while a miss with url still empty ends the check without a scan.
        if (url.isNullOrEmpty() && event.source != null && !findTitleHeaderView(
                event.source,
                0
            )
        ) {
            nodeInfo.recycle()
            return false
        }
        nodeInfo.recycle()
        // A fresh source copy is fetched because nodeInfo was just recycled; if it has input
        // focus, no scan is requested.
        val source = event.source
        if (source != null && source.isFocused) {
            source.recycle()
            return false
        }
        source?.recycle()
        // Passes the label "Facebook" and the URL or domain in the field, which may be a value
        // left from an earlier event.
        InspectionServiceImpl.requestScan(context, "Facebook", url)
        return true
    }

    // FB用
    // - WebViewの場合は親のFrameLayoutを見て、子のTextViewからURLらしき文字列を取得します
    //   Fbのレイアウトが変わればchildCountやclassNameが変更になって
    //   取得できなくなる可能性があります
    internal fun getUrlForFBBrowser(node: AccessibilityNodeInfo): String? {
        // The caller owns node; when it is a WebView the walk moves to its parent, which this
        // method obtained and so recycles on each exit path, as tracked by isHandleRequired.
        var nodeInfo = node
        var isHandleRequired = false
        val clsName = nodeInfo.className
        if(clsName != null){
            if(clsName == "android.webkit.WebView") {
                nodeInfo = nodeInfo.parent
                isHandleRequired = true
            }
        }

        val clsName2 = nodeInfo.className
        if (clsName2 == "android.widget.FrameLayout") {
            var ii = 0
            val parentChildCount = nodeInfo.childCount
            // Returns the first child TextView whose non-empty text passes isUrlText; for children
            // [ImageView, TextView "m.example.com"] the result is "m.example.com".
            while (ii < parentChildCount) {
                val textFrameInfo = nodeInfo.getChild(ii)
                // Advanced before the null check so that a null child is skipped instead of
                // looping forever.
                ii++
                if (textFrameInfo == null) {
                    continue
                }
                val childClsName = textFrameInfo.className
                if(childClsName != null){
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
            }
            if (isHandleRequired) {
                nodeInfo.recycle()
            }
            return null
        } else {
            // A node that is neither a FrameLayout nor a WebView under one yields null.
            if (isHandleRequired) {
                nodeInfo.recycle()
            }
            return null
        }
    }

    // タイトルらしきwidgetを探し、contentDescriptionの末尾がドメインならurlとする
    private fun findTitleHeaderView(nodeInfo: AccessibilityNodeInfo?, lvl: Int): Boolean {
        // Called with 0, so children are checked at level 1 and grandchildren return false at
        // level 2; only the node and its direct children can match as leaves.
        if (lvl > 1) return false
        val childCount = nodeInfo?.childCount ?: return false
        if (childCount == 0) {
            // A leaf matches only if it is a childless ViewGroup whose parent is a FrameLayout and
            // whose contentDescription ends in a domain.
            if (nodeInfo.className?.toString() == "android.view.ViewGroup") {
                nodeInfo.contentDescription?.toString()?.let { desc ->
                    val pn = nodeInfo.parent ?: return false
                    if (pn.className?.toString() != "android.widget.FrameLayout") return false
                    CTLog.d("FacebookAnalyzerLog", desc)
                    // Example: "Page title, example.com" splits into "Page title" and "
                    // example.com"; the trimmed last part "example.com" passes isDomainText and
                    // becomes url.
                    val domain = desc.split(",").last().trim()
                    if (isDomainText(domain)) {
                        url = domain
                        return true
                    }
                }
            }
            return false
        } else {
            // All children are fetched first; each one is recycled after its check, and the first
            // match stops the loop.
            val children = (0 until nodeInfo.childCount).map { nodeInfo.getChild(it) }
            for (n in children) {
                if (findTitleHeaderView(n, lvl + 1)) {
                    n?.recycle()
                    return true
                }
                n?.recycle()
            }
            return false
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(context: Context): FacebookAnalyzer = FacebookAnalyzer(context)
    }
}
