/*
 * Raises a CardView's elevation to three times its resting value while a touch is held and drops
 * it back on release.
 */
package com.dalmerel.genie.main.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchFeedbackCardView extends CardView {
    private float baseElevation = 0;

    public TouchFeedbackCardView(Context context) {
        super(context);
    }

    public TouchFeedbackCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFeedbackCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The resting elevation is read once here, after inflation; an instance built in code
        // keeps 0, and 0 times 3 leaves it flat.
        baseElevation = this.getCardElevation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            setCardElevation(baseElevation * 3);
        } else if (action == MotionEvent.ACTION_UP) {
            setCardElevation(baseElevation);
        }
        // Returning true keeps the card receiving the rest of the gesture, so the ACTION_UP that
        // restores elevation arrives; e.g. a base of 4 becomes 12 while pressed.
        return true;
    }
}
