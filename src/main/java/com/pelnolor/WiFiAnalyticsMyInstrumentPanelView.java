/*
 * Draws a signal-strength gauge as a custom Android view. The parts are a cached dial background,
 * dBm scale labels, a filled sector and a rotated pointer bitmap (both driven by readNumber),
 * three quality words, and a digital readout with the dBm value and a percentage. All geometry is
 * laid out in a 400-unit design space, and each helper maps it to pixels as value * scaleNumber /
 * 400 plus the dx/dy offset. translateNumberToAngle turns readNumber into one canvas angle, which
 * drawSectorShade and drawFinger share. Setters only store values; nothing in the class
 * invalidates itself, so a redraw after a change needs invalidate().
 */
package com.pelnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalmerel.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Each onDraw allocates Paint, Path, Matrix and Bitmap objects and decodes image resources, which
 * this lint suppression allows.
 */
@SuppressLint("DrawAllocation")
public class WiFiAnalyticsMyInstrumentPanelView extends View {
	/**
	 * Shown only when the dBm text is neither "0 dBm" nor "-100 dBm"; see drawDigitalFrameText.
	 */
	private int signalConut; //Signal strength percentage shown under the reading
	/**
	 * Pixel size of the 400-unit design space: 400 maps one unit to one pixel and 200 halves
	 * everything. The dial background is drawn exactly scaleNumber pixels wide.
	 */
	private float scaleNumber; //Zoom
	/**
	 * Added after scaling, so both offsets stay in pixels whatever scaleNumber is.
	 */
	private float dx;//The view is drawn from the left to the offset
	private float dy;//The view is drawn from the top to the offset
	/**
	 * Expected in 0..100. translateNumberToAngle maps it to 145..395 degrees, and
	 * drawDigitalFrameText shows it as readNumber - 100 dBm. So 50 reads -50 dBm with the pointer
	 * straight up.
	 */
	private int readNumber;//Reading that is converted to the pointer angle
	private int numberDbm;// Signal strength

	/**
	 * Decoded in drawOutArcBitmap and reused on later draws; it is decoded again only when it is
	 * null or has been recycled.
	 */
	private Bitmap dial_bg = null;//Cached dial background bitmap

	/**
	 * All three constructors end in initView, so every way of creating or inflating the view
	 * starts from the same defaults.
	 */
	public WiFiAnalyticsMyInstrumentPanelView(Context context) {
		super(context);
		initView();
	}

	public WiFiAnalyticsMyInstrumentPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public WiFiAnalyticsMyInstrumentPanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**Get signal strength percentage*/
	public int getSignalConut() {
		return signalConut;
	}

	/**Set signal strength percentage*/
	public void setSignalConut(int signalConut) {
		this.signalConut = signalConut;
	}

	/**Get scale value*/
	public float getScaleNumber() {
		return scaleNumber;
	}

	/**Set scale value*/
	public void setScaleNumber(float scaleNumber) {
		// Takes effect only on the next onDraw, because this setter does not invalidate the view.
		this.scaleNumber = scaleNumber;
	}

	/**Get dx value*/
	public float getDx() {
		return dx;
	}

	/**Set dx value*/
	public void setDx(float dx) {
		this.dx = dx;
	}

	/**Get dy value*/
	public float getDy() {
		return dy;
	}

	/**Set dy value*/
	public void setDy(float dy) {
		this.dy = dy;
	}

	/**Get readNumber value*/
	public int getReadNumber() {
		return readNumber;
	}

	/**Set readNumber value*/
	public void setReadNumber(int readNumber) {
		// Values above 100 make translateNumberToAngle return 0; see there.
		this.readNumber = readNumber;
	}

	/**Get numberDbm value*/
	public int getNumberDbm() {
		return numberDbm;
	}
	/**Set numberDbm value */
	public void setNumberDbm(int numberDbm) {
		this.numberDbm = numberDbm;
	}

	/**Initialization object's attribute*/
	private void initView() {
		// With scale 400 and offsets 50/40, the dial background spans x 50..450. The view
		// therefore needs about 450 px of width to show it whole at the defaults.
		scaleNumber = 400;
		dx = 50;
		dy = 40;
		readNumber = 0;
		numberDbm = 0;
	}

