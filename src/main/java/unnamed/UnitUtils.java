package unnamed;

import android.content.Context;

/**
 * Converts dp to pixels for the screens' drawing code. The conversion itself is
 * DeviceInfo.contextFloatDpToPx (density times dp, rounded to the nearest pixel).
 */
public class UnitUtils {

    public static int dp2px(Context context, float dp) {
        return DeviceInfo.contextFloatDpToPx(context, dp);
    }

    /**
     * This is the same conversion as dp2px: at density 2.0, 1.3 dp is 2.6, giving 3 pixels.
     */
    public static int dpToPx(Context context, float dp) {
        return DeviceInfo.contextFloatDpToPx(context, dp);
    }
}
