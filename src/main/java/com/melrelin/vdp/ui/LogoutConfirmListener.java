/*
 * Positive button of the profile logout dialog. It clears the logged-in and Facebook login flags
 * and logs out of Facebook. It then empties the local content table and deletes downloaded files.
 * Finally it calls the host activity's logout and finishes the activity with the logout result
 * code.
 */
package com.melrelin.vdp.ui;

import android.content.DialogInterface;
import android.os.Environment;

import com.facebook.login.LoginManager;
import com.melrelin.vdp.App;
import com.melrelin.vdp.LoginPhoneActivity;
import com.melrelin.vdp.util.SessionManager;
import com.melrelin.vdp.util.Util;

import java.io.File;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final UserProfileFragment fragment;

    LogoutConfirmListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SessionManager.getInstance().setLoggedIn(false);
        SessionManager.getInstance().setBoolean("facebooklogin", false);
        LoginManager.getInstance().logOut();
        App.getInstance().getDatabaseManager().getDatabaseHelper().deleteAllItems("ContentTable");
        // Downloaded content lives under Shelf/content on external storage. Deleting it keeps
        // files from outliving the cleared table.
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
