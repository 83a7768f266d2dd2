package com.dalmerel.genie.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton that writes its content description along its foot, white on a dark band that
 * keeps it readable on any colour and leaves the image's middle in view, so a button whose art is a
 * plain placeholder still shows its word ("Back", "Play/Pause"). The word shows and hides with
 * the button, whatever image the code gives it.
 */
public class LabelledImageButton extends ImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backing = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelledImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        backing.setColor(0xB0000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the band and the word sit on top of it.
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        // With no content description, no label is drawn.
        if (word == null) {
            return;
        }
        String text = word.toString();
        // The pad is 2dp and the text starts at 12sp.
        float pad = 2 * getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        float room = getWidth() - 2 * pad;
        float width = paint.measureText(text);
        // Text that is too wide is shrunk to fit: 120px of text in 90px of room scales the size by
        // 0.75.
        if (width > room) {
            paint.setTextSize(paint.getTextSize() * room / width);
            width = room;
        }
        float centre = getWidth() / 2f;
        // The baseline is raised by the descent, so descenders end one pad above the bottom edge.
        float baseline = getHeight() - pad - paint.descent();
        // The band spans the text's ascent to its descent, plus one pad on every side, and its
        // corners have radius pad.
        canvas.drawRoundRect(centre - width / 2 - pad, baseline + paint.ascent() - pad,
                centre + width / 2 + pad, baseline + paint.descent() + pad, pad, pad, backing);
        canvas.drawText(text, centre, baseline, paint);
    }
}
