/*
 * Positive button of the update screen's logout dialog. It clears the Facebook login and logged-in
 * flags and empties the local content table. It then deletes downloaded files under Shelf/content
 * on external storage. Finally it calls the host activity's logout and finishes the activity with
 * the logout result code. Unlike the profile screen's logout, it leaves the Facebook login manager
 * untouched.
 */
package com.melrelin.vdp.ui;

import android.content.DialogInterface;
import android.os.Environment;

import com.melrelin.vdp.App;
import com.melrelin.vdp.LoginPhoneActivity;
import com.melrelin.vdp.util.SessionManager;
import com.melrelin.vdp.util.Util;

import java.io.File;

class UserUpdateLogoutListener implements DialogInterface.OnClickListener {
    final UserUpdateFragmnet fragment;

    UserUpdateLogoutListener(UserUpdateFragmnet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SessionManager.getInstance().setBoolean("facebooklogin", false);
        SessionManager.getInstance().setLoggedIn(false);
        App.getInstance().getDatabaseManager().getDatabaseHelper().deleteAllItems("ContentTable");
        String contentPath = Environment.getExternalStorageDirectory().getPath() + "/Shelf/content/";
        File contentDir = new File(contentPath);
        if(contentDir.exists()) {
            Util.deleteRecursive(contentDir);
        }

        ((LoginPhoneActivity) fragment.getActivity()).logout();
        // The host activity is cast to LoginPhoneActivity just before this, so it must be one.
        dialog.dismiss();
        // Result code telling the activity that the user logged out
        fragment.getActivity().setResult(-121);
        fragment.getActivity().finish();
    }
}
