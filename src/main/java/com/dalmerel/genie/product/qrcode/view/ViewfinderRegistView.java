package com.dalmerel.genie.product.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * View laid over the camera preview of a QR code scan: a square frame to aim the code into, and
 * the possible result points the decoder reports (through ViewfinderResultPointCallback) as small
 * dots. The preview is shown turned a quarter to portrait, so a point of the landscape frame
 * (setFrameSize) is turned the same way.
 */
public final class ViewfinderRegistView extends View {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
  private int frameWidth;
  private int frameHeight;

  public ViewfinderRegistView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.YELLOW);
    framePaint.setColor(Color.WHITE);
    framePaint.setStyle(Paint.Style.STROKE);
    framePaint.setStrokeWidth(4.0f);
  }

  public void setFrameSize(int width, int height) {
    frameWidth = width;
    frameHeight = height;
  }

  /**
   * Called from the decode thread, so the list is guarded and the view redrawn through
   * postInvalidate.
   */
  public void addPossibleResultPoint(ResultPoint point) {
    synchronized (possibleResultPoints) {
      possibleResultPoints.add(point);
    }
    postInvalidate();
  }

  /**
   * Clears the points and shows the bare frame.
   */
  public void drawViewfinder() {
    synchronized (possibleResultPoints) {
      possibleResultPoints.clear();
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The frame is a centred square, 5/8 of the shorter side. A 800x1280 view gives side 500, left
    // 150, top 390.
    int side = Math.min(getWidth(), getHeight()) * 5 / 8;
    int left = (getWidth() - side) / 2;
    int top = (getHeight() - side) / 2;
    canvas.drawRect(left, top, left + side, top + side, framePaint);
    synchronized (possibleResultPoints) {
      // Until setFrameSize gives a size, points are dropped without drawing. This also keeps the
      // division below off zero.
      if (frameWidth > 0 && frameHeight > 0) {
        for (ResultPoint point : possibleResultPoints) {
          // Turns a landscape point to portrait. Screen x comes from (frameHeight - y), screen y
          // from x, each scaled to the view. With frame 640x480, view 480x640 and point (320,
          // 120), the dot is at (360, 320).
          canvas.drawCircle((frameHeight - point.getY()) * getWidth() / frameHeight,
              point.getX() * getHeight() / frameWidth, 6.0f, paint);
        }
      }
      // Each batch of points is shown once.
      possibleResultPoints.clear();
    }
  }
}
