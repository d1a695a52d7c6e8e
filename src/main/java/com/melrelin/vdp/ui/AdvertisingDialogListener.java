/*
 * Closes the advertising fragment's dialog when the view is clicked, then tells the fragment's
 * listener, if one is set, that the advertising was closed.
 */
package com.melrelin.vdp.ui;

import android.view.View;

class AdvertisingDialogListener implements View.OnClickListener {
    final AdvertisingFragment fragment;

    AdvertisingDialogListener(AdvertisingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getDialog().dismiss();
        if (fragment.listener != null) {
            fragment.listener.onAdvertisingClosed();
        }
    }
}
