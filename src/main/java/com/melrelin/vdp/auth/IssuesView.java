/*
 * Contract for a screen listing issues: it supplies the issues request, subscription state,
 * current position, local service and libraries, opens an issue with a parameter map, handles a
 * click with its index and shows loading.
 */
package com.melrelin.vdp.auth;

import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.rest.model.Library;
import com.melrelin.vdp.rest.model.StateSubscription;
import com.melrelin.vdp.services.LocalService;

import java.util.HashMap;
import java.util.List;

public interface IssuesView {

    IssuesRequest getIssuesRequest();

    void openIssue(Issue issue, HashMap<String, String> params);

    void onIssueClicked(Issue issue, int index);

    StateSubscription getSubscription();

    void showLoading();


    int getPosition();

    LocalService getService();

    List<Library> getLibraries();
}
