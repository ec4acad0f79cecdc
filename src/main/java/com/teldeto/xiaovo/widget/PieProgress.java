/*
 * Draws a ring inset by its own stroke width on each onDraw and, when max is above 0, a filled pie
 * wedge in the same colour whose sweep is progress out of max; progress above max is drawn as a
 * full circle. setMax and setProgress only store the value and ask for a redraw.
 */
package com.teldeto.xiaovo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.teldeto.xiaovo.R;

/**
 * A ring with a pie slice filling it clockwise from the top as progress goes from 0 to max.
 */
public class PieProgress extends View {

    private int max = 100;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public PieProgress(Context context) {
        this(context, null);
    }

    public PieProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.widget_text_selected));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 120 by 120 view gets a 10 px stroke and oval bounds from 10 to 110.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawOval(bounds, paint);
        // A max of 0 or less draws an empty ring.
        if (max > 0) {
            paint.setStyle(Paint.Style.FILL);
            // -90 degrees is the top, so progress 25 of max 100 sweeps 90 degrees, ending at the
            // right-hand side.
            canvas.drawArc(bounds, -90, 360f * Math.min(progress, max) / max, true, paint);
        }
    }
}
