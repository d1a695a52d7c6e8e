package com.pspdfkit.document;

import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.framework.jni.Converters;
import com.pspdfkit.framework.jni.OutlineElement;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * An accessor class for bookmarked locations (table of content).
 */
public class Bookmark {

    /**
     * Source-only retention means nothing at runtime limits a style to the values 0 to 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BookmarkStyle {
    }

    private final String title;
    private final int color;
    private final int style;
    private final List<Bookmark> children;
    private Action action;

    /**
     * Builds the tree recursively from the native outline, so recursion depth equals the outline's
     * nesting depth.
     */
    public Bookmark(OutlineElement element) {
        // Get base values.
        title = element.getTitle();
        color = element.getColor();

        // Translate to saner bookmark style flags: bit 0 is bold, bit 1 is italic.
        if (element.isBoldStyle() && element.isItalicStyle()) {
            // Both flags set: 1 | 2 = 3.
            style = 3;
        } else if (element.isBoldStyle()) {
            style = 1;
        } else if (element.isItalicStyle()) {
            style = 2;
        } else {
            style = 0;
        }

        // The element might not always have an action.
        action = Converters.nativeActionToAction(element.getAction());

        // Create extended bookmark items if exists.
        final List<OutlineElement> nativeChildren = element.getChildren();
        // A missing native child list becomes an empty list, so bookmarks built here never return
        // null from getChildren.
        if (nativeChildren == null) {
            // Initialize an empty ArrayList, since there will be no children.
            children = new ArrayList<>(0);
        } else {
            // Initialize the ArrayList with capacity equal to the children elements.
            children = new ArrayList<>(element.getChildren().size());
            // Create our wrapped Bookmark objects.
            for (OutlineElement child: element.getChildren()) {
                final Bookmark bookmark = new Bookmark(child);
                // A child with a null or empty title is dropped together with its whole subtree,
                // since that subtree hangs off the discarded object.
                if (bookmark.getTitle() != null && bookmark.getTitle().length() > 0) {
                    children.add(bookmark);
                }
            }
        }
    }

    /**
     * Stores the given list as is and leaves the action null.
     */
    public Bookmark(String title, int color, @BookmarkStyle int style, List<Bookmark> children) {
        this.title = title;
        this.color = color;
        this.style = style;
        this.children = children;
    }

    /**
     * Get the assigned action of this bookmark. For example a JumpAction to go to a different page.
     *
     * @return An {@link Action} object.
     */
    public Action getAction() {
        return action;
    }

    /**
     * Get the list of children bookmarks of this bookmark.
     *
     * @return A list of {@code Bookmarks}. If this bookmark doesn't have any children this will be an empty list (not null).
     */
    public List<Bookmark> getChildren() {
        return children;
    }

    /**
     * Get the color of the bookmark item.
     *
     * @return A color integer.
     */
    public int getColor() {
        return color;
    }

    /**
     * Get the style of the bookmark item.
     *
     * @return An integer containing the style flags created with two bits for {@code Bold} (0) and {@code Italic} (1).
     */
    @BookmarkStyle
    public int getStyle() {
        return style;
    }

    /**
     * Get the display title of the bookmark item for use in table of content views.
     *
     * @return The title string of the bookmark.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Customized toString to display more useful information.
     *
     * @return A string representation of the bookmark.
     */
    @Override
    public String toString() {
        return "Bookmark{" +
                "action=" + action +
                ", title='" + title + '\'' +
                ", color=" + color +
                ", style=" + style +
                '}';
    }

    /**
     * Returns whether two bookmarks are equal based on their title, action, color and style.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() rather than instanceof, so a subclass instance never equals a plain Bookmark.
        // Children are not compared.
        if (o == null || getClass() != o.getClass()) return false;

        final Bookmark bookmark = (Bookmark) o;

        if (color != bookmark.color) return false;
        if (style != bookmark.style) return false;
        if (action != null ? !action.equals(bookmark.action) : bookmark.action != null) return false;
        return !(title != null ? !title.equals(bookmark.title) : bookmark.title != null);
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + color;
        result = 31 * result + style;
        result = 31 * result + (action != null ? action.hashCode() : 0);
        return result;
    }
}
