/*
 * Empty event class with no fields or behaviour of its own.
 */
package com.pspdfkit.framework.events;

public final class ActionEvent {
}
