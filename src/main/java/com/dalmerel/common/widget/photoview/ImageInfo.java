/*
 * Holds one snapshot of an image view's geometry (four rectangles, a minimum and maximum scale and
 * a scale type) so it can be passed between Android components as a Parcelable. The public
 * constructor copies the given rectangles into its own RectF objects. The Parcel path rebuilds the
 * fields from the stream in the order writeToParcel wrote them.
 */
package com.dalmerel.common.widget.photoview;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class ImageInfo implements Parcelable {

    RectF displayRect = new RectF();

    RectF imageRect = new RectF();

    RectF cropRect = new RectF();

    RectF viewRect = new RectF();

    float minScale;

    float maxScale;

    ImageView.ScaleType scaleType;

    /**
     * RectF.set copies each rectangle's coordinates, so later changes to the caller's rectangles
     * do not alter this snapshot.
     */
    public ImageInfo(RectF displayRect, RectF imageRect, RectF cropRect, RectF viewRect, float minScale, float maxScale, ImageView.ScaleType scaleType) {
        this.displayRect.set(displayRect);
        this.imageRect.set(imageRect);
        this.cropRect.set(cropRect);
        this.viewRect.set(viewRect);
        this.minScale = minScale;
        this.scaleType = scaleType;
        this.maxScale = maxScale;
    }


    /**
     * Reads exactly the order writeToParcel writes: four rectangles, then minScale, then maxScale.
     * Changing the order on one side only shifts every later value into the wrong field.
     */
    protected ImageInfo(Parcel in) {
        displayRect = in.readParcelable(RectF.class.getClassLoader());
        imageRect = in.readParcelable(RectF.class.getClassLoader());
        cropRect = in.readParcelable(RectF.class.getClassLoader());
        viewRect = in.readParcelable(RectF.class.getClassLoader());
        minScale = in.readFloat();
        maxScale = in.readFloat();
    }

    /**
     * Android's Parcel and Bundle unpacking uses this to rebuild single instances and arrays.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.displayRect, flags);
        dest.writeParcelable(this.imageRect, flags);
        dest.writeParcelable(this.cropRect, flags);
        dest.writeParcelable(this.viewRect, flags);
        dest.writeFloat(this.minScale);
        dest.writeFloat(this.maxScale);
    }
}
