/*
 * An empty final class with no fields or methods.
 */
package com.pspdfkit.framework.text;

public final class TextUtilities {
}
