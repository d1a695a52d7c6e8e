/*
 * Displays a document's pages as thumbnails in a grid, and fades the grid in and out. Every
 * constructor ends in configureGrid, which applies the theme background and works out a column
 * width from screen width, density and orientation. That width goes into thumbnailWidth, which the
 * nested adapter reads, together with the shared inflater, to size each cell. Each cell first
 * shows a placeholder with the page's proportions. It then renders the page in the background into
 * a bitmap kept by its holder, and swaps the result in on the main thread.
 */
package com.pspdfkit.ui;

import android.annotation.TargetApi;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pspdfkit.R;
import com.pspdfkit.configuration.PSPDFKitConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailGridThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailGridThemeConfiguration$Builder;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.document.PageSize;
import com.pspdfkit.framework.document.PageRenderer;
import com.pspdfkit.framework.utilities.BitmapUtils;
import com.pspdfkit.framework.views.utils.PageBitmapDrawable;
import com.pspdfkit.framework.views.utils.PagePlaceholderDrawable;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Thumbnail GridView for the PSPDFKit library.
 * Call "setDocument(...)" to show a full document.
 *
 * @see ThumbnailGridAdapter
 */
public class PSPDFKitThumbnailGrid extends GridView {

    /**
     * Target column counts by orientation; the count only feeds the width calculation, since the
     * grid itself uses AUTO_FIT.
     */
    public static final int THUMBNAILS_PORTRAIT = 3;
    public static final int THUMBNAILS_LANDSCAPE = 5;
    /**
     * Cell height is thumbnailWidth times this ratio.
     */
    public static final float THUMBNAIL_HTW_RATIO = 1.41f;
    /**
     * Given in dp and multiplied by display density before use.
     */
    public static final float MIN_THUMBNAIL_SPACING_PX = 4;
    public static final int MIN_THUMBNAIL_WIDTH_PX = 100;

    /**
     * Set only by configureGrid and read by the adapter on every getView, so it must be computed
     * before any adapter binds cells.
     */
    int thumbnailWidth;
    LayoutInflater layoutInflater;

    private ThumbnailGridThemeConfiguration themeConfiguration;

    public PSPDFKitThumbnailGrid(Context context) {
        this(context, null);
    }

    public PSPDFKitThumbnailGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the inflater and grid layout are always set up
     * before use.
     */
    public PSPDFKitThumbnailGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        configureGrid(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PSPDFKitThumbnailGrid(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is dropped; only the three-argument path is used.
        this(context, attrs, defStyleAttr);
    }

    private void configureGrid(Context context) {
        // The field is still null during construction, so a default theme is built then, and again
        // if setThemeConfiguration is passed null.
        if (themeConfiguration == null) {
            themeConfiguration = new ThumbnailGridThemeConfiguration$Builder(context).build();
        }
        setBackgroundColor(themeConfiguration.getBackgroundColor());

        Resources resources = context.getResources();
        float density = resources.getDisplayMetrics().density;
        int screenWidthDp = resources.getConfiguration().screenWidthDp;
        // Any orientation other than portrait, including undefined, takes the landscape count.
        int numColumns = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? THUMBNAILS_PORTRAIT : THUMBNAILS_LANDSCAPE;
        int verticalSpacingPx = (int) (MIN_THUMBNAIL_SPACING_PX * density);
        int horizontalSpacingPx = verticalSpacingPx;
        // One gap between each pair of columns plus one at each edge, so 3 columns need 4 gaps.
        int totalSpacingPx = (numColumns + 1) * horizontalSpacingPx;
        // Worked example: density 2, screenWidthDp 360, portrait gives 8 px spacing, 32 px total
        // spacing and (2 * 360 - 32) / 3 = 229 px per thumbnail.
        int thumbnailWidthPx = (int) ((density * screenWidthDp - totalSpacingPx) / numColumns);
        // On very narrow screens the width is clamped to 100 px, and AUTO_FIT then fits fewer
        // columns than targeted.
        thumbnailWidth = Math.max(thumbnailWidthPx, MIN_THUMBNAIL_WIDTH_PX);
        setColumnWidth(thumbnailWidth);
        setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        setNumColumns(GridView.AUTO_FIT);
        setVerticalSpacing(verticalSpacingPx);
    }

    /**
     * Fades to transparent, then marks the view INVISIBLE. The listener removes itself so later
     * animations on the same animator don't hide the view again.
     */
    public void hide() {
        animate().alpha(0f).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setVisibility(View.INVISIBLE);
                        animate().setListener(null);
                    }
                });
    }

    /**
     * A null document clears the grid. Otherwise the configuration must be non-null, because the
     * adapter reads colours from it in its constructor.
     */
    public void setDocument(PSPDFDocument document, PSPDFKitConfiguration configuration) {
        if (document == null) {
            setAdapter(null); // clear view
        } else {
            setAdapter(new ThumbnailGridAdapter(this, getContext().getApplicationContext(), document, configuration));
        }
    }

    /**
     * Reapplies the background and recomputes thumbnailWidth; cells bound after this use the new
     * width.
     */
    public void setThemeConfiguration(ThumbnailGridThemeConfiguration themeConfiguration) {
        this.themeConfiguration = themeConfiguration;
        configureGrid(getContext());
    }


    public void show() {
        // Made visible first so the fade from the current alpha can be seen.
        setVisibility(View.VISIBLE);
        // The hide listener is dropped, so a fade-out that show() cuts short hides nothing.
        animate().alpha(1f).setListener(null);
    }

    /**
     * Thumbnail Grid Adapter that renders document pages into an ImageView.
     */
    static class ThumbnailGridAdapter extends BaseAdapter {

        final Context context;
        final PSPDFKitThumbnailGrid grid;
        private final PSPDFDocument document;

        private final int backgroundColor;

        /**
         * Rendering options are captured once, so changing them needs a new adapter via
         * setDocument.
         */
        private boolean invertColors, toGrayscale;

        public ThumbnailGridAdapter(PSPDFKitThumbnailGrid grid, Context context, PSPDFDocument document, PSPDFKitConfiguration configuration) {
            this.grid = grid;
            this.context = context;
            this.document = document;

            this.backgroundColor = configuration.getBackgroundColor();
            invertColors = configuration.isInvertColors();
            toGrayscale = configuration.isToGrayscale();
        }

        @Override
        public int getCount() {
            // One item per page; items and ids are the zero-based position itself.
            return document.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ThumbnailGridHolder holder;
            // Example: a thumbnailWidth of 229 gives 229 × 1.41 = 322.89, truncated to 322 px.
            final int height = (int) (grid.thumbnailWidth * THUMBNAIL_HTW_RATIO);

            if (convertView == null) {
                view = grid.layoutInflater.inflate(R.layout.pspdf__grid_thumbnail, parent, false);
                // The cell height is set only when the view is inflated; a recycled view keeps the
                // height it was created with.
                view.getLayoutParams().height = height;
                holder = new ThumbnailGridHolder(this, view);
                view.setTag(holder);
            }
            else {
                view = convertView;
                holder = ((ThumbnailGridHolder) view.getTag());
            }

            // We unsubscribe the holder.subscription here, as the convertView might be recycled while you're scrolling
            // the grid quickly. If we do not unsubscribe here, the pageimages might get rendered into the wrong
            // ImageView.
            holder.unsubscribe();

            // Positions are zero-based, while the label and content description show one-based
            // page numbers.
            final int pageNumber = position+1;

            final PageSize pageSize = document.getInternal().getPageSize(position);
            // Casting the width to double forces floating-point division.
            final double pageRatio = (double) pageSize.getWidth() / pageSize.getHeight();

            // Keeps the page's aspect ratio at the fixed cell height. Example: a 595 × 842 page
            // has a ratio of about 0.7066, so a height of 322 gives a width of 227.
            final int width = (int) (pageRatio * height);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.thumbnailImage.getLayoutParams();
            // Layout params are replaced only on change, which avoids a relayout on every bind
            // when sizes repeat.
            if (params.width != width || params.height != height) {
                params.width = width;
                params.height = height;
                holder.thumbnailImage.setLayoutParams(params);
            }

            // The placeholder shows at once with the page's proportions while rendering runs.
            PagePlaceholderDrawable pageDrawable = new PagePlaceholderDrawable(backgroundColor, pageSize.getWidth(), pageSize.getHeight());
            holder.thumbnailImage.setImageDrawable(pageDrawable);

            holder.thumbnailImage.setContentDescription(context.getString(R.string.pspdf__search_results_page, pageNumber));
            holder.pageLabel.setText(String.valueOf(pageNumber));

            // The start time and the placeholder just set are captured for the drawable built when
            // the bitmap arrives.
            final long startTime = SystemClock.uptimeMillis();
            final Drawable drawable = holder.thumbnailImage.getDrawable();

            // Each holder keeps its bitmap across binds, so ensureBitmap receives the previous one
            // along with the size this page needs.
            holder.pageBitmap = BitmapUtils.ensureBitmap(holder.pageBitmap, width, height);

            // The subscription is stored on the holder so the next bind of this view can cancel
            // it. observeOn moves delivery to the main thread, where the ImageView may be touched.
            holder.subscription = PageRenderer.renderPageThumbnail(context, document.getInternal(), position, holder.pageBitmap,
                    backgroundColor, invertColors, toGrayscale)
                    .map(new Func1<Bitmap, PageBitmapDrawable>() {
                        @Override
                        public PageBitmapDrawable call(Bitmap bitmapImage) {
                            final long duration = SystemClock.uptimeMillis() - startTime;

                            // only animate in if rendering took longer than 200ms.
                            boolean animate = duration > 200;

                            return new PageBitmapDrawable(context, bitmapImage, drawable, animate);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PageBitmapDrawable>() {
                        @Override
                        public void onCompleted() {
                            // ignore
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged, and the placeholder stays in place.
                            Log.d("PSPDFKit.ThumbnailGrid", "Failed to render page pageBitmap: " + e.getMessage());
                        }

                        @Override
                        public void onNext(PageBitmapDrawable pageImage) {
                            holder.thumbnailImage.setImageDrawable(pageImage);
                        }
                    });

            ((RelativeLayout.LayoutParams)holder.pageLabel.getLayoutParams()).setMargins(0, 0, 0, 20);

            // The returned view may still receive its thumbnail later, through onNext.
            return view;
        }

        /**
         * The ViewHolder.
         */
        static class ThumbnailGridHolder {
            final ThumbnailGridAdapter adapter;
            final ImageView thumbnailImage;
            final TextView pageLabel;
            /**
             * Null when no render is pending for this holder.
             */
            Subscription subscription;
            public Bitmap pageBitmap;

            private ThumbnailGridHolder(ThumbnailGridAdapter adapter, View view) {
                this.adapter = adapter;
                thumbnailImage = (ImageView) view.findViewById(R.id.pspdf__thubnail_image);
                pageLabel = (TextView) view.findViewById(R.id.pspdf__thumbnail_page_label);
            }

            /**
             * Nulling the field makes repeated calls do nothing.
             */
            public void unsubscribe() {
                if (subscription != null) {
                    subscription.unsubscribe();
                    subscription = null;
                }
            }
        }
    }
}
