package com.pspdfkit.framework.utilities;

/**
 * Keys of the memory cache of rendered pages, made from the string keys of the renderings.
 */
public final class CacheKeys {
    private CacheKeys() {
    }

    /**
     * A 64-bit FNV-1a hash of the key.
     */
    public static long keyFor(String key) {
        long hash = 0xcbf29ce484222325L;
        for (int i = 0; i < key.length(); i++) {
            hash ^= key.charAt(i);
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}
