package com.pspdfkit.annotations.actions;

/**
 * Opens a URI.
 */
public class URIAction extends Action {
    private final String uri;

    public URIAction(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public ActionType getType() {
        return ActionType.URI;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof URIAction && (uri == null ? ((URIAction) o).uri == null : uri.equals(((URIAction) o).uri));
    }

    @Override
    public int hashCode() {
        return uri == null ? 0 : uri.hashCode();
    }

    @Override
    public String toString() {
        return "URIAction{uri=" + uri + '}';
    }
}
