package jp.norvemex.security.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

data class DrawableResource(@DrawableRes val resId: Int) {

    fun getDrawable(context: Context): Drawable? = ContextCompat.getDrawable(context, resId)

    companion object {
        @JvmStatic
        fun create(@DrawableRes resId: Int): DrawableResource = DrawableResource(resId)
    }
}
