/*
 * An action that carries a URI string and, when executed, posts itself on the default EventBus, so
 * subscribers receive this very object and read the URI through getUri.
 */
package com.pspdfkit.annotations.actions;

import de.greenrobot.event.EventBus;

/** Opens a URI; PSPDFKitFragment receives it from the event bus and decides how. */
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
    public void execute() {
        // Posting the action itself rather than a separate event leaves the choice of how to open
        // the URI to the subscriber.
        EventBus.getDefault().post(this);
    }

    @Override
    public boolean equals(Object o) {
        // The comparison is null-safe: two actions with null URIs are equal. hashCode gives 0 for
        // a null URI, which keeps equal actions hashing alike.
        return o instanceof URIAction && (uri == null ? ((URIAction) o).uri == null : uri.equals(((URIAction) o).uri));
    }

    @Override
    public int hashCode() {
        return uri == null ? 0 : uri.hashCode();
    }

    @Override
    public String toString() {
        return "URIAction{uri=" + uri + "}";
    }
}
