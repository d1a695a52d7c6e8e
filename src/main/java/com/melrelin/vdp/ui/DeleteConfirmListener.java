package com.melrelin.vdp.ui;

import android.content.DialogInterface;

import com.melrelin.vdp.rest.model.IssueForm;

/**
 * Yes button of the delete dialog. It deletes using the item and position captured when the dialog
 * opened.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final BookcaseItemListener outer;
    final IssueForm item;
    final int position;

   DeleteConfirmListener(BookcaseItemListener outer, IssueForm item, int position) {
        this.outer = outer;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        outer.fragment.deleteDownload(item, position);
    }
}
