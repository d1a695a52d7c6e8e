/*
 * A page jump that posts a PageChangeEvent on the default EventBus for whoever subscribes to it.
 */
package com.pspdfkit.annotations.actions;

import com.pspdfkit.framework.events.PageChangeEvent;

import de.greenrobot.event.EventBus;

/** Goes to a page of the document (zero-based). */
public class GoToAction extends Action {
    private final int page;

    public GoToAction(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    @Override
    public ActionType getType() {
        return ActionType.GOTO;
    }

    @Override
    public void execute() {
        // The event carries the stored page and the flag true.
        EventBus.getDefault().post(new PageChangeEvent(page, true));
    }

    @Override
    public boolean equals(Object o) {
        // Two GoToActions are equal when they target the same page, and hashCode returns that page
        // number, so equal actions hash alike.
        return o instanceof GoToAction && ((GoToAction) o).page == page;
    }

    @Override
    public int hashCode() {
        return page;
    }

    @Override
    public String toString() {
        return "GoToAction{page=" + page + "}";
    }
}
