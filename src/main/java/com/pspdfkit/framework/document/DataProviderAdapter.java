/*
 * Wraps a public document data provider as the native data provider type, forwarding each call
 * directly to the wrapped provider with no checks or buffering of its own.
 */
package com.pspdfkit.framework.document;

public final class DataProviderAdapter extends com.pspdfkit.framework.jni.DataProvider {

    private final com.pspdfkit.document.DataProvider publicProvider;

    public DataProviderAdapter(com.pspdfkit.document.DataProvider publicProvider) {
        this.publicProvider = publicProvider;
    }

    @Override
    public void close() {
        // Closing on the native side maps to releasing the public provider; this adapter frees
        // nothing else.
        publicProvider.release();
    }

    @Override
    public long getSize() {
        return publicProvider.getSize();
    }

    @Override
    public String getUid() {
        return publicProvider.getUid();
    }

    @Override
    public byte[] read(long position, long size) {
        return publicProvider.read(position, size);
    }
}
