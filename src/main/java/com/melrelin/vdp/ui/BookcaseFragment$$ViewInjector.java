/*
 * inject looks up the required recyclerView view in source and assigns it to the fragment's field,
 * and reset sets that field back to null; BookcaseFragment calls them through ButterKnife.inject
 * in onViewCreated and ButterKnife.reset in onDestroyView.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melrelin.vdp.R;

// Generated code from Butter Knife. Do not modify!
public class BookcaseFragment$$ViewInjector<T extends BookcaseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
  }
}
