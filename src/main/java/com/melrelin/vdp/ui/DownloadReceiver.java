/*
 * Receives download broadcasts for the bookcase. It reads the IssueForm serialized under the
 * "DownloadCase" extra and passes it to the fragment's updateItem so that item can refresh.
 */
package com.melrelin.vdp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrelin.vdp.rest.model.IssueForm;

class DownloadReceiver extends BroadcastReceiver {
   final BookcaseFragment fragment;

   DownloadReceiver(BookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IssueForm item = (IssueForm)intent.getExtras().getSerializable("DownloadCase");
        fragment.updateItem(item);
    }
}
