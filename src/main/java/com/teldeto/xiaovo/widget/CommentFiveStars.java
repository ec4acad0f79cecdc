package com.teldeto.xiaovo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Five stars showing a level from 0 to 5 (5 at first). Once a StarChangeListener is set, a tap on
 * a star sets the level to that star and reports it; without one the stars only show the level.
 */
public class CommentFiveStars extends LinearLayout implements View.OnClickListener {

    private int level = 5;
    private StarChangeListener starChangeListener;

    public CommentFiveStars(Context context) {
        this(context, null);
    }

    public CommentFiveStars(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(context);
            star.setOnClickListener(this);
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Sets the initial images; the stars have no image until this runs.
        setStarLevel(level);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap changes neither the level nor the stars.
        if (starChangeListener != null) {
            // Child index 0 is the leftmost star, so a tap on the third star sets level 3.
            setStarLevel(indexOfChild(v) + 1);
            starChangeListener.onStarChanged(level);
        }
    }

    public void setStarLevel(int level) {
        // Clamped to 0..5. For example, setStarLevel(7) lights five stars and getValue then
        // returns 5.
        this.level = Math.max(0, Math.min(5, level));
        for (int i = 0; i < 5; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < this.level
                    ? android.R.drawable.star_on : android.R.drawable.star_off);
        }
    }

    public int getValue() {
        return level;
    }

    public void setOnStarChangeListener(StarChangeListener listener) {
        this.starChangeListener = listener;
    }

    public interface StarChangeListener {
        void onStarChanged(int count);
    }
}
