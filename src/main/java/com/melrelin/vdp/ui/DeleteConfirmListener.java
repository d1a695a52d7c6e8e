/*
 * Positive button of the bookcase delete confirmation. It closes the dialog first, then asks the
 * bookcase fragment to delete the download for the item and position captured when the long press
 * happened.
 */
package com.melrelin.vdp.ui;

import android.content.DialogInterface;

import com.melrelin.vdp.rest.model.IssueForm;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final BookcaseItemListener itemListener;
    final IssueForm item;
    final int position;

   DeleteConfirmListener(BookcaseItemListener itemListener, IssueForm item, int position) {
        this.itemListener = itemListener;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        itemListener.fragment.deleteDownload(item, position);
    }
}
