package com.pspdfkit.exceptions;

/**
 * Thrown by PSPDFKit.initialize when the licence key is refused.
 */
public class PSPDFKitInvalidLicenseException extends PSPDFKitException {
    public PSPDFKitInvalidLicenseException(String message) {
        super(message);
    }
}
