package com.pspdfkit.framework.jni;

/**
 * Handle of the core library itself; it has no methods of its own.
 */
public abstract class Library {
}
