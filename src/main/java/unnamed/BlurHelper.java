package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a screen capture for the frosted background behind the main screen's top view. A plain
 * box blur run across the rows and then the columns, on a copy scaled down to a quarter, which
 * also softens the picture and keeps the work small.
 */
public class BlurHelper {

	/**
	 * Both the scale-down factor and the smallest side accepted; a smaller source gives null.
	 */
	private static final int SCALE = 4;

	/**
	 * Returns a new bitmap, a quarter of the source size, or null if the source is empty. The
	 * source is left as it is. radius is in pixels of the scaled copy.
	 */
	public static Bitmap blur(Context context, Bitmap source, int radius) {
		// A side under 4 pixels would scale to 0, and createScaledBitmap throws on a zero size.
		if (source == null || source.getWidth() < SCALE || source.getHeight() < SCALE) {
			return null;
		}
		// Integer division, e.g. 1082x1920 becomes 270x480; up to 3 edge pixels are dropped.
		int width = source.getWidth() / SCALE;
		int height = source.getHeight() / SCALE;
		Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] buffer = new int[pixels.length];
		// Rows into buffer, then columns back into pixels.
		boxBlur(pixels, buffer, width, height, radius, 1, width);
		// Same routine with length and lines swapped: a step of width walks down a column.
		boxBlur(buffer, pixels, height, width, radius, width, 1);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		// createScaledBitmap can return the source itself, which belongs to the caller and must
		// not be recycled.
		if (bitmap != source) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * Averages each pixel with its neighbours up to radius away along one direction. A line has
	 * length pixels, step apart; lines start lineStep apart. Edges repeat the outermost pixel.
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
		// E.g. radius 3 gives a window of 7 pixels; radius 0 copies the line unchanged.
		int window = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int c = in[start + clamp(i, length) * step];
				a += c >>> 24;
				r += (c >> 16) & 0xFF;
				g += (c >> 8) & 0xFF;
				b += c & 0xFF;
			}
			for (int i = 0; i < length; i++) {
				// Integer division, so each channel average rounds down.
				out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
				// The window slides: i - radius leaves and i + radius + 1 enters, so the sums are
				// ready for i + 1.
				int leaving = in[start + clamp(i - radius, length) * step];
				int entering = in[start + clamp(i + radius + 1, length) * step];
				a += (entering >>> 24) - (leaving >>> 24);
				r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
				g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
				b += (entering & 0xFF) - (leaving & 0xFF);
			}
		}
	}

	private static int clamp(int index, int length) {
		return index < 0 ? 0 : (index >= length ? length - 1 : index);
	}
}
