/*
 * Collects the viewer's panels from an activity whose layout is already set, and applies the
 * activity configuration to them. The grid, outline, thumbnail bar and page number overlay are
 * looked up by id, so the layout must contain all four. Only the search view chosen by the
 * configuration is built: the inline one is created without a parent, while the modular one starts
 * invisible and is added over the outline view in the outline's parent. The getters return these
 * views, one of the two search getters returning null.
 */
package com.pspdfkit.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pspdfkit.R;
import com.pspdfkit.configuration.activity.PSPDFKitActivityConfiguration;

/**
 * The panels of the viewer activity around the fragment: thumbnail grid, outline, thumbnail bar,
 * page number overlay, and the search view of the configured type (the other one is null). The
 * inline search view lives in the action bar while shown, so it has no parent until then.
 */
public class PSPDFKitViews {
    private final PSPDFKitThumbnailGrid thumbnailGridView;
    private final PSPDFKitOutlineView outlineView;
    private final PSPDFKitThumbnailBar thumbnailBarView;
    private final TextView pageNumberOverlayView;
    private final PSPDFKitSearchViewInline searchViewInline;
    private final PSPDFKitSearchViewModular searchViewModular;

    public PSPDFKitViews(FragmentActivity activity, PSPDFKitFragment fragment, PSPDFKitActivityConfiguration configuration) {
        // The casts assume the views with these ids are of these classes; a missing id yields
        // null, and the configuration calls below then fail.
        thumbnailGridView = (PSPDFKitThumbnailGrid) activity.findViewById(R.id.pspdf__activity_thumbnail_grid);
        outlineView = (PSPDFKitOutlineView) activity.findViewById(R.id.pspdf__activity_outline_view);
        thumbnailBarView = (PSPDFKitThumbnailBar) activity.findViewById(R.id.pspdf__activity_thumbnail_bar);
        pageNumberOverlayView = (TextView) activity.findViewById(R.id.pspdf__activity_page_overlay);
        // A null theme configuration leaves the view's own theme in place.
        if (configuration.getThumbnailGridThemeConfiguration() != null) {
            thumbnailGridView.setThemeConfiguration(configuration.getThumbnailGridThemeConfiguration());
        }
        // GONE takes the hidden view out of the layout, so the space it would use is freed.
        thumbnailBarView.setVisibility(configuration.isThumbnailBarEnabled() ? View.VISIBLE : View.GONE);
        pageNumberOverlayView.setVisibility(configuration.isShowPageNumberOverlay() ? View.VISIBLE : View.GONE);
        if (configuration.getSearchType() == PSPDFKitActivityConfiguration.SEARCH_INLINE) {
            searchViewInline = new PSPDFKitSearchViewInline(activity);
            if (configuration.getInlineSearchThemeConfiguration() != null) {
                searchViewInline.setThemeConfiguration(configuration.getInlineSearchThemeConfiguration());
            }
            searchViewModular = null;
        } else {
            searchViewInline = null;
            searchViewModular = new PSPDFKitSearchViewModular(activity);
            // Added last, the modular search view is drawn over the outline and the other earlier
            // children, and it fills the same parent; it stays hidden until shown.
            searchViewModular.setVisibility(View.INVISIBLE);
            ((ViewGroup) outlineView.getParent()).addView(searchViewModular,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public PSPDFKitThumbnailGrid getThumbnailGridView() {
        return thumbnailGridView;
    }

    public PSPDFKitOutlineView getOutlineView() {
        return outlineView;
    }

    public PSPDFKitThumbnailBar getThumbnailBarView() {
        return thumbnailBarView;
    }

    public TextView getPageNumberOverlayView() {
        return pageNumberOverlayView;
    }

    public PSPDFKitSearchViewInline getSearchViewInline() {
        return searchViewInline;
    }

    public PSPDFKitSearchViewModular getSearchViewModular() {
        return searchViewModular;
    }
}
