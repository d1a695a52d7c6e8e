/*
 * Shows one thumbnail per page in a horizontal strip and frames the current page. setDocument
 * rebuilds the strip: each page gets a placeholder sized to its page, a click handler that posts a
 * PageChangeEvent, and an asynchronous render whose bitmap replaces the placeholder on the main
 * thread. All renders share one CompositeSubscription, which is cancelled when the document
 * changes or the view leaves the window. setCurrentPage moves the frame and scrolls the framed
 * thumbnail towards the middle, and should be called again after each setDocument.
 */
package com.pspdfkit.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pspdfkit.R;
import com.pspdfkit.configuration.PSPDFKitConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailBarThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailBarThemeConfiguration$Builder;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.document.PageSize;
import com.pspdfkit.framework.document.PageRenderer;
import com.pspdfkit.framework.events.PageChangeEvent;
import com.pspdfkit.framework.views.utils.PagePlaceholderDrawable;

import de.greenrobot.event.EventBus;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * A strip of page thumbnails along the bottom of the viewer. The current page is framed; a tap
 * goes to the tapped page.
 */
public class PSPDFKitThumbnailBar extends HorizontalScrollView {
    private final LinearLayout strip;
    private final ThumbnailBarThemeConfiguration themeConfiguration;
    /**
     * An RxJava CompositeSubscription cancels anything added to it after it is unsubscribed, so
     * setDocument swaps in a fresh one rather than reusing it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * -1 means no thumbnail is framed.
     */
    private int currentPage = -1;

    public PSPDFKitThumbnailBar(Context context) {
        this(context, null);
    }

    public PSPDFKitThumbnailBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.pspdf__thumbnailBarStyle);
    }

    public PSPDFKitThumbnailBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeConfiguration = new ThumbnailBarThemeConfiguration$Builder(context).build();
        setBackgroundColor(themeConfiguration.getBackgroundColor());
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip);
    }

    public void setDocument(PSPDFDocument document, PSPDFKitConfiguration configuration) {
        // Cancelling first stops renders for the old document from writing into image views that
        // are about to be removed.
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
        strip.removeAllViews();
        int width = themeConfiguration.getThumbnailWidth();
        int height = themeConfiguration.getThumbnailHeight();
        // The frame is the thumbnail's background colour showing through this padding, so it is 2
        // pixels thick on screens denser than 1 and 1 pixel otherwise.
        int padding = getResources().getDisplayMetrics().density > 1 ? 2 : 1;
        for (int i = 0; i < document.getPageCount(); i++) {
            // The loop index is copied into a final local so the click handler posts the page it
            // was made for.
            final int page = i;
            final ImageView image = new ImageView(getContext());
            PageSize size = document.getPageSize(i);
            // The placeholder gets the page's size, so each slot shows the page's shape before its
            // render arrives.
            image.setImageDrawable(new PagePlaceholderDrawable(configuration.getBackgroundColor(), size.getWidth(), size.getHeight()));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setPadding(padding, padding, padding, padding);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new PageChangeEvent(page, true));
                }
            });
            strip.addView(image, new LinearLayout.LayoutParams(width, height));
            // Every page gets its own bitmap at thumbnail size; at 4 bytes per pixel a 60 by 80
            // thumbnail takes 19200 bytes.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The render's result is applied on the main thread; if it fails the placeholder stays
            // and the failure is only logged.
            Subscription subscription = PageRenderer.renderPageThumbnail(getContext(), document.getInternal(), i, bitmap,
                    configuration.getBackgroundColor(), configuration.isInvertColors(), configuration.isToGrayscale())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap rendered) {
                            image.setImageBitmap(rendered);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.d("PSPDFKit.ThumbnailBar", "Failed to render thumbnail: " + throwable.getMessage());
                        }
                    });
            subscriptions.add(subscription);
        }
        // The old children are gone, so no thumbnail is framed until setCurrentPage is called.
        currentPage = -1;
    }

    public void setCurrentPage(int page) {
        // The old frame is cleared only when its index still names a child of the strip.
        if (currentPage >= 0 && currentPage < strip.getChildCount()) {
            strip.getChildAt(currentPage).setBackgroundColor(Color.TRANSPARENT);
        }
        // An out-of-range page is still stored, but nothing is framed and the bar does not scroll.
        currentPage = page;
        if (page >= 0 && page < strip.getChildCount()) {
            View child = strip.getChildAt(page);
            child.setBackgroundColor(themeConfiguration.getThumbnailBorderColor());
            // Subtracting half of the width the bar has left over centres the child: a child at
            // left 500 and 60 wide in a 400-wide bar scrolls to 500 - 170 = 330, and the max keeps
            // the start at 0 or more.
            smoothScrollTo(Math.max(0, child.getLeft() - (getWidth() - child.getWidth()) / 2), 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending renders end here; a later setDocument builds a new CompositeSubscription.
        subscriptions.unsubscribe();
    }
}
