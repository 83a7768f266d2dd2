package com.dalmerel.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

/**
 * TextView that spreads its letters apart (used for the router model name on the main screen).
 * The gap is a no-break space between each pair of letters, scaled to letterSpacing / 100 of its
 * width, so it works the same on every Android version.
 */
public class SpacingTextView extends AppCompatTextView {

	/**
	 * 0 means no gap; MainActivity uses 20, a fifth of a space.
	 */
	private float letterSpacing;
	/**
	 * The text as given, without the inserted gaps. Not initialised here: the superclass
	 * constructor already calls setText before the field initialisers would run.
	 */
	private CharSequence originalText;

	public SpacingTextView(Context context) {
		super(context);
	}

	public SpacingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setLetterSpacing(float letterSpacing) {
		this.letterSpacing = letterSpacing;
		// Rebuilds the shown text with the new gap. Super is not called, so the platform's own
		// letter spacing stays unused.
		setText(originalText);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Kept before the gaps go in, so setLetterSpacing rebuilds from the plain text; getText()
		// returns the spaced text.
		originalText = text;
		if (text == null || text.length() < 2 || letterSpacing <= 0) {
			super.setText(text, type);
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (int i = 0; i < text.length(); i++) {
			builder.append(text.charAt(i));
			if (i < text.length() - 1) {
				// A no-break space keeps a line from wrapping at a gap. At 20, "AB" becomes "A", a
				// space drawn at 0.2 of its width, then "B".
				builder.append('\u00A0');
				builder.setSpan(new ScaleXSpan(letterSpacing / 100f), builder.length() - 1, builder.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// SPANNABLE so that the scale spans are kept.
		super.setText(builder, BufferType.SPANNABLE);
	}
}
