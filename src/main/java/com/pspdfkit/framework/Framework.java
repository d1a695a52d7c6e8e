package com.pspdfkit.framework;

import com.pspdfkit.framework.jni.PSPDFKitNative;

/**
 * Loads the PDF core once, before the first call that needs it.
 */
public final class Framework {
    private static boolean initialized = false;

    private Framework() {
    }

    public static synchronized void ensureInitialized() {
        if (!initialized) {
            PSPDFKitNative.init();
            initialized = true;
        }
    }
}
