package com.pspdfkit.annotations.actions;

/**
 * A PDF action, as attached to a link annotation or an outline entry.
 */
public abstract class Action {
    public abstract ActionType getType();

    /** Carries the action out: the viewer listens for it on the event bus. */
    public abstract void execute();
}
