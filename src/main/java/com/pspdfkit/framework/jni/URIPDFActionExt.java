/*
 * Exposes the target URI string of a URI-type action.
 */
package com.pspdfkit.framework.jni;

public abstract class URIPDFActionExt {

    public abstract String getURI();
}
