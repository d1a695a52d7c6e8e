/*
 * Mutable form describing one issue for display or selection. A form can be filled field by field
 * through its setters, or copied in one step from an Issue and that issue's content. After a copy,
 * the fields the Issue does not supply are set separately by the caller. Only the label and the
 * selected index start with non-default values.
 */
package com.melrelin.vdp.rest.model;

public class IssueForm {

    private int issueId;
    private int unitCount;
    /**
     * Starts as an empty value, so getLabel does not return null unless null is set explicitly.
     */
    private String label = "";
    private String subtitle;
    private String note;
    private String url;
    private int categoryId;
    private String name;
    /**
     * Defaults to -1. The Issue constructor overwrites it with the issue's own selected index.
     */
    private int selectedIndex = -1;
    private int rank;
    private String imageUrl;
    private int priority;
    private String sessionToken = null;

    public IssueForm() {
    }

    /**
     * Copies fields from an issue, so issue and issue.getContent() must both be non-null. Label,
     * category, rank, priority and session token are not taken from the issue and keep their
     * defaults.
     */
    public IssueForm(Issue issue) {
        setIssueId(issue.getId());
        setUnitCount(issue.getUnitCount());
        setSubtitle(issue.getSubtitle());
        setSelectedIndex(issue.getSelectedIndex());
        // These three reads each call issue.getContent(). A null content therefore throws
        // NullPointerException here, after the id, unit count, subtitle and index are already set
        // but before the name, URLs and note are set.
        setName(issue.getContent().getName());
        setUrl(issue.getContent().getUrl());
        setImageUrl(issue.getContent().getImageUrl());
        // The note receives the issue's publish date string. For forms built from an Issue,
        // getNote therefore returns that date and not free text.
        setNote(issue.getPublishDate());
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Priority has a setter but no getter in this class, so a value written here cannot be read
     * back through the form's own methods.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }
}
