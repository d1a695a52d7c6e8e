package com.melrelin.vdp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;

import com.melrelin.vdp.R;
import com.melrelin.vdp.rest.model.IssueForm;
import com.pspdfkit.configuration.activity.PSPDFKitActivityConfiguration$Builder;
import com.pspdfkit.ui.PSPDFKitAppCompatActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers for the device and the installed apps.
 */
public class Util {

    /** The device id, set by getDeviceId. */
    public static String deviceId;

    /** The parameters that identify the app and the device to the server. */
    public static HashMap<String, String> getParams(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "YOUR_APP_ID");
        params.put("deviceid", getDeviceId(context));
        params.put("platform", "ANDROID");
        return params;
    }

    public static String getDeviceId(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    /** The device and app details a support e-mail carries. */
    public static HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("Device", Build.MANUFACTURER + " " + Build.MODEL);
        info.put("OS", "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        info.put("DeviceId", getDeviceId(context));
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("App", context.getPackageName() + " " + packageInfo.versionName + " (" + packageInfo.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            info.put("App", context.getPackageName());
        }
        return info;
    }

    /** True when some activity answers the given action. */
    public static boolean isIntentAvailable(Context context, String action) {
        Intent intent = new Intent(action);
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /** Hex MD5 digest of the text; the stored password is this digest of the typed one. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password as it is sent and stored: its digest, which UserPassFragment compares with hash(input). */
    public static String encodePassword(String password) {
        return hash(password);
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** yyyy-MM-dd from a date picker's year, zero-based month and day. */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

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
     * Opens the unzipped issue's PDF (a local file Uri) in the viewer, with the licence key setting.
     */
    public static void openIssue(Activity activity, IssueForm form, Uri uri, String cover) {
        PSPDFKitAppCompatActivity.showDocument(activity, uri, new PSPDFKitActivityConfiguration$Builder(activity,
                activity.getString(R.string.pspdfkit_license_key)).build());
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /** Offers the issue's file (uri) to the apps that can send it; title names the issue. */
    public static void shareIssue(Activity activity, IssueForm form, Uri uri, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, form.getSubtitle() + " " + form.getNote());
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
