package com.pspdfkit.framework.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Paths of documents: local files behind Uris, and cache keys of files.
 */
public final class FilePathUtils {
    private FilePathUtils() {
    }

    /**
     * @return The local path of a file Uri (or a Uri without scheme), else null.
     */
    public static String resolvePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * A key naming the file's present content: it changes when the file is replaced or modified.
     */
    public static String buildCacheKey(String filePath) {
        File file = new File(filePath);
        String identity = file.getAbsolutePath() + "|" + file.length() + "|" + file.lastModified();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(identity.getBytes("UTF-8"));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return Integer.toHexString(identity.hashCode());
        }
    }
}
