/*
 * Library screen contract: show one library, open an issue form, and supply all libraries, the
 * issues at an index and the local service.
 */
package com.melrelin.vdp.auth;

import com.melrelin.vdp.rest.model.IssueForm;
import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.Library;
import com.melrelin.vdp.services.LocalService;

import java.util.List;

public interface LibraryView {

    void showLibrary(Library data);
    void openContent(IssueForm item);
    List<Library> getLibraries();
    List<Issue> getIssues(int index);
    LocalService getService();
}
