package com.pspdfkit.framework.http;

import android.os.Build;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * Prepares secure connections once before the first SecureRandom is made: on the API levels whose
 * default generator was seeded poorly (16 to 18), it is seeded from /dev/urandom.
 */
public final class HttpSetup {
    private static boolean initialized = false;

    private HttpSetup() {
    }

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        if (Build.VERSION.SDK_INT < 16 || Build.VERSION.SDK_INT > 18) {
            return;
        }
        File urandom = new File("/dev/urandom");
        if (!urandom.canRead()) {
            return;
        }
        byte[] seed = new byte[1024];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(urandom));
            try {
                in.readFully(seed);
            } finally {
                in.close();
            }
            new SecureRandom().setSeed(seed);
        } catch (IOException ignored) {
        }
    }
}
