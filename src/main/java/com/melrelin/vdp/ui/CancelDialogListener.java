package com.melrelin.vdp.ui;

import android.content.DialogInterface;

/**
 * No button of the delete dialog. It closes the dialog without deleting.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final BookcaseItemListener outer;

    CancelDialogListener(BookcaseItemListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
