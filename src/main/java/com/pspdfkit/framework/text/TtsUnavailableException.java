/*
 * Unchecked exception that TtsCall throws when the speech engine fails to initialize.
 */
package com.pspdfkit.framework.text;

public final class TtsUnavailableException extends RuntimeException {
}