	/**Called when the view should render its content*/
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.RED);
		// The draw filter turns on anti-aliasing and bitmap filtering for the draws that follow on
		// this canvas, including the scaled and rotated bitmaps below.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		float distanceX = 20;// distanceX: the inner arc relative to the external
		// arc boundary spacing value
		float distanceY = 20;// distanceY: the inner arc relative to the external
		// arc boundary spacing value
		float sectorRadius = 160;// SectorRadius: the radius of fan shaped

		// 1. The external annulus bitmap drawing
		drawOutArcBitmap(canvas, scaleNumber, dx, dy);
		// 2. The graduated scale is drawn values
		drawGraduationString(canvas, scaleNumber, distanceX, distanceY, dx, dy,
				sectorRadius);
		// 3. According to the input parameters, calculates the pointer angle
		float angle = translateNumberToAngle(readNumber);
		// 4. The fan portion drawing
		drawSectorShade(canvas, scaleNumber, distanceX, distanceY, dx, dy,
				sectorRadius, angle);
		// 5. Internal small circular bitmap drawing
		drawInnerPointBitmap(canvas, scaleNumber, dx, dy);
		// 6. Drawing are excellent, good, bad words;
		drawIndicatorsText(canvas, scaleNumber, dx, dy, distanceX, distanceY,
				sectorRadius);
		// 7. Digital frame of the bitmap drawing
		drawDigitalFrame(canvas, scaleNumber, dx, dy, distanceX, distanceY,
				sectorRadius);
		// 8. The pointer Bitmap projecting
		drawFinger(canvas, scaleNumber, angle, sectorRadius + distanceX,
				sectorRadius + distanceY, dx, dy);
		// 9. The digital frame of the corresponding text paint;
		drawDigitalFrameText(canvas, scaleNumber, readNumber, dx, dy);
	}

	/**Paint the excellent, good,poor words; (Paint words)*/
	private void drawIndicatorsText(Canvas canvas, float scaleNumber, float dx,
									float dy, float distanceX, float distanceY, float sectorRadius) {
		// Dial center in pixels; with scale 400 and the default offsets it is (50 + 180, 40 + 180)
		// = (230, 220).
		float centerDx = dx + (distanceX + sectorRadius) * scaleNumber
				/ 400f;
		float centerDy = dy + (distanceY + sectorRadius) * scaleNumber
				/ 400f;
		Paint p = new Paint();
		p.setAntiAlias(true);
		// 18 px at scale 400. One paint serves all three words and only its color changes between
		// them.
		p.setTextSize(0.045f * scaleNumber);
		// 1. Painting poor words
		{
			p.setColor(Color.rgb(192, 0, 0));
			Path pathToDrawPoor = new Path();
			// The path runs upward, from 30 units below center to 60 above, so drawTextOnPath sets
			// this word vertically, reading bottom to top, 100 units left of center.
			pathToDrawPoor.moveTo(centerDx - 100 * scaleNumber
					/ 400f, centerDy + 30 * scaleNumber
					/ 400f);
			pathToDrawPoor.lineTo(centerDx - 100 * scaleNumber
					/ 400f, centerDy - 60 * scaleNumber
					/ 400f);
			String str = getResources().getString(
					R.string.wifi_analytics_strength_poor);
			canvas.drawTextOnPath(str, pathToDrawPoor, 0, 0, p);
		}
		// 2. Painting excellent words
		{
			p.setColor(Color.rgb(0, 176, 80));
			Path pathToDrawBEST = new Path();
			// This path runs downward, so the word reads top to bottom, 100 units right of center.
			pathToDrawBEST.moveTo(centerDx + 100 * scaleNumber
					/ 400f, centerDy - 10 * scaleNumber
					/ 400f);
			pathToDrawBEST.lineTo(centerDx + 100 * scaleNumber
					/ 400f, centerDy + 80 * scaleNumber
					/ 400f);
			String str = getResources().getString(
					R.string.wifi_analytics_strength_best);
			canvas.drawTextOnPath(str, pathToDrawBEST, 0, 0, p);
		}

		// 3. Paint the good words
		{
			p.setColor(Color.rgb(146, 208, 80));
			Path pathToDrawGood = new Path();
			// Horizontal path 100 units above center, starting slightly left of the center line.
			pathToDrawGood.moveTo(centerDx - 21 * scaleNumber
					/ 400f, centerDy - 100 * scaleNumber
					/ 400f);
			pathToDrawGood.lineTo(centerDx + 60 * scaleNumber
					/ 400f, centerDy - 100 * scaleNumber
					/ 400f);
			String str = getResources().getString(
					R.string.wifi_analytics_strength_good);
			canvas.drawTextOnPath(str, pathToDrawGood, 0, 0, p);
		}
	}

	/**Translated to the corresponding angle according to the signal strength*/
	private float translateNumberToAngle(int t) {
		// Angles follow the Canvas convention, clockwise from the positive x axis. So 145 is lower
		// left, 270 straight up and 395 (35 past a full turn) lower right. A reading of 0 returns
		// 145, the empty-dial start.
		float angle = 145;// Angle
		// In the two outer bands the slope is 13.157895 / 5 ≈ 2.6316 degrees per unit. The two
		// middle bands use 13.157895 / 2 * 5 / 15 ≈ 2.1930, so 35..65 takes less arc per unit than
		// the ends.
		float angleCeilPaintDbm = 13.157895f;// Angle of one scale step
		if (t != 0) {
			// Worked values: t = 35 gives about 237.1, t = 50 gives 270.0, t = 65 about 302.9 and
			// t = 100 exactly 395.0. The range 0..100 therefore sweeps 250 degrees, 125 on each
			// side of the top.
			if (t <= 35 && t > 0) {
				angle = angle + (t * angleCeilPaintDbm / 5);
			} else if (t <= 50) {
				// Each later band starts from the full total of the bands before it, so the
				// mapping is continuous at 35, 50 and 65.
				angle = angle + 35 * angleCeilPaintDbm / 5
						+ (t - 35) * (angleCeilPaintDbm / 2 * 5 / 15);
			} else if (t <= 65) {
				angle = angle + 35 * angleCeilPaintDbm / 5
						+ 15 * (angleCeilPaintDbm / 2 * 5 / 15)
						+ (t - 50) * (angleCeilPaintDbm / 2 * 5 / 15);
			} else if (t <= 100) {
				angle = angle + 35 * angleCeilPaintDbm / 5
						+ 15 * (angleCeilPaintDbm / 2 * 5 / 15)
						+ 15 * (angleCeilPaintDbm / 2 * 5 / 15)
						+ (t - 65) * angleCeilPaintDbm / 5;
			} else {
				// Above 100 a message is printed and the result is 0. Callers still draw with it:
				// drawSectorShade gives a 215-degree sweep for 0, and drawFinger uses its 0
				// branch.
				System.out.println("Digital illegal.");
				angle = 0;
			}
		}
		return angle;
	}
	/** Called to determine the size  */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// setMeasuredDimension replaces what super.onMeasure set. Each dimension takes the spec's
		// size in every mode, so wrap_content fills all the room the parent offers and the size
		// does not follow scaleNumber.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMeasure = measure(widthMeasureSpec);
		int heightMeasure = measure(heightMeasureSpec);
		// Configure the width and height of the view
		setMeasuredDimension(widthMeasure, heightMeasure);
	}

	/** Returns the size of the measure spec, whatever its mode */
	private int measure(int measureSpec) {
		return MeasureSpec.getSize(measureSpec);
	}

	/**Graduated paint, including the raw data indication strength, values, dBm*/
	private void drawGraduationString(Canvas canvas, float scaleNumber,
									  float distanceX, float distanceY, float dx, float dy,
									  float sectorRadius) {
		// Labels sit at fixed design-space offsets around the dial center. They climb the left
		// side from -95 at the lower left through -85, -75 and -65 to -50 at the top, then descend
		// the right side through -35, -25 and -15 to -5, with a dBm unit under each end.
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.BLACK);
		// 10 px at scale 400, so the labels keep the same size relative to the dial when
		// scaleNumber changes.
		p.setTextSize(0.025f * scaleNumber);
		canvas.drawText("dBm",
				scaleNumber * (distanceX - 3) / 400f + dx, scaleNumber
						* (distanceY + sectorRadius + 85) / 400f + dy, p);
		canvas.drawText("dBm",
				scaleNumber * (2 * sectorRadius + distanceX - 16) / 400f
						+ dx, scaleNumber
						* (distanceY + sectorRadius + 85) / 400f + dy, p);
		canvas.drawText("-95",
				scaleNumber * (distanceX - 10) / 400f + dx, scaleNumber
						* (distanceY + sectorRadius + 55) / 400f + dy, p);
		canvas.drawText("-5", scaleNumber * (2 * sectorRadius + distanceX - 0)
						/ 400f + dx, scaleNumber
						* (distanceY + sectorRadius + 55) / 400f + dy, p);
		canvas.drawText("-85",
				scaleNumber * (distanceX - 18) / 400f + dx, scaleNumber
						* (distanceY + sectorRadius - 12) / 400f + dy, p);
		canvas.drawText("-15", scaleNumber * (2 * sectorRadius + distanceX + 5)
						/ 400f + dx, scaleNumber
						* (distanceY + sectorRadius - 12) / 400f + dy, p);
		canvas.drawText("-75",
				scaleNumber * (2 + distanceX) / 400f + dx, scaleNumber
						* (distanceY + sectorRadius - 77) / 400f + dy, p);
		canvas.drawText("-25", scaleNumber * (2 * sectorRadius + distanceX - 15)
						/ 400f + dx, scaleNumber
						* (distanceY + sectorRadius - 77) / 400f + dy, p);
		canvas.drawText("-65",
				scaleNumber * (60 + distanceX) / 400f + dx, scaleNumber
						* (distanceY + sectorRadius - 138) / 400f + dy, p);
		canvas.drawText("-35", scaleNumber
						* (2 * sectorRadius + distanceX - 72) / 400f + dx,
				scaleNumber * (distanceY + sectorRadius - 138) / 400f
						+ dy, p);
		// Example at scale 400 with default offsets: x = 171.5 + 50 = 221.5 and y = 12 + 40 = 52.
		// The top label thus starts just left of the center line at 230 and sits above the arc.
		canvas.drawText("-50", scaleNumber
						* (distanceX + sectorRadius - 8.5f) / 400f + dx,
				scaleNumber * (distanceY - 8) / 400f + dy, p);
	}
	/**Through the resource ID to obtain the byte array*/
	private byte[] getResourceBytes(int id) throws Exception {
		// Returns null when id is 0, or when reading throws, because the exception is caught and
		// buffer stays unset.
		byte[] buffer = null;
		{
			if (id != 0) {
				InputStream is = getResources().openRawResource(id);
				ByteArrayOutputStream baos = null;
				try {
					{
						baos = new ByteArrayOutputStream();
						byte[] b = new byte[1024];
						int len = 0;
						// Copies the raw resource in 1024-byte chunks until read returns -1 at end
						// of stream, writing only the len bytes each read actually filled.
						while ((len = is.read(b, 0, 1024)) != -1) {
							baos.write(b, 0, len);
							baos.flush();
						}
						buffer = baos.toByteArray();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					{
						// Both streams are closed in finally even after a read failure. An
						// exception from close is not caught here and reaches the caller through
						// throws Exception.
						if (baos != null) {
							baos.close();
						}
						{
							if (is != null) {
								is.close();
							}
						}
					}
				}
			}
		}
		return buffer;
	}

	/**Draw the outer ring bitmap*/
	private void drawOutArcBitmap(Canvas canvas, float scaleNumber, float dx,
								  float dy) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// This first decode reads only the image size, which sets the scale so the drawn dial
			// comes out exactly scaleNumber pixels wide.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(),
					R.drawable.wifi_analytics_adapter_speed_range_badge, opt);
			int width = opt.outWidth;
			int height = opt.outHeight;
			float scaleWidht = scaleNumber / width;
			// Both factors divide by the width, so the height is scaled by the same ratio and the
			// aspect ratio is kept; a 200 x 150 image at scale 400 becomes 400 x 300.
			float scaleHeight = scaleNumber / width;
			opt.inJustDecodeBounds = false;
			// Decoding happens only when there is no usable cached bitmap, so ordinary redraws
			// reuse dial_bg without touching the resource.
			if (null == dial_bg || (null != dial_bg && dial_bg.isRecycled())) {
				Bitmap tempBitmap = BitmapFactory.decodeResource(getContext()
								.getResources(),
						R.drawable.wifi_analytics_adapter_speed_range_badge, opt);
				if (null != tempBitmap) {
					if (dial_bg != null && !dial_bg.isRecycled()) {
						dial_bg.recycle();
					}
					dial_bg = tempBitmap;
				}
			}
			Paint p = new Paint();
			p.setAntiAlias(true);
			// With a null source rectangle, drawBitmap stretches the whole bitmap into this scaled
			// rectangle, shifted by dx and dy.
			RectF dst = new RectF(dx, dy,
					width * scaleWidht + dx, height * scaleHeight + dy);
			canvas.drawBitmap(dial_bg, null, dst, p);
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

	}

	/**Draw the section
	 * @param sectorRadius
	 * radius used to build the rectangle passed to drawArc()
	 * @param angle
	 * pointer angle; the sweep of drawArc() runs from <code>startAngle</code> to it
	 * 	 */
	private void drawSectorShade(Canvas canvas, float scaleNumber,
								 float distanceX, float distanceY, float dx, float dy,
								 float sectorRadius, float angle) {
		Paint p = new Paint();
		float startAngle = 145;// Starting angle, the <code>startAngle</code> of drawArc()
		float endAngel = 0;//Sweep angle
		float sectorWidthAndLength = 12;
		// At scale 400 the oval runs from (32, 32) to (328, 328) in design units plus dx/dy. That
		// is a circle of radius 148 about the dial center, inset 12 units from the 160-unit
		// radius.
		RectF avl = new RectF(scaleNumber
				* (distanceX + sectorWidthAndLength) / 400f + dx,
				scaleNumber * (distanceY + sectorWidthAndLength) / 400f
						+ dy, scaleNumber
				* (2 * sectorRadius + distanceX - sectorWidthAndLength)
				/ 400f + dx, scaleNumber
				* (2 * sectorRadius + distanceY - sectorWidthAndLength)
				/ 400f + dy);
		// (Float Left, float Top, float Right, float Bottom) to determine the rectangular
		// internal rectangular wherein the ellipse around the inscribed arc is drawn
		p.setColor(0xFF403091);
		p.setAntiAlias(true);
		// 0..35 is the wrapped form of 360..395, so both give the same sweep; angle 35 and angle
		// 395 each give 250, the full dial.
		if (angle <= 35 && angle >= 0) {
			endAngel = 360 + angle - startAngle;
		} else if (angle <= 395 && angle >= 145) {
			// Example: readNumber 50 gives angle 270 and a sweep of 125, which fills from the
			// lower left up to the top.
			endAngel = angle - startAngle;
		} else {
			System.out.println("Angle must is "
					+ "be>=0&&be<=35||be>=145&&be<395");
			return;
		}
		// useCenter true closes the arc through the center, so with Paint's default fill style
		// this draws a filled pie slice rather than an outline.
		canvas.drawArc(avl, startAngle, endAngel, true, p);
	}

	/**Draw a small circle bitmap, Pointer to the conversion process in the center part*/
	private void drawInnerPointBitmap(Canvas canvas, float scaleNumber,
									  float dx, float dy) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		byte[] bitmapBytes = null;
		Bitmap src = null;
		Bitmap newbmp = null;
		int width = 0;
		int height = 0;
		Matrix martix = null;
		try {
			// The raw bytes are read once and decoded twice, first for bounds only and then for
			// pixels.
			bitmapBytes = this
					.getResourceBytes(R.drawable.wifi_analytics_adapter_speed_point);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, opt);
		width = opt.outWidth;
		height = opt.outHeight;
		martix = new Matrix();
		// Both factors use the width, so the scale is uniform and the point image becomes 73/80 of
		// scaleNumber wide, 365 px at scale 400.
		float scaleWidht = ((float) 73 / 80) * scaleNumber / width;
		float scaleHeight = ((float) 73 / 80) * scaleNumber / width;
		martix.postScale(scaleWidht, scaleHeight);
		opt.inJustDecodeBounds = false;
		if (bitmapBytes != null && bitmapBytes.length > 0) {
			// createBitmap with the matrix and filtering produces the scaled copy. Both it and the
			// source are recycled after drawing, so the image is decoded again on every onDraw.
			src = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
			newbmp = Bitmap.createBitmap(src, 0, 0, width, height, martix,
					true);
		}
		Paint p = new Paint();
		p.setAntiAlias(true);
		if (newbmp != null) {
			// Placed at the left offset and scaleNumber / 80 below dy, which is 5 px at scale 400.
			canvas.drawBitmap(newbmp, dx,
					scaleNumber * 1 / 80 + dy, p);
		}
		if (null != newbmp) {
			newbmp.recycle();
		}
		if (src != null) {
			src.recycle();
		}
	}

	/**The pointer projecting*/
	private void drawFinger(Canvas canvas, float scaleNumber,  float angle,
							float sectorRadiusXY, float sectorRadiusXK, float dx, float dy) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		byte[] bitmapBytes = null;
		try {
			bitmapBytes = this
					.getResourceBytes(R.drawable.wifi_analytics_adapter_speed_zhi_zhen);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, opt);
		int width = opt.outWidth;
		int height = opt.outHeight;
		Matrix martix = new Matrix();
		// The pointer is scaled to 0.45 of scaleNumber wide (180 px at scale 400), keeping its
		// aspect ratio, and then rotated by the gauge angle.
		float scaleWidht = 0.45f * scaleNumber / width;
		float scaleHeight = 0.45f * scaleNumber / width;
		martix.postScale(scaleWidht, scaleHeight);// Scaling
		// postRotate turns about the origin, and createBitmap returns a bitmap sized to the
		// rotated bounds, so its top-left corner shifts as the angle changes. The branches below
		// make up for that shift.
		martix.postRotate(angle);//Angle
		opt.inJustDecodeBounds = false;
		Bitmap src = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
		Bitmap newbmp = Bitmap.createBitmap(src, 0, 0, width, height, martix,
				true);
		Paint p = new Paint();
		p.setAntiAlias(true);
		// Each branch subtracts a fixed design-unit offset from the dial center (sectorRadiusXY,
		// sectorRadiusXK). The first upper bound the angle does not exceed picks the branch, so
		// each band covers the range above the previous bound up to its own.
		if (angle >= 0 && angle <= 395) {
			// Draw the pointer
			if (angle == 0 || angle == 360) {
				// 0 and 360 share one position, 14 design units up and left of the center.
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 14)
								/ 400f + dy, p);
			}else if (angle <= 5) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 1) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 1)
								/ 400f + dy, p);
			}else if (angle <= 10) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 2) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 2)
								/ 400f + dy, p);
			}else if (angle <= 20) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 4) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 2)
								/ 400f + dy, p);
			}else if (angle <= 35) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 6) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 5)
								/ 400f + dy, p);
			}else if (angle < 145) {
				// An angle above 35 and below 145 lies outside both dial ranges, so the method
				// prints a message and draws nothing.
				System.out.println("Angle must is " + "be>=0&&be<=35||be>=145&&be<=360");
				return;
			}else if (angle == 145) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 134) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 10)
								/ 400f + dy, p);
			}else if (angle <= 150) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 135) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 8)
								/ 400f + dy, p);
			}else if (angle <= 155) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 145) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 8)
								/ 400f + dy, p);
			}else if (angle <= 160) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 148) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 8)
								/ 400f + dy, p);
			}else if (angle <= 165) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 152) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 8)
								/ 400f + dy, p);
			}else if (angle <= 180 ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 152) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 5)
								/ 400f + dy, p);
			}else if (angle <= 182.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 152) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 12)
								/ 400f + dy, p);
			}else if (angle <= 185  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 152) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 20)
								/ 400f + dy, p);
			}else if (angle <= 187.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 152) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 28)
								/ 400f + dy, p);
			}else if (angle <= 190  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 152) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 32)
								/ 400f + dy, p);
			}else if (angle <= 195  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 150) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 40)
								/ 400f + dy, p);
			}else if (angle <= 196.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 150) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 50)
								/ 400f + dy, p);
			}else if (angle <= 198  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 148) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 55)
								/ 400f + dy, p);
			}else if (angle <= 200  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 146) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 61)
								/ 400f + dy, p);
			}else if (angle <= 203  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 145) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 68)
								/ 400f + dy, p);
			}else if (angle <= 205  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 142) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 75)
								/ 400f + dy, p);
			}else if (angle <= 207  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 139) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 80)
								/ 400f + dy, p);
			}else if (angle <= 210  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 137) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 85)
								/ 400f + dy, p);
			}else if (angle <= 213  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 134) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 93)
								/ 400f + dy, p);
			}else if (angle <= 215  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 129) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 97)
								/ 400f + dy, p);
			}else if (angle <= 217.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 124) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 103)
								/ 400f + dy, p);
			}else if (angle <= 220  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 122) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 108)
								/ 400f + dy, p);
			}else if (angle <= 222.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 118) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 112)
								/ 400f + dy, p);
			}else if (angle <= 225  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 113) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 117)
								/ 400f + dy, p);
			}else if (angle <= 227.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 110) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 125)
								/ 400f + dy, p);
			}else if (angle <= 230  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 103) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 125)
								/ 400f + dy, p);
			}else if (angle <= 232.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 99) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 128)
								/ 400f + dy, p);
			}else if (angle <= 235  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 93) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 133)
								/ 400f + dy, p);
			}else if (angle <= 237.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 87) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 135)
								/ 400f + dy, p);
			}else if (angle <= 240  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 80) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 140)
								/ 400f + dy, p);
			}else if (angle <= 242.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 78) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 145)
								/ 400f + dy, p);
			}else if (angle <= 245  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 68) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 145)
								/ 400f + dy, p);
			}else if (angle <= 247.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 65) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 148)
								/ 400f + dy, p);
			}else if (angle <= 250  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 56) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 148)
								/ 400f + dy, p);
			}else if (angle <= 252.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 52) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 150)
								/ 400f + dy, p);
			}else if (angle <= 255  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 42) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 152)
								/ 400f + dy, p);
			}else if (angle <= 257.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 35) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 152)
								/ 400f + dy, p);
			}else if (angle <= 260  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 29) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 152)
								/ 400f + dy, p);
			}else if (angle <= 262.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 24) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 153)
								/ 400f + dy, p);
			}else if (angle <= 265  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 13) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 153)
								/ 400f + dy, p);
			}else if (angle <= 267.5f  ) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 11) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 152)
								/ 400f + dy, p);
			}else if (angle <= 270  ) {
				// Worked example: readNumber 50 gives angle 270, which lands here after passing
				// 267.5. At scale 400 the bitmap's top-left is then (166 + dx, 13 + dy).
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 152)
								/ 400f + dy, p);
			}else if (angle <= 285) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 2) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 151)
								/ 400f + dy, p);
			}else if (angle <= 290) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 4) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 147)
								/ 400f + dy, p);
			}else if (angle <= 295) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 4) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 142)
								/ 400f + dy, p);
			}else if (angle <= 300) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 4) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 136)
								/ 400f + dy, p);
			}else if (angle <= 305) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 5) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 128)
								/ 400f + dy, p);
			}else if (angle <= 307.5f) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 5) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 126)
								/ 400f + dy, p);
			}else if (angle <= 310) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 5) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 120)
								/ 400f + dy, p);
			}else if (angle <= 312.5f) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 5) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 118)
								/ 400f + dy, p);
			}else if (angle <= 315) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 5) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 113)
								/ 400f + dy, p);
			}else if (angle <= 317.5f) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 5) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 110)
								/ 400f + dy, p);
			}else if (angle <= 320) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 5) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 102)
								/ 400f + dy, p);
			}else if (angle <= 325) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 5) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15- 93)
								/ 400f + dy, p);
			}else if (angle <= 327.5f) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 5) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 89)
								/ 400f + dy, p);
			}else if (angle <= 330) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 5) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 80)
								/ 400f + dy, p);
			}else if (angle <= 332.5f) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 4) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 74)
								/ 400f + dy, p);
			}else if (angle <= 335) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 4) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 68)
								/ 400f + dy, p);
			}else if (angle <= 337.5f) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 3) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 63)
								/ 400f + dy, p);
			}else if (angle <= 340) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 3) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 56)
								/ 400f + dy, p);
			}else if (angle <= 342.5) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 2) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 47)
								/ 400f + dy, p);
			}else if (angle <= 345) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 2) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 40)
								/ 400f + dy, p);
			}else if (angle <= 348) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 1) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 34)
								/ 400f + dy, p);
			}else if (angle <= 350) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14 - 1) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 29)
								/ 400f + dy, p);
			}else if (angle <= 352.5f) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 24)
								/ 400f + dy, p);
			}else if (angle <= 355) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 13)
								/ 400f + dy, p);
			}else if (angle < 360) {
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 8)
								/ 400f + dy, p);
			}else if (angle <= 395) {
				// Angles past 360, the wrapped right end of the dial, reuse the offset of the band
				// just below 360.
				canvas.drawBitmap(newbmp, scaleNumber
						* (sectorRadiusXY - 14) / 400f + dx,
						scaleNumber * (sectorRadiusXK - 15 - 8)
								/ 400f + dy, p);
			}
		} else {
			System.out.println("Angle must is " + "be>=0&&be<=35||be>=145&&be<=360");
			return;
		}
		// Both bitmaps are released after each draw, so every frame decodes the pointer again from
		// its bytes.
		if (null != newbmp) {
			newbmp.recycle();
		}
		if (src != null) {
			src.recycle();
		}
	}

	/**Digital frame of the bitmap drawing */
	private void drawDigitalFrame(Canvas canvas, float scaleNumber, float dx,
								  float dy, float distanceX, float distanceY, float sectorRadius) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		byte[] bitmapBytes = null;
		try {
			bitmapBytes = getResourceBytes(R.drawable.wifi_analytics_adapter_speed_digal_frame);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, opt);
		int width = opt.outWidth;
		int height = opt.outHeight;
		Matrix martix = new Matrix();
		// The frame is scaled to 32/80 = 0.4 of scaleNumber wide, 160 px at scale 400, with the
		// height following the same ratio.
		float scaleWidht = ((float) 32 / 80) * scaleNumber / width;
		float scaleHeight = ((float) 32 / 80) * scaleNumber / width;
		martix.postScale(scaleWidht, scaleHeight);
		opt.inJustDecodeBounds = false;
		Bitmap src = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
		Bitmap newbmp = Bitmap.createBitmap(src, 0, 0, width, height, martix,
				true);
		Paint p = new Paint();
		p.setAntiAlias(true);
		// At scale 400 the frame sits at design (100, 205), below the dial center.
		// drawDigitalFrameText later writes the dBm value over it.
		canvas.drawBitmap(newbmp, scaleNumber * (80 + distanceX)
						/ 400f + dx,
				scaleNumber * (distanceY + sectorRadius + 25) / 400f
						+ dy, p);
		if (null != newbmp) {
			newbmp.recycle();
		}
		if (src != null) {
			src.recycle();
		}
	}

	/**Draw the progress of the text*/
	@SuppressWarnings("unused")
	private void drawProgressBarText(Canvas canvas, float scaleNumber,
									 int signalDbmValue, float dx, float dy) {
		// Only 0..100 is drawn; other values print a message and draw nothing. At scale 400 the
		// text starts at (90, 445) plus the offsets.
		if (signalDbmValue >= 0 && signalDbmValue <= 100) {
			String str = new String("Signal Strength-" + signalDbmValue
					+ " dBm");
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(Color.BLACK);
			p.setTextSize(0.0375f * scaleNumber);
			canvas.drawText(str, 0.225f * scaleNumber + dx, 1.1125f
					* scaleNumber + dy, p);
		} else {
			System.out.println("signal strength value must " + "be>=0&&be<=100");
		}
	}
	/**Digital paint*/
	private void drawDigitalFrameText(Canvas canvas, float scaleNumber, int num,
									  float dx, float dy) {
		// The value shown is num - 100. Java evaluates the expression left to right, so the
		// subtraction happens before concatenation: 50 gives "-50 dBm" and 0 gives "-100 dBm".
		String str = "0 dBm";
		if (num != 100) {
			str = num - 100 + " dBm";
		}
		Paint p1 = new Paint();
		p1.setAntiAlias(true);
		p1.setColor(Color.WHITE);
		p1.setTextSize(0.0625f * scaleNumber);
		int j = str.length();
		// Longer strings start further left so the value stays roughly centered in the frame. "0
		// dBm" (5 characters) starts at 0.37 of scaleNumber and "-100 dBm" (8 characters) at
		// 0.3125.
		if (j == 5) {
			canvas.drawText(str, 0.37f * scaleNumber + dx,
					0.6f * scaleNumber + dy, p1);
		} else if (j == 6) {
			canvas.drawText(str, 0.35f * scaleNumber + dx,
					0.6f * scaleNumber + dy, p1);
		} else if (j == 7) {
			canvas.drawText(str, 0.325f * scaleNumber + dx,
					0.6f * scaleNumber + dy, p1);
		} else if (j == 8) {
			canvas.drawText(str, 0.3125f * scaleNumber + dx,
					0.6f * scaleNumber + dy, p1);
		} else {
			canvas.drawText(str, 0.3f * scaleNumber + dx,
					0.6f * scaleNumber + dy, p1);
		}

		Paint p2 = new Paint();
		p2.setAntiAlias(true);
		p2.setColor(Color.BLACK);
		p2.setTextSize(0.04f * scaleNumber);
		// The percentage line shows signalConut except at the two ends. num 100 ("0 dBm") shows "0
		// %", and num 0 ("-100 dBm") computes 0 * 100 / 80 = 0, which also shows "0 %".
		if (str.equals("0 dBm")) {
			canvas.drawText("0 %", 0.4125f
					* scaleNumber + dx, 0.7625f * scaleNumber + dy, p2);
		} else if (str.equals("-100 dBm")) {
			canvas.drawText(num * 100 / 80 + " %",
					0.4125f * scaleNumber + dx, 0.7625f * scaleNumber + dy, p2);
		} else {
			canvas.drawText(getSignalConut() + " %", 0.4125f
					* scaleNumber + dx, 0.7625f * scaleNumber + dy, p2);
		}
	}

}
