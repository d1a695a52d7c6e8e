package com.pspdfkit.annotations.actions;

/**
 * An action of an outline entry or a link.
 */
public abstract class Action {
    public abstract ActionType getType();
}
