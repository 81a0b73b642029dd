/*
 * Draws the dots for a ViewPager2 in onDraw and reads the page count from the pager's adapter on
 * every draw. Each setter stores its value and calls invalidate so that the next draw uses it. No
 * listener is registered on the pager, so the filled dot moves only when setCurrentItem is called.
 */
package com.belronor.android.framework.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * One dot per page of a ViewPager2, centred; the current page's dot is filled with the fill
 * colour, the others with the page colour, each outlined with the stroke width when it is above 0.
 */
public class CirclePageIndicator extends View {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager2 viewPager;
    private int currentItem;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is 4 dp in pixels: at density 2 that is 8 px, and the gap below makes dots 24 px
        // apart centre to centre.
        radius = 4 * context.getResources().getDisplayMetrics().density;
        pagePaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.DKGRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.DKGRAY);
    }

    public void setViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RecyclerView.Adapter<?> adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // With no pager or no adapter, count is 0 and the loop draws nothing.
        float gap = 3 * radius;
        // Centres the row: with 3 pages, width 200 and gap 24, the first dot is at (200 - 48) / 2
        // = 76, then 100 and 124.
        float x = (getWidth() - (count - 1) * gap) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += gap) {
            // A currentItem outside 0..count-1 leaves every dot in the page colour.
            canvas.drawCircle(x, y, radius, i == currentItem ? fillPaint : pagePaint);
            // A new Paint has stroke width 0, so no outline is drawn until setStrokeWidth gives a
            // width above 0.
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(x, y, radius, strokePaint);
            }
        }
    }
}
