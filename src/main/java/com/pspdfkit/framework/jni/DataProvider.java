package com.pspdfkit.framework.jni;

/**
 * A source of PDF bytes that the core reads from.
 */
public abstract class DataProvider {
    public abstract long getSize();

    public abstract String getUid();

    public abstract byte[] read(long position, long size);

    public abstract void close();
}
