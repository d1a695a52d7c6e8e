/*
 * Binds the StateFragment's views from an inflated layout, wires click handlers on four buttons,
 * and clears the same ten fields again on reset. inject looks up each view by id in the source
 * through the Finder and casts it into the matching target field. For the four buttons it also
 * attaches a debouncing listener that calls back into the fragment. reset nulls every field so the
 * fragment keeps no view reference once its view is torn down.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.melrelin.vdp.R;

public class StateFragment$$ViewInjector<T extends com.melrelin.vdp.ui.StateFragment> implements Injector<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks one of these ids fails here, naming
   * the quoted field, instead of leaving a null field. When a click is bound, the description
   * names both the field and the method.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageJournal, "field 'imageJournal'");
    target.imageJournal = finder.castView(view, R.id.imageJournal, "field 'imageJournal'");
    view = finder.findRequiredView(source, R.id.textJournalDate, "field 'textJournalDate'");
    target.textJournalDate = finder.castView(view, R.id.textJournalDate, "field 'textJournalDate'");
    view = finder.findRequiredView(source, R.id.textPrice, "field 'textPrice'");
    target.textPrice = finder.castView(view, R.id.textPrice, "field 'textPrice'");
    view = finder.findRequiredView(source, R.id.textMagazineDescription, "field 'textMagazineDescription'");
    target.textMagazineDescription = finder.castView(view, R.id.textMagazineDescription, "field 'textMagazineDescription'");
    view = finder.findRequiredView(source, R.id.scrollMagazineDescription, "field 'scrollMagazineDescription'");
    target.scrollMagazineDescription = finder.castView(view, R.id.scrollMagazineDescription, "field 'scrollMagazineDescription'");
    // The target field is webView even though the view id is wvBottomBanner, so the description
    // names the field and not the id.
    view = finder.findRequiredView(source, R.id.wvBottomBanner, "field 'webView'");
    target.webView = finder.castView(view, R.id.wvBottomBanner, "field 'webView'");
    view = finder.findRequiredView(source, R.id.btnAnimation, "field 'btnAnimation' and method 'showAnimation'");
    target.btnAnimation = finder.castView(view, R.id.btnAnimation, "field 'btnAnimation'");
    // The listener goes on the same view object just stored in btnAnimation, and doClick passes
    // the clicked view on to showAnimation. DebouncingOnClickListener drops clicks that come in
    // quick succession.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showAnimation(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnBuying, "field 'btnBuying' and method 'buying'");
    target.btnBuying = finder.castView(view, R.id.btnBuying, "field 'btnBuying'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // buying takes no argument, so the clicked view is not passed on here, unlike
          // showAnimation and buyingSubscription.
          target.buying();
        }
      });
    view = finder.findRequiredView(source, R.id.btnPreview, "field 'btnPreview' and method 'storePreview'");
    target.btnPreview = finder.castView(view, R.id.btnPreview, "field 'btnPreview'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.storePreview();
        }
      });
    view = finder.findRequiredView(source, R.id.btnSubscribe, "field 'btnSubscribe' and method 'buyingSubscription'");
    target.btnSubscribe = finder.castView(view, R.id.btnSubscribe, "field 'btnSubscribe'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buyingSubscription(p0);
        }
      });
  }

  /**
   * Sets exactly the ten fields that inject filled to null. The fragment calls this from
   * onDestroyView, which is why its event handlers test btnBuying and btnSubscribe for null.
   */
  @Override public void reset(T target) {
    target.imageJournal = null;
    target.textJournalDate = null;
    target.textPrice = null;
    target.textMagazineDescription = null;
    target.scrollMagazineDescription = null;
    target.webView = null;
    target.btnAnimation = null;
    target.btnBuying = null;
    target.btnPreview = null;
    target.btnSubscribe = null;
  }
}
