/*
 * Dialog button handler on the user profile screen. Its only action is to dismiss the dialog it
 * belongs to.
 */
package com.melrelin.vdp.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final UserProfileFragment fragment;

    DismissDialogListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
