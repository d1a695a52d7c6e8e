/*
 * Dialog button listener that only dismisses its own dialog, whichever button was pressed.
 */
package com.melrelin.vdp;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
    final DescriptionActivity activity;

    DismissDialogListener(DescriptionActivity descriptionActivity){
        this.activity=descriptionActivity;

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
