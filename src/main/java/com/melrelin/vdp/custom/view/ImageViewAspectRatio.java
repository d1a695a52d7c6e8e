/*
 * ImageView whose height is always its measured width times 1.334, rounded, whatever height the
 * layout asks for. imageWidth keeps the width from the last measurement and is 100 before the
 * first pass.
 */
package com.melrelin.vdp.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewAspectRatio extends ImageView {

    int imageWidth = 100;

    public ImageViewAspectRatio(Context context) {
        super(context);
    }

    public ImageViewAspectRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewAspectRatio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        imageWidth = getMeasuredWidth();
        // Example: a width of 300 gives round(400.2) = 400.
        setMeasuredDimension(imageWidth, Math.round(imageWidth * 1.334f));

    }

    public int getImagewidth(){
        return imageWidth;
    }

}
