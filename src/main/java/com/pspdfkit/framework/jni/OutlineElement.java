/*
 * Models one node of the outline tree with values set at construction: how its title is shown, the
 * action it carries, and the nodes nested below it. A whole outline is walked from the root by
 * recursing through getChildren.
 */
package com.pspdfkit.framework.jni;

import java.util.ArrayList;

/**
 * One outline (table of contents) entry. The root element has no title and holds the top-level
 * entries as children.
 */
public final class OutlineElement {

    final String mTitle;

    final int mColor;

    final boolean mBoldStyle;

    final boolean mItalicStyle;

    final PDFAction mAction;

    /**
     * The list is kept as passed, not copied, so a caller that changes it changes this node's
     * children.
     */
    final ArrayList<OutlineElement> mChildren;

    public OutlineElement(
            String title,
            int color,
            boolean boldStyle,
            boolean italicStyle,
            PDFAction action,
            ArrayList<OutlineElement> children) {
        this.mTitle = title;
        this.mColor = color;
        this.mBoldStyle = boldStyle;
        this.mItalicStyle = italicStyle;
        this.mAction = action;
        this.mChildren = children;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getColor() {
        return mColor;
    }

    public boolean isBoldStyle() {
        return mBoldStyle;
    }

    public boolean isItalicStyle() {
        return mItalicStyle;
    }

    public PDFAction getAction() {
        return mAction;
    }

    public ArrayList<OutlineElement> getChildren() {
        return mChildren;
    }

}
