/*
 * Declares an empty class with no members or behaviour.
 */
package com.pspdfkit.framework.events;

public final class EventHelpers {
}
