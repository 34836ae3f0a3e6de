package jp.norvemex.security.util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

data class ColorResource(@ColorRes val resId: Int) {

    fun getColor(context: Context): Int = ContextCompat.getColor(context, resId)

    companion object {
        @JvmStatic
        fun create(@ColorRes resId: Int): ColorResource = ColorResource(resId)
    }
}
