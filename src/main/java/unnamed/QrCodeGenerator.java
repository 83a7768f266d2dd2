package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QrCodeGenerator {

	// 图片边长(像素)
	private static final int SIZE = 400;

	/**
	 * Encodes the text as a square black-on-white QR code bitmap. UTF-8 is used so SSIDs and
	 * passwords outside ASCII survive the scan.
	 * @param content 二维码内容
	 * @return 二维码图片
	 */
	public static Bitmap generate(String content) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// One module of quiet zone instead of ZXing's default of four, so the code fills more of
		// the 400 pixels.
		hints.put(EncodeHintType.MARGIN, 1);
		// Throws WriterException when the content does not fit a QR code; ZXing rejects empty
		// content with an IllegalArgumentException.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);

		// The matrix can come out larger than SIZE when the code needs more modules, so the bitmap
		// takes the matrix size.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// get takes the column first, then the row.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
