/*
 * Button handler for a dialog on the update screen. Its only action is to dismiss that dialog.
 */
package com.melrelin.vdp.ui;

import android.content.DialogInterface;

class UserUpdateDismissListener implements DialogInterface.OnClickListener {
    final UserUpdateFragmnet fragment;

    UserUpdateDismissListener(UserUpdateFragmnet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
