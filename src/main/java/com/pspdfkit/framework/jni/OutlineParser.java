package com.pspdfkit.framework.jni;

public abstract class OutlineParser {

    /**
     * The root of the outline tree, or null when the document has none.
     */
    public abstract OutlineElement getOutline();
}
