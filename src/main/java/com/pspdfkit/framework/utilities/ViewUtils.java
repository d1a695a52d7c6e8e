package com.pspdfkit.framework.utilities;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * View helpers, and the mapping between page coordinates and page view coordinates: a page point
 * goes through the page-to-view matrix, then through the page view's transform (zoom and scroll).
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Maps a page rect to the view. */
    public static void mapRectThroughMatrices(Matrix pageToViewMatrix, Matrix transform, RectF pageRect, RectF viewRect) {
        viewRect.set(pageRect);
        pageToViewMatrix.mapRect(viewRect);
        transform.mapRect(viewRect);
    }

    /** Maps a view rect back to the page, in place. */
    public static void mapRectToPageSpace(Matrix pageToViewMatrix, Matrix transform, RectF rect) {
        Matrix inverse = new Matrix();
        if (transform.invert(inverse)) {
            inverse.mapRect(rect);
        }
        if (pageToViewMatrix.invert(inverse)) {
            inverse.mapRect(rect);
        }
    }

    /** The rect grown by 8dp on each side, so small targets stay easy to hit. */
    public static Rect expandRectWithPadding(Context context, Rect rect) {
        int padding = dpToPx(context, 8);
        return new Rect(rect.left - padding, rect.top - padding, rect.right + padding, rect.bottom + padding);
    }

    @SuppressWarnings("deprecation")
    public static void removeGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(listener);
        } else {
            observer.removeGlobalOnLayoutListener(listener);
        }
    }

    public static void setLtrLayoutDirection(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
