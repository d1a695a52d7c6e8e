/*
 * Negative button of the bookcase delete confirmation. It only closes the dialog, so the item
 * stays as it was.
 */
package com.melrelin.vdp.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final BookcaseItemListener itemListener;

    CancelDialogListener(BookcaseItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
