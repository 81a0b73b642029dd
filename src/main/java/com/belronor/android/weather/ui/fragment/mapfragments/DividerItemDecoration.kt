/*
 * Reserves lineHeight pixels below each row in getItemOffsets and paints the divider colour into
 * that space in onDraw. The row below which nothing is drawn is the last attached child, not the
 * last adapter item.
 */
package com.belronor.android.weather.ui.fragment.mapfragments

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cmgdigital.android.kiroweather.R

/** A 1 dp line in the gap below every row but the last. */
class DividerItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint()

    /**
     * density pixels is 1 dp; at density 2.75 the offset is truncated to 2 px while the drawn line
     * is 2.75 px tall.
     */
    private fun lineHeight(parent: RecyclerView) = parent.resources.displayMetrics.density

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, lineHeight(parent).toInt())
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.color = ContextCompat.getColor(parent.context, R.color.divider_color)
        for (i in 0 until parent.childCount - 1) {
            val bottom = parent.getChildAt(i).bottom.toFloat()
            c.drawRect(0f, bottom, parent.width.toFloat(), bottom + lineHeight(parent), paint)
        }
    }
}
