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
 * View laid over the camera preview of the product registration scan; it shows the possible result
 * points the decoder reports (through ViewfinderResultPointCallback) as small dots.
 */
public final class ViewfinderRegistView extends View {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();

  public ViewfinderRegistView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.YELLOW);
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

  @Override
  protected void onDraw(Canvas canvas) {
    synchronized (possibleResultPoints) {
      for (ResultPoint point : possibleResultPoints) {
        canvas.drawCircle(point.getX(), point.getY(), 6.0f, paint);
      }
      // Each batch of points is shown once.
      possibleResultPoints.clear();
    }
  }
}
