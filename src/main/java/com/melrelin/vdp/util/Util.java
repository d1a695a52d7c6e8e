package com.melrelin.vdp.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.melrelin.vdp.rest.model.IssueForm;

import java.io.File;

public class Util {

    /**
     * The PDF unzipped for this form: Shelf/content (category 200) or Shelf/thumbs (the preview)
     * under unzip/Reader/<note>/. Null while nothing is unzipped there.
     */
    public static File getIssueFile(IssueForm form) {
        String folder = form.getCategoryId() == 200 ? "content" : "thumbs";
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Shelf/" + folder + "/unzip/Reader/" + form.getNote() + "/");
        return findPdf(dir);
    }

    private static File findPdf(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(".pdf")) {
                return file;
            }
        }
        for (File file : files) {
            if (file.isDirectory()) {
                File pdf = findPdf(file);
                if (pdf != null) {
                    return pdf;
                }
            }
        }
        return null;
    }

    /**
     * Opens the unzipped issue's PDF (a local file Uri) for reading; title names the issue.
     */
    public static void openIssue(Activity activity, IssueForm form, Uri uri, String title) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        activity.startActivity(intent);
    }
}
