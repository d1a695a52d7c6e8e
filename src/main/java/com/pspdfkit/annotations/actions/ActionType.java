package com.pspdfkit.annotations.actions;

/** The kinds of PDF action the viewer carries out. */
public enum ActionType {
    GOTO,
    URI
}
