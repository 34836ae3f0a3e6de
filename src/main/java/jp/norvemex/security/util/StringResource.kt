package jp.norvemex.security.util

import android.content.Context
import androidx.annotation.StringRes

data class StringResource(@StringRes val resId: Int?, val args: List<Any?> = emptyList()) {

    fun getString(context: Context): String? {
        val id = resId ?: return null
        return if (args.isEmpty()) context.getString(id) else context.getString(id, *args.toTypedArray())
    }

    companion object {
        @JvmStatic
        fun create(@StringRes resId: Int?, vararg args: Any?): StringResource = StringResource(resId, args.toList())
    }
}
