package com.teldeto.xiaovo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldeto.xiaovo.R;

/**
 * A row of tab titles above a ViewPager with a bar under the current one. Set the titles and the
 * look, then setup builds the tabs; the pager's onPageScrolled hands its position to scroll.
 */
public class ViewPagerIndicator extends LinearLayout {

    private String[] titles = new String[0];
    /** Corner radius of the bar, in dp. */
    private int round;
    /** Title size, in sp. */
    private int textSize = 14;
    /** Width of the bar in px; 0 makes it as wide as the tab. */
    private int indicatorWidth;
    private OnTextClickListener textClickListener;
    private int position;
    private float positionOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        paint.setColor(getResources().getColor(R.color.widget_text_selected));
    }

    public void setTitle(String[] titles) {
        this.titles = titles;
    }

    /**
     * New texts for the tabs already built; before setup it only keeps the titles.
     */
    public void refreshTitles(String[] titles) {
        this.titles = titles;
        // Updates only as many tabs as there are both children and new titles.
        for (int i = 0; i < getChildCount() && i < titles.length; i++) {
            ((TextView) getChildAt(i)).setText(titles[i]);
        }
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    public void setTextOnClickListener(OnTextClickListener listener) {
        this.textClickListener = listener;
    }

    /**
     * Builds one tab per title, the first one current.
     *
     * @param equalWidth true shares the width out evenly among the tabs, false makes each as wide
     *                   as its title
     */
    public void setup(boolean equalWidth) {
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final TextView tab = new TextView(getContext());
            final int tabPosition = i;
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textClickListener != null) {
                        textClickListener.onTextClick(tab, tabPosition);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, equalWidth ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Makes the first tab current: it colours its title and draws the bar under it.
        scroll(0, 0);
    }

    /**
     * Moves the bar to the given page plus the offset towards the next one, and colours the
     * title nearest to it.
     */
    public void scroll(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        // Colours the title nearest the bar. Position 1 with offset 0.6 colours tab 2 while the
        // bar is still between tabs 1 and 2.
        int current = Math.round(position + positionOffset);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == current ? R.color.widget_text_selected : R.color.widget_text_normal));
        }
        // Redraws so that dispatchDraw moves the bar to the new place.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Before setup, or with a position past the tabs, no bar is drawn.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        View tab = getChildAt(position);
        View next = position + 1 < getChildCount() ? getChildAt(position + 1) : tab;
        // Blends the centres of this tab and the next. Centres 60 and 180 at offset 0.25 put the
        // bar at 90. On the last tab, next is the tab itself.
        float center = (tab.getLeft() + tab.getRight()) / 2f * (1 - positionOffset)
                + (next.getLeft() + next.getRight()) / 2f * positionOffset;
        // During a swipe the bar keeps the current tab's width rather than blending towards the
        // next.
        float width = indicatorWidth > 0 ? indicatorWidth : tab.getWidth();
        float density = getResources().getDisplayMetrics().density;
        // The bar is 2 dp tall along the bottom edge. round is in dp, so it is scaled by density.
        bar.set(center - width / 2, getHeight() - 2 * density, center + width / 2, getHeight());
        canvas.drawRoundRect(bar, round * density, round * density, paint);
    }

    public interface OnTextClickListener {
        void onTextClick(TextView text, int position);
    }
}
