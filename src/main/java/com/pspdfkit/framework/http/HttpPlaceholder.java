/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.pspdfkit.framework.http;

public final class HttpPlaceholder
{
}
