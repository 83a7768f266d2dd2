/*
 * Floating action button that the material sheet library can show and hide with its own
 * animations. show slides the button to a requested offset with a 200 ms translation and, when the
 * button was not visible, also grows it from zero to full size around its pivot shifted by that
 * offset. Both animations load the same interpolator resource on each call.
 */
package com.dalmerel.wifianalytics;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.gordonwong.materialsheetfab.AnimatedFab;


public class Fab extends FloatingActionButton implements AnimatedFab {
    public Fab(Context context) {
        super(context);
    }

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Fab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show() {
        show(0f, 0f);
    }

    @Override
    public void show(float translationX, float translationY) {
        animateTranslation(translationX, translationY);
        if (getVisibility() != View.VISIBLE) {
            float px = getPivotX() + translationX;
            float py = getPivotY() + translationY;
            ScaleAnimation anim;
            // If either shifted pivot coordinate is zero, the scale is centred on the view itself,
            // at half its width and height, instead of on an absolute point.
            if (px != 0 && py != 0) {
                anim = new ScaleAnimation(0, 1, 0, 1, px, py);
            } else {
                anim = new ScaleAnimation(0, 1, 0, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            anim.setDuration(200);
            anim.setInterpolator(getInterpolator());
            startAnimation(anim);
        }
        setVisibility(View.VISIBLE);
    }

    private void animateTranslation(float x, float y) {
        animate()
                .setInterpolator(getInterpolator())
                .setDuration(200)
                .translationX(x)
                .translationY(y);
    }

    /**
     * Leaves the button INVISIBLE rather than GONE, so it keeps its space in the layout, and a
     * later show() sees a non-visible state and plays the grow animation.
     */
    @Override
    public void hide() {
        if (getVisibility() == View.GONE) {
            float px = getPivotX() + getTranslationX();
            float py = getPivotY() + getTranslationY();
            ScaleAnimation anim = new ScaleAnimation(1, 0, 1, 0, px, py);
            anim.setDuration(200);
            anim.setInterpolator(getInterpolator());
        }
        setVisibility(View.INVISIBLE);
    }

    private Interpolator getInterpolator() {
        return AnimationUtils.loadInterpolator(getContext(),
                R.anim.msf_interpolator);
    }
}
