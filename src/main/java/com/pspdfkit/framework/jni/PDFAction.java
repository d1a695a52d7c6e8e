package com.pspdfkit.framework.jni;

/**
 * An action from an outline entry or a link. The ext accessors return null for other types.
 */
public abstract class PDFAction {
    public abstract PDFActionType getType();

    public abstract GoToPDFActionExt extGoTo();

    public abstract GoToRemotePDFActionExt extGoToRemote();

    public abstract URIPDFActionExt extURI();

    public abstract NamedPDFActionExt extNamed();
}
