/*
 * Splits its height into 26 equal cells, draws one letter centred in each, and maps the touch's y
 * to a cell the same way. touchIndex holds the cell last reported, so a drag reports each letter
 * once, when it enters that cell. Lifting or cancelling the touch resets touchIndex, so the next
 * touch reports again.
 */
package com.teldeto.xiaovo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldeto.xiaovo.R;

/**
 * A column of the letters A to Z; touching or dragging over it reports each new letter under the
 * finger to the OnLetterUpdateListener.
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchIndex = -1;
    private OnLetterUpdateListener listener;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.widget_text_normal));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = getHeight() / (float) LETTERS.length;
        // Each letter takes 80% of the cell height or of the view width, whichever is smaller.
        paint.setTextSize(Math.min(cellHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            // Subtracting half of ascent plus descent moves the baseline so the middle of the
            // glyph sits on the middle of the cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: a height of 520 and a y of 130 give 130 * 26 / 520 = 6.5, cut to 6,
                // which is the letter G; a y past the bottom gives 26 or more and is ignored
                // below.
                int index = (int) (event.getY() * LETTERS.length / getHeight());
                if (index != touchIndex && index >= 0 && index < LETTERS.length) {
                    touchIndex = index;
                    if (listener != null) {
                        listener.onLetterUpdated(LETTERS[index]);
                    }
                }
                break;
            default:
                touchIndex = -1;
                break;
        }
        // Taking every event keeps the moves of a drag coming to this view.
        return true;
    }

    public void setOnLetterUodate(OnLetterUpdateListener listener) {
        this.listener = listener;
    }

    public interface OnLetterUpdateListener {
        void onLetterUpdated(String letter);
    }
}
