/*
 * Handles taps and long presses on bookcase items, choosing what to do from the item's selected
 * index. A long press on an index-3 item opens a delete confirmation that cannot be cancelled,
 * answered by DeleteConfirmListener or CancelDialogListener. A tap on an index-3 item reads the
 * local issue file when it exists, and otherwise opens the content with category 200. Items with
 * index -1, 4 or 5 take the same open path only when the download service holds no download for
 * that issue.
 */
package com.melrelin.vdp.ui;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

import com.melrelin.vdp.R;
import com.melrelin.vdp.rest.model.IssueForm;
import com.melrelin.vdp.util.Util;

import java.io.File;

class BookcaseItemListener implements com.melrelin.vdp.adapter.BookcaseItemListener {
    final BookcaseFragment fragment;

    BookcaseItemListener(BookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(View view, int position, IssueForm item) {
        // Long presses on items with any other index are ignored.
        if(item.getSelectedIndex() == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setMessage(fragment.getResources().getString(R.string.delete_issue));
            builder.setCancelable(false);
            String yes = fragment.getResources().getString(R.string.yes_dialog);
            String no = fragment.getResources().getString(R.string.no_dialog);
            // The item and its adapter position are captured here, so a later delete acts on this
            // exact entry.
            builder.setPositiveButton(yes, new DeleteConfirmListener(this, item, position));
            builder.setNegativeButton(no, new CancelDialogListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    @Override
    public void onItemClick(View view, int position, IssueForm item) {
        if(item.getSelectedIndex() == 3) {
            File file = Util.getIssueFile(item);
            if(file != null && file.exists()) {
                Uri uri = Uri.fromFile(file);
                // The cover address is a fixed base with the item's image path appended.
                String cover = "http://covers.example/secure/covers/318x432/" + item.getImageUrl();
                fragment.readItem(item, uri, cover);
            } else {
                // The file is missing or could not be resolved, so the item is opened through the
                // callbacks the same way as items not yet on disk.
                item.setCategoryId(200);
                fragment.callbacks.openContent(item);
            }
        } else if((item.getSelectedIndex() == -1 || item.getSelectedIndex() == 4 || item.getSelectedIndex() == 5) && fragment.callbacks.getService().findDownload(item.getIssueId()) == null) {
            item.setCategoryId(200);
            fragment.callbacks.openContent(item);
        }

    }
}
