/*
 * Gallery whose selected item, when it is a MyImageView, can be pinch-zoomed, double-tap zoomed
 * and panned, while a swipe still moves to the neighbouring item. A touch listener set in the
 * two-argument constructor tracks the two-finger span. onScroll decides on each drag step whether
 * the gallery scrolls or the image pans. onTouchEvent feeds a GestureDetector for double taps,
 * pauses and restarts the activity's gallery timer, and on release slides the image back
 * vertically. Each handler re-reads getSelectedView into the shared imageView field and compares
 * the scaled image with ImageTelroTorActivity.linear's width and height.
 */
package com.telrotor;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class SmallMyGallery extends Gallery
{

    /**
     * Overwritten from getSelectedView by each handler before use, so no handler depends on a
     * value another one left behind.
     */
    private MyImageView            imageView;
    /**
     * Double-tap detector that receives every event passed to onTouchEvent.
     */
    private GestureDetector        gestureScanner;
    
    public SmallMyGallery(Context context)
    {
        super(context);
    }
    
    public SmallMyGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    /**
     * Creates gestureScanner for onTouchEvent and installs the pinch-zoom touch listener.
     */
    public SmallMyGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        gestureScanner = new GestureDetector(new MySimpleGesture());
        this.setOnTouchListener(new android.view.View.OnTouchListener()
        {
            // Finger span when the pinch began. It is reset to 0 on each ACTION_DOWN, and 0 means
            // the first two-finger move still has to record it.
            float baseValue;
            // Image scale at ACTION_DOWN; the pinch ratio multiplies this instead of the live
            // scale, so successive moves don't compound.
            float originalScale;
            
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                View view = SmallMyGallery.this.getSelectedView();
                
                if (view instanceof MyImageView)
                {
                    
                    imageView = (MyImageView) view;
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        baseValue = 0;
                        originalScale = imageView.getScale();
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        if (event.getPointerCount() == 2)
                        {
                            float x = event.getX(0) - event.getX(1);
                            float y = event.getY(0) - event.getY(1);
                            float value = (float) Math.sqrt(x * x + y * y);// 计算两点的距离
                            if (baseValue == 0)
                            {
                                baseValue = value;
                            }
                            else
                            {
                                float scale = value / baseValue;// 当前两点间的距离除以手指落下时两点间的距离就是需要缩放的比例。
                                // Since x is getX(0) minus getX(1), the focus passed here is the
                                // first pointer's position. Example: a span of 200 at capture, 300
                                // now and a start scale of 1.2 give zoomTo(1.8, ...).
                                imageView.zoomTo(originalScale * scale, event.getX(1) + x, event.getY(1) + y);
                            }
                        
                        }
                    }
                }
                
                // Returning false lets the event go on to onTouchEvent, so the gallery still
                // scrolls and double taps are still detected.
                return false;
            }
        });
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        
        View view = SmallMyGallery.this.getSelectedView();
        
        if (view instanceof MyImageView)
        {
            imageView = (MyImageView) view;
            
            float imageCurrentMatrixValues[] = new float[9];
            Matrix matr = imageView.getImageMatrix();
            matr.getValues(imageCurrentMatrixValues);
            float realWidth = imageView.getImageWidth() * imageView.getScale();
            float realHeight = imageView.getImageHeight() * imageView.getScale();
            // When the scaled image fits the container on both axes there is nothing to pan, so
            // the drag scrolls the gallery. Example: a 400x300 image at scale 2 is 800x600, which
            // exceeds a 480-wide container and goes to the pan branch.
            if ((int) realWidth <= ImageTelroTorActivity.linear.getWidth() && (int) realHeight <= ImageTelroTorActivity.linear.getHeight())
            {
                super.onScroll(e1, e2, distanceX, distanceY);
            }
            else
            {
                // MTRANS_X is the image's left-edge offset inside its view; adding realWidth gives
                // its right edge.
                float offX = imageCurrentMatrixValues[Matrix.MTRANS_X];
                float currentWidth = realWidth + offX;
                Rect rect = new Rect();
                // Screen bounds of the item; they are shifted when the gallery has partly scrolled
                // the item away.
                imageView.getGlobalVisibleRect(rect);
                // The finger moves left. The gallery scrolls if the item is already shifted or the
                // image's right edge is inside the container; otherwise the image pans. Example:
                // with width 480 and realWidth 800, offX -350 gives 450 < 480 and the gallery
                // scrolls, while offX -250 gives 550 and the image pans.
                if (distanceX > 0)
                {
                    if ((rect.left) > 0)
                    {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    }
                    else
                    {
                        if (currentWidth < ImageTelroTorActivity.linear.getWidth())
                        {
                            super.onScroll(e1, e2, distanceX, distanceY);
                        }
                        else
                            imageView.postTranslate(-distanceX, -distanceY);
                    }
                }
                else if (distanceX < 0)
                {
                    // The finger moves right. The gallery scrolls if the item's right edge is
                    // short of the container's right or the image's left edge is already inside
                    // (offX > 0); otherwise the image pans. A distanceX of 0 does neither.
                    if ((rect.right) < ImageTelroTorActivity.linear.getWidth())
                    {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    }
                    else
                    {
                        if (offX > 0)
                        {
                            
                            super.onScroll(e1, e2, distanceX, distanceY);
                        }
                        else
                            imageView.postTranslate(-distanceX, -distanceY);
                    }
                }
            }
        }
        else
        {
            super.onScroll(e1, e2, distanceX, distanceY);
        }
        // False whichever branch ran.
        return false;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Horizontal fling velocity is cut by a third, for example 3000 px/s to 2000, so flings
        // travel less far; vertical velocity is unchanged.
        return super.onFling(e1, e2, velocityX / 1.5f, velocityY);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Fed before the switch so the detector sees every event, including those the gallery
        // handles.
        gestureScanner.onTouchEvent(event);
        
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Pauses the activity's gallery timer while a finger is down; the null checks skip
                // this when no activity or gallery exists.
                if ((ImageTelroTorActivity.getInstance() != null) && (ImageTelroTorActivity.getInstance().gallery != null))
                {
                    ImageTelroTorActivity.getInstance().gallery.cancelTimer();
                }
                
            }
                break;
            case MotionEvent.ACTION_UP:
            {
                
                // Restarts the timer once the finger lifts.
                if ((ImageTelroTorActivity.getInstance() != null) && (ImageTelroTorActivity.getInstance().gallery != null))
                {
                    ImageTelroTorActivity.getInstance().gallery.startTimer();
                }
                
                View view = SmallMyGallery.this.getSelectedView();
                if (view instanceof MyImageView)
                {
                    imageView = (MyImageView) view;
                    float realWidth = imageView.getImageWidth() * imageView.getScale();
                    float realHeight = imageView.getImageHeight() * imageView.getScale();
                    // This branch is empty because an image that fits needs no vertical
                    // correction.
                    if ((int) realWidth <= ImageTelroTorActivity.linear.getWidth() && (int) realHeight <= ImageTelroTorActivity.linear.getHeight())
                    {
                        
                    }
                    else
                    {
                        float imageCurrentMatrixValues[] = new float[9];
                        Matrix matr = imageView.getImageMatrix();
                        matr.getValues(imageCurrentMatrixValues);
                        
                        float offY = imageCurrentMatrixValues[Matrix.MTRANS_Y];
                        float currentY;// 图片底边的位置
                        currentY = offY + realHeight;
                        
                        // A gap above the image top slides the image up by offY, with 200 as the
                        // duration value.
                        if (offY > 0)
                        {
                            imageView.postTranslateDur(-offY, 200f);
                        }
                        Log.i("manga", "bottom:" + currentY);
                        // A bottom edge above the container bottom slides the image down by the
                        // gap. Example: offY -100, realHeight 900 and height 1000 give currentY
                        // 800 and a 200 shift.
                        if (currentY < ImageTelroTorActivity.linear.getHeight())
                        {
                            imageView.postTranslateDur(ImageTelroTorActivity.linear.getHeight() - currentY, 200f);
                        }
                    }
                }
                
                break;
            }
        }
        // The gallery still receives every event for its own scrolling and selection.
        return super.onTouchEvent(event);
    }
    
    /************************************************************************/
    /*          播放时候的双击手势                                                */
    /************************************************************************/
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener
    {
        // 双击的第二下Touch down时触发
        public boolean onDoubleTap(MotionEvent e)
        {
            View view = SmallMyGallery.this.getSelectedView();
            if (view instanceof MyImageView)
            {
                imageView = (MyImageView) view;
                // Toggles the zoom: above getScaleRate it returns to that rate, otherwise it goes
                // to 1.0, both around the container's centre with the 200 duration value.
                if (imageView.getScale() > imageView.getScaleRate())
                {
                    imageView.zoomTo(imageView.getScaleRate(), ImageTelroTorActivity.linear.getWidth() / 2 , ImageTelroTorActivity.linear.getHeight() / 2, 200f);
                }
                else
                {
                    imageView.zoomTo(1.0f, ImageTelroTorActivity.linear.getWidth() / 2, ImageTelroTorActivity.linear.getHeight() / 2 , 200f);
                }
                
            }
            // True marks the double tap as handled.
            return true;
        }
        
    }
    
    
}
