package com.pspdfkit.framework.document;

/**
 * Declares no members; creating an instance does nothing.
 */
public final class DocumentHelpers {
}
