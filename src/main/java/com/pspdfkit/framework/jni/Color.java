/*
 * Declares a color whose only operation returns an int value.
 */
package com.pspdfkit.framework.jni;

public abstract class Color {
    public abstract int getDword();
}
