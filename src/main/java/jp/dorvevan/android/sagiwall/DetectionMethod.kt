/*
 * Three detection methods, each with a fixed index and a localized caption resource. The companion
 * maps between captions and entries in declaration order, for list-style UI.
 */
package jp.dorvevan.android.sagiwall

import android.content.Context
import jp.norvemex.sagiwall.R

enum class DetectionMethod(val index: Int, private val captionResId: Int) {
    FULL_URL(0, R.string.list_detection_method_url_full),
    DOMAIN(1, R.string.list_detection_method_domain),
    SAME_PATH(2, R.string.list_detection_method_same_path);

    fun getCaption(context: Context): String {
        return context.getString(captionResId)
    }

    companion object {
        /**
         * Compares against captions resolved with the given Context, so it depends on the current
         * locale. It returns the first match, or null when there is none.
         */
        fun getByCaption(context: Context, caption: String): DetectionMethod? {
            for (method in values()) {
                if (method.getCaption(context) == caption) {
                    return method
                }
            }
            return null
        }

        fun enumCaptionList(context: Context): Array<String?> {
            val retList = arrayOfNulls<String>(values().size)
            values().forEachIndexed { index,item ->
                retList[index] = item.getCaption(context)
            }
            return retList
        }
    }

}
