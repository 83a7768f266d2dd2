package com.dalmerel.genie.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton that writes its content description over its image, so a button whose art is a
 * plain placeholder still shows its word ("Back", "Play/Pause"). The word shows and hides with
 * the button, whatever image the code gives it.
 */
public class LabelledImageButton extends ImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelledImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(3 * getResources().getDisplayMetrics().density, 0, 0, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null) {
            return;
        }
        String text = word.toString();
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        float room = getWidth() - 4 * getResources().getDisplayMetrics().density;
        float width = paint.measureText(text);
        if (width > room) {
            paint.setTextSize(paint.getTextSize() * room / width);
        }
        float baseline = (getHeight() - paint.ascent() - paint.descent()) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
    }
}
