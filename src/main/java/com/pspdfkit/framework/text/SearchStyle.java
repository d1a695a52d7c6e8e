/*
 * Color values for result rows and snippet highlights, read by SearchResultAdapter and its view
 * holder.
 */
package com.pspdfkit.framework.text;

public final class SearchStyle {

    public int snippetTextColor;
    public int itemBackgroundColor;
    public int pageTextColor;
    public int highlightBackgroundColor;
    public int highlightTextColor;

}
