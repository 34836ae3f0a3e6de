/*
 * Decides whether a Facebook Messenger content-change event shows a link and, if so, asks the
 * inspection service to scan it. checkBrowserLastUrl accepts only TYPE_WINDOW_CONTENT_CHANGED
 * events from the Messenger package. It takes the URL from the event's TextView text or, failing
 * that, from getUrlForFBMessenger's scan of a WebView's parent FrameLayout. The URL is a local, so
 * nothing carries over between events, and an event with no URL-like text ends without a scan. A
 * focused source node also stops the request.
 */
package jp.dorvevan.android.sagiwall.accessibility.analyzer

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

import jp.dorvevan.android.sagiwall.InspectionServiceImpl

class FacebookMessengerAnalyzer(context: Context) :
    InternalBrowserAnalyzer(context) {

    override fun check(event: AccessibilityEvent): Boolean {
        return checkBrowserLastUrl(event)
    }

    private fun checkBrowserLastUrl(event: AccessibilityEvent): Boolean {
        // Both the event type and the package must match before any node is read.
        if (event?.packageName == null || event.eventType !=AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
            || event.packageName.toString() != FB_MESSENGER_BROWSER_PACKAGE_NAME) return false
        var nodeInfo = event.source ?: return false
        var clsName = if (event.className != null) event.className.toString() else null
        var url:String? = null
        if(clsName != null) {
            if (clsName == "android.widget.TextView") {
                // A null text becomes the string "null", which has no dot and fails isUrlText.
                val text = nodeInfo.text.toString()
                if (isUrlText(text)) {
                    url = text
                }
            }
        }

        // There is no title-header fallback here: if the layout scan also finds nothing, the node
        // is recycled and the check ends.
        if (url.isNullOrEmpty()) {
            url = getUrlForFBMessenger(nodeInfo)
            if(url.isNullOrEmpty()){
                nodeInfo.recycle()
                return false
            }
        }
        nodeInfo.recycle()
        // nodeInfo is already recycled, so a new source copy is fetched only to test focus.
        val source = event.source
        if (source != null && source.isFocused) {
            source.recycle()
            return false
        }
        source?.recycle()
        // The label string is passed exactly as spelled here.
        InspectionServiceImpl.requestScan(context, "FacebookMessanger", url)
        return true
    }

    // - WebViewの場合は親のFrameLayoutを見て、子のTextViewからURLらしき文字列を取得します
    //   レイアウトが変わればchildCountやclassNameが変更になって
    //   取得できなくなる可能性があります
    internal fun getUrlForFBMessenger(node: AccessibilityNodeInfo): String? {
        // The caller owns node; a WebView's parent is obtained here, so isHandleRequired marks it
        // for recycling on each exit path.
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
            // ii advances on both the null-child path and the normal path, so each child index is
            // visited once; the first child TextView with non-empty, URL-like text wins.
            while (ii < parentChildCount) {
                val textFrameInfo = nodeInfo.getChild(ii)
                if (textFrameInfo == null) {
                    ii++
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
                ii++
            }
            // When no child is URL-like, the parent obtained here is recycled and null is
            // returned.
            if (isHandleRequired) {
                nodeInfo.recycle()
            }
            return null
        } else {
            if (isHandleRequired) {
                nodeInfo.recycle()
            }
            return null
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(context: Context): FacebookMessengerAnalyzer = FacebookMessengerAnalyzer(context)
    }
}
