package jp.norvemex.security.home

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.security.R

/**
 * Draws the line above the first row of a list, the edge that the row dividers leave open.
 */
class OtherItemDecoration(private val line: Drawable) : RecyclerView.ItemDecoration() {

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) != 0) continue
            val top = child.top - line.intrinsicHeight + Math.round(child.translationY)
            line.setBounds(left, top, right, top + line.intrinsicHeight)
            line.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = line.intrinsicHeight
        }
    }

    companion object {
        @JvmStatic
        fun createDefaultDecoration(context: Context): OtherItemDecoration =
            OtherItemDecoration(ContextCompat.getDrawable(context, R.drawable.divider)!!)
    }
}
