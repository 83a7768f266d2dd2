/*
 * Adapts ZXing's ResultPointCallback so that candidate points reported by the decoder reach a
 * ViewfinderRegistView.
 */
package com.dalmerel.genie.product.qrcode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Passes each possible result point found to the viewfinder view.
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

  /**
   * Set once in the constructor; every reported point goes to this same view.
   */
  private final ViewfinderRegistView viewfinderView;

  public ViewfinderResultPointCallback(ViewfinderRegistView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}
