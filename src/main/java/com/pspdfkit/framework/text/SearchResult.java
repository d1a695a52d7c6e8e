/*
 * Holds one search match (its page, character index, page-space rectangles and text snippet) and
 * draws it as a highlight overlay. The constructor allocates one display rectangle per page
 * rectangle. updateDisplay maps page rectangles into those display rectangles, and draw and
 * drawAnimated read only displayRects, so updateDisplay must run before any drawing shows the
 * right place. Results order by page and then by character index.
 */
package com.pspdfkit.framework.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.pspdfkit.framework.model.Overlay;
import com.pspdfkit.framework.utilities.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class SearchResult implements Overlay, Comparable {

    /**
     * Zero-based page index; the result list shows it plus one.
     */
    public final int pageNumber;
    /**
     * Both colors are set by the caller after construction and stay 0 until then.
     */
    public int highlightColor;
    public int strokeColor;

    /** Rectangles which cover this occurrence of the searched string on the page. */
    final List<RectF> pageRects;

    /** Rectangles used to draw the highlighting on screen. */
    public final List<RectF> displayRects;

    /**
     * Snippet shown in the result list, with the match range it marks.
     */
    final TextSnippet textSnippet;

    /** Character index of the match within the page text. */
    private final int index;

    /** Used to draw the highlight. */
    private final Paint paint = new Paint();

    /** Indicates whether the animation had happened or not. */
    private boolean animationComplete = false;

    /** Used for animations when showing this search result was requested. */
    private RectF animatedRect = new RectF();

    /** If true, this results highlight will be animated. */
    public boolean animated = false;

    /**
     * MULTIPLY darkens the page content under the highlight instead of covering it, so the matched
     * text stays readable.
     */
    private static final Xfermode blendMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);


    public SearchResult(final int pageNumber, final int index, List<RectF> rects, TextSnippet textSnippet) {
        this.pageNumber = pageNumber;
        this.pageRects = rects;
        this.index = index;
        this.textSnippet = textSnippet;
        // displayRects must stay the same length as pageRects, because updateDisplay pairs them by
        // index.
        this.displayRects = new ArrayList<RectF>(rects.size());
        for (int i = 0; i < rects.size(); i++) {
            displayRects.add(new RectF());
        }
        paint.setStyle(Paint.Style.FILL);
        // The shared paint starts in FILL style; drawAnimated switches it to STROKE and back for
        // each rectangle.
        paint.setXfermode(blendMode);

        // Insetting by -2 changes the caller's RectF objects themselves, widening a 10-unit
        // rectangle to 14; equals and hashCode then see these enlarged rectangles.
        for (RectF rect : rects) {
            // Enlarge each rectangle slightly so the highlight surrounds the text.
            rect.inset(-2, -2);
        }
    }

    public void drawAnimated(Context context, Canvas canvas, float t) {
        // Once t reaches 1 the flag stays set, and draw() from then on repeats the final animated
        // frame.
        animationComplete = t >= 1f;
        for (int i = 0; i < displayRects.size(); ++i) {
            float density = context.getResources().getDisplayMetrics().density;
            // The growth factor is t * 2 * (1 - t). At t = 0.25 it is 0.375, so a 20-wide
            // rectangle moves out 7.5 on each side and becomes 35 wide. At t = 0.5 it is twice its
            // width, and at t = 1 it is back to its own size.
            RectF rect = displayRects.get(i);
            /* Grow the rectangle up to half its size at t = 0.5 and shrink it back at t = 1. */
            animatedRect.set(
                    rect.left - t * (2 * (1 - t)) * rect.width(),
                    rect.top - t * (2 * (1 - t)) * rect.height(),
                    rect.right + t * (2 * (1 - t)) * rect.width(),
                    rect.bottom + t * (2 * (1 - t)) * rect.height()
            );
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(2f);
            RectF modRect = animatedRect;
            // The outline is drawn 2 units outside the animated rectangle, and its corner radius
            // grows linearly with t up to 4 dp.
            canvas.drawRoundRect(new RectF(modRect.left-2, modRect.top-2, modRect.right+2, modRect.bottom + 2), 4 * density * t, 4 * density * t, paint);
            // The paint is restored to FILL with zero stroke width so that a later plain draw()
            // fills instead of outlining.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(highlightColor);
            paint.setStrokeWidth(0f);
            canvas.drawRoundRect(animatedRect, 4 * density * t, 4 * density * t, paint);
        }
    }

    @Override
    public int compareTo(Object obj) {
        SearchResult other = (SearchResult) obj;
        if (other.pageNumber == this.pageNumber) {
            // Within a page, the earlier match in the text sorts first.
            return this.index - other.index;
        }
        return this.pageNumber - other.pageNumber;
    }

    @Override
    public void draw(Context context, Canvas canvas) {
        // A finished animation keeps its outlined 4 dp look; otherwise, including while an
        // animation is still below t = 1, a plain fill with 2 dp corners is drawn.
        if (animated && animationComplete) {
            drawAnimated(context, canvas, 1f);
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            paint.setColor(highlightColor);
            for (int i = 0; i < displayRects.size(); ++i) {
                canvas.drawRoundRect(displayRects.get(i), 2 * density, 2 * density, paint);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchResult that = (SearchResult) o;

        if (pageNumber != that.pageNumber) return false;
        // The character index and the colors are not compared, so two results with the same page,
        // rectangles and snippet are equal.
        if (!pageRects.equals(that.pageRects)) return false;
        return textSnippet.equals(that.textSnippet);

    }

    @Override
    public int hashCode() {
        int result = pageNumber;
        // Uses the same fields as equals, so equal results hash alike; the adapter uses this value
        // as the row id.
        result = 31 * result + (pageRects != null ? pageRects.hashCode() : 0);
        result = 31 * result + textSnippet.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SearchResult{");
        builder.append("pageNumber=").append(pageNumber);
        builder.append(", pageRects=").append(pageRects);
        builder.append(", textSnippet='").append(textSnippet).append('\'');
        builder.append('}');
        return builder.toString();
    }

    @Override
    public void updateDisplay(final Matrix viewMatrix, final Matrix windowMatrix) {
        for (int i = 0; i < pageRects.size(); ++i) {
            // Each page rectangle is mapped through the view and window matrices into the display
            // rectangle at the same index, reusing that object instead of allocating one on every
            // update.
            ViewUtils.mapRectThroughMatrices(viewMatrix, windowMatrix, pageRects.get(i), displayRects.get(i));
        }
    }
}
