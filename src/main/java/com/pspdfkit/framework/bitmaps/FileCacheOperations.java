/*
 * Supplies the file-system callbacks that the native disk cache invokes, built on java.io and
 * FileChannel. Apart from fileExists, each operation reports failure through a result object with
 * an error flag and message instead of throwing. Every stream opened here is closed in a finally
 * block, and errors from close are ignored.
 */
package com.pspdfkit.framework.bitmaps;

import android.util.Log;

import com.pspdfkit.framework.jni.CacheFileOperationError;
import com.pspdfkit.framework.jni.CacheFileOperations;
import com.pspdfkit.framework.jni.CacheFileSizeResult;
import com.pspdfkit.framework.jni.CacheReadFileResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/** Custom implementations of cache operations which use the Java IO/NIO APIs. */
public final class FileCacheOperations extends CacheFileOperations {

    /**
     * Creates or overwrites the file. On success the flag is false with an empty message; on an
     * IOException the flag is true and carries the exception's message.
     */
    @Override
    public CacheFileOperationError writeFile(final String filePath, final byte[] buffer) {
        CacheFileOperationError result = null;
        FileOutputStream fileOutputStream = null;
        try {
            try {
                fileOutputStream = new FileOutputStream(filePath);
                fileOutputStream.write(buffer);
                result = new CacheFileOperationError(false, "");
            } catch (IOException e) {
                result = new CacheFileOperationError(true, e.getMessage());
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    @Override
    public boolean fileExists(String path) {
        return new File(path).exists();
    }

    @Override
    public CacheFileSizeResult fileSize(String path) {
        File file = new File(path);
        long size = file.length();
        String errorMessage = "";
        return new CacheFileSizeResult(size, (size == 0), errorMessage);
    }

    @Override
    public CacheReadFileResult readFile(final String path) {
        CacheReadFileResult result = null;
        FileInputStream fileInputStream = null;
        byte[] data;
        try {
            try {
                File file = new File(path);
                // The buffer is sized from length() before the file is opened, and a single read
                // call is made into it. On an IOException, including a missing file, an empty
                // array is returned with the error flag set.
                data = new byte[(int) file.length()];
                fileInputStream = new FileInputStream(path);
                fileInputStream.read(data);
                result = new CacheReadFileResult(data, false, "");
            } catch (IOException e) {
                result = new CacheReadFileResult(new byte[0], true, e.getMessage());
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    @Override
    public CacheFileOperationError copyFile(final String from, final String to) {
        CacheFileOperationError result = null;
        FileInputStream fromStream = null;
        FileOutputStream toStream = null;
        try {
            try {

                fromStream = new FileInputStream(from);
                toStream = new FileOutputStream(to);

                FileChannel fromChannel = fromStream.getChannel();
                FileChannel destinationChannel = toStream.getChannel();
                // transferTo copies from position 0 for the source's whole current size; opening
                // the output stream has already created or truncated the destination.
                fromChannel.transferTo(0, fromChannel.size(), destinationChannel);

                result = new CacheFileOperationError(false, "OK.");
            } catch (IOException e) {
                // Only copy failures are logged here, with both paths and the stack trace.
                Log.e("PSPDFKit.Cache", "Failed to copy file from " + from + " to " + to, e);
                result = new CacheFileOperationError(true, e.getMessage());
            }
        } finally {
            if (fromStream != null) {
                try {
                    fromStream.close();
                } catch (IOException ignored) {
                }
            }
            if (toStream != null) {
                try {
                    toStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    @Override
    public CacheFileOperationError moveFile(final String from, final String to) {
        File src = new File(from);
        // renameTo gives no reason for failure, so the message stays empty; a false return, for
        // example for a missing source, sets the error flag.
        boolean success = src.renameTo(new File(to));
        return new CacheFileOperationError(!success, "");
    }

    @Override
    public CacheFileOperationError removeFile(final String path) {
        // delete() returning false, as it does for a missing file, is reported as an error with an
        // empty message.
        return new CacheFileOperationError(!new File(path).delete(), "");
    }
}
