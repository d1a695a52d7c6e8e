package com.pspdfkit.annotations;

import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.framework.jni.Converters;
import com.pspdfkit.framework.jni.LinkAnnotationExt;

/**
 * A link on a page. Everything is copied out of the native annotation at construction, because
 * the caller releases it right after.
 */
public class LinkAnnotation extends Annotation {
    private final Action action;

    public LinkAnnotation(com.pspdfkit.framework.jni.Annotation annotation) {
        super(Converters.nativeRectToRectF(annotation.getBoundingBoxInPage()));
        LinkAnnotationExt link = annotation.extLink();
        this.action = link == null ? null : Converters.nativeActionToAction(link.getAction());
    }

    public Action getAction() {
        return action;
    }

    @Override
    public boolean onTap() {
        if (action == null) {
            return false;
        }
        action.execute();
        return true;
    }
}
