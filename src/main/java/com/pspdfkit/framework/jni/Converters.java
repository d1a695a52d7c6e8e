/*
 * Static helpers that convert values received over JNI into Java and Android types: native actions
 * into Action objects, and native rectangles into RectF.
 */
package com.pspdfkit.framework.jni;

import android.graphics.RectF;
import android.util.Log;

import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.GoToAction;
import com.pspdfkit.annotations.actions.URIAction;

public class Converters {
    private static final String LOG_TAG = "PSPDFKit";

    /** Converts actions coming from the JNI to java representation. */
    public static Action nativeActionToAction(PDFAction action) {
        // Remains null both for a null input and for an unsupported type, so callers must handle
        // null in either case.
        Action result = null;
        if (action != null) {
            switch (action.getType()) {
                case GOTO: {
                    GoToPDFActionExt goToActionExt = action.extGoTo();
                    // The cast narrows the long page index to int; a value above Integer.MAX_VALUE
                    // would wrap.
                    result = new GoToAction((int)goToActionExt.getPageIndex());
                    break;
                }
                case URI: {
                    URIPDFActionExt URIActionExt = action.extURI();
                    result = new URIAction(URIActionExt.getURI());
                    break;
                }
                default:
                    // Unsupported types are only logged at error level; no exception reaches the
                    // caller, who receives null.
                    Log.e(LOG_TAG, "Unsupported action type in outline: " + action.getType().toString());
                    break;
            }
        }
        return result;
    }

    /** Converts rectangle coming from JNI to android RectF. */
    public static RectF nativeRectToRectF(Rect r) {
        // Copies the four edges straight from the fields in left, top, right, bottom order; a null
        // rectangle throws NullPointerException.
        return new RectF(r.mLeft, r.mTop, r.mRight, r.mBottom);
    }
}
