/*
 * Empty event class whose instances carry no fields or data.
 */
package com.pspdfkit.framework.events;

public final class ResetEvent {
}
