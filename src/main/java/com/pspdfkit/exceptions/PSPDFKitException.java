package com.pspdfkit.exceptions;

/**
 * Base of the exceptions the PDF framework throws.
 */
public class PSPDFKitException extends RuntimeException {
    public PSPDFKitException(String message) {
        super(message);
    }
}
