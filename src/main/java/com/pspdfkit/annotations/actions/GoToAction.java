package com.pspdfkit.annotations.actions;

/**
 * Goes to a page (0-based) of the document.
 */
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
    public boolean equals(Object o) {
        return o instanceof GoToAction && ((GoToAction) o).page == page;
    }

    @Override
    public int hashCode() {
        return page;
    }

    @Override
    public String toString() {
        return "GoToAction{page=" + page + '}';
    }
}
