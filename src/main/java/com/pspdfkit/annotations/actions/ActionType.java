package com.pspdfkit.annotations.actions;

/**
 * The kinds of actions outline entries and links carry.
 */
public enum ActionType {
    GOTO,
    URI
}
