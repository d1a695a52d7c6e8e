package com.pspdfkit.exceptions;

/**
 * Thrown when a document can't be opened with the given password.
 */
public class PSPDFKitInvalidPasswordException extends PSPDFKitException {
    public PSPDFKitInvalidPasswordException(String message) {
        super(message);
    }
}
