/*
 * Mutable holder for one IssueForm reference; it stays null until setForm is called.
 */
package com.melrelin.vdp.rest.model;

public class IssueFormHolder {

    private IssueForm form;

    public void setForm(IssueForm form) {
        this.form = form;
    }

    public IssueForm getForm() {
        return form;
    }
}
