/*
 * Shows the issues of one tab as a grid in a RecyclerView and reflects download state on each
 * cover. onCreate builds items from the tab's issue list or the saved state, using the stored
 * library record wherever its issue id matches, and onActivityCreated attaches the adapter and
 * grid. While the fragment exists it listens on the default EventBus, and updateItem turns each
 * posted IssueForm into cover alpha and progress-bar changes. deleteDownload removes the extracted
 * folder, the ContentTable row and the service entry, then redraws that cell. The host activity
 * must implement LibraryView.
 */
package com.melrelin.vdp.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import de.greenrobot.event.EventBus;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melrelin.vdp.App;
import com.melrelin.vdp.R;
import com.melrelin.vdp.TrackerId;
import com.melrelin.vdp.adapter.BookcaseAdapter;
import com.melrelin.vdp.adapter.BookcaseItemListener;
import com.melrelin.vdp.auth.LibraryView;
import com.melrelin.vdp.custom.view.DividerItemDecoration;
import com.melrelin.vdp.custom.view.ImageViewAspectRatio;
import com.melrelin.vdp.db.DatabaseHelper;
import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.IssueForm;
import com.melrelin.vdp.rest.model.IssueFormHolder;
import com.melrelin.vdp.rest.service.DmagsService;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.util.Logger;
import com.melrelin.vdp.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookcaseFragment extends BaseFragment{

	/**
	 * Bundle key under which listBooks is saved and restored.
	 */
	private static String ITEMS_KEY = "BOOK";

	GridLayoutManager layoutManager;

    @InjectView(R.id.recyclerView) RecyclerView recyclerView;
    

        
    /**
     * Holds one entry per entry of listBooks, in the same order; the adapter shows this list, and
     * updateItem replaces entries in it.
     */
    List<IssueForm> items  = new ArrayList<IssueForm>();
    List<Issue> listBooks = new ArrayList<Issue>();;
    
    LibraryView callbacks;
    DmagsService service = ServiceFactory.createDefaultService();

    BookcaseAdapter adapter;

    BookcaseItemListener itemClickListener = new com.melrelin.vdp.ui.BookcaseItemListener(this);

    private final BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

    /**
     * The tab index is stored under "asd", the key onCreate reads it back from.
     */
    public static BookcaseFragment newInstance(int tabIndex) {
        BookcaseFragment fragment = new BookcaseFragment();
        Bundle args = new Bundle();
        args.putInt("asd", tabIndex);

        fragment.setArguments(args);
        return fragment;
    }

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so callbacks is set by the time onCreate calls getIssues
        // and getService.
        if (!(activity instanceof LibraryView)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        callbacks = (LibraryView) activity;
    }
	
	@Override
    public void onDetach() {
        super.onDetach();
    }

	@Override
    public Bundle getBundle() {
         return null;
    }
 
    @SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for IssueFormHolder events until onDestroy unregisters it.
        EventBus.getDefault().register(this);

        int tabIndex = getArguments().getInt("asd");
        
        // A restored state reuses the saved issue list; otherwise the activity supplies the issues
        // for this tab.
        if(savedInstanceState != null){
            listBooks = savedInstanceState.getParcelableArrayList(ITEMS_KEY);
        }else{
            listBooks = callbacks.getIssues(tabIndex);
        }


        List<IssueForm> listItems;

        DatabaseHelper databaseHelper = App.getInstance().getDatabaseManager().getDatabaseHelper();
        // The service list also includes content downloads still in progress; without a service
        // only the stored ContentTable rows are used.
        if(callbacks.getService()!=null){
            listItems = callbacks.getService().getLibraryItems();
        }else
            listItems = databaseHelper.getAllItems("ContentTable");

        // Example: issue ids [5, 7] with a stored record for 7 give items = [new IssueForm from
        // issue 5, stored record 7].
        if(listItems.size() > 0){
            for(int i = 0 ; i< listBooks.size(); i++){
                IssueForm item = findItemById(listBooks.get(i).getId(), listItems);
                if(item != null){
                    items.add(item);
                }else{
                    items.add(new IssueForm( listBooks.get(i) ));
                }
            }
        }else{
            for(int i = 0 ; i< listBooks.size(); i++){
                items.add(new IssueForm( listBooks.get(i) ));
            }
        }
    }

    /**
     * Linear scan that returns the first record with that issue id, or null.
     */
    private IssueForm findItemById(int id, List<IssueForm> listItems){

        for(int i = 0; i < listItems.size(); i++){
            if(id == listItems.get(i).getIssueId()){
                return listItems.get(i);
            }
        }

        return null;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout root is the RecyclerView itself; ButterKnife finds the same view
        // again in onViewCreated.
        return (RecyclerView) inflater.inflate(
                    R.layout.recyclerview_layout, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The cast requires listBooks to be an ArrayList.
        outState.putParcelableArrayList(ITEMS_KEY, (ArrayList<Issue>) listBooks);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.inject(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        adapter = new BookcaseAdapter(getActivity(), items);

        
        // The number of grid columns comes from an integer resource, so it can differ per device
        // configuration.
        layoutManager = new GridLayoutManager(getActivity(), getResources()
                .getInteger(R.integer.grid_colomb));
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        recyclerView.setHasFixedSize(true);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(
                getActivity(), 1);
        ((DividerItemDecoration) itemDecoration).setDividerSize(R.dimen.divider_description);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.setListener(itemClickListener);
    }


    /**
     * Sends a "Library Read" analytics event, then opens the issue through Util.openIssue.
     */
    final void readItem(IssueForm item, Uri uri, String cover) {

            Tracker appTracker = App.getInstance().getTracker(TrackerId.APP_TRACKER);

            appTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Library Read")
                    .setAction("Read")
                    .setLabel(item.getSubtitle() + "-" + item.getNote())
                    .build());

            Util.openIssue(getActivity(),item, uri, cover);
    }
 

    void deleteDownload(final IssueForm item, int selectedPosition ){

        String issueDirName = "Reader/" + item.getNote() + "/";

        // Matches the folder DownloadTask extracts category 200 items into:
        // Shelf/content/unzip/Reader/<note>/ under external storage.
        String issuePath = Environment.getExternalStorageDirectory().getPath()+ "/Shelf/content/unzip/" + issueDirName;

        final File file = new File(issuePath);

        Util.deleteRecursive(file);

        file.exists();

        App.getInstance().getDatabaseManager().getDatabaseHelper().deleteItem(item, "ContentTable");
        // The service list is updated only when the activity has a service; the database row is
        // removed either way.
        if (callbacks.getService() != null) callbacks.getService().deleteDownload(item);
        // Both values are set to -1 before the adapter redraws the cell at selectedPosition.
        item.setSelectedIndex(-1);
        item.setPriority(-1);

        service.log("remove","issue",String.valueOf(item.getIssueId()), Util.deviceId);

        adapter.notifyItemChanged(selectedPosition);
    }


    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);
    }

	@Override
	public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();  
        
    }

    /**
     * Handles data received by event
     * @param pageForm
     *            : data received
     */
    public void onEvent(IssueFormHolder pageForm) {
        updateItem(pageForm.getForm());
    }

    void updateItem(IssueForm form) {
        // Scans every item without breaking, so if an issue id appears twice the last position
        // wins; -1 means it is not in this tab.
        int selectedPosition = -1;
        for (int j = 0; j < items.size(); j++) {
            IssueForm item = items.get(j);
            if (form.getIssueId() == item.getIssueId()) {
                selectedPosition = j;
            }
        }

        if (selectedPosition != -1) {
            // layoutManager exists only after onActivityCreated, so events arriving earlier change
            // nothing.
            if(layoutManager!=null){
                items.set(selectedPosition, form);

                Logger.log("Download item position " + selectedPosition);
                // findViewByPosition returns null when the cell is off screen; then only the
                // adapter is told the position, to apply on its next bind.
                ViewGroup itemView = (ViewGroup )layoutManager.findViewByPosition(selectedPosition);
                if(itemView!=null){
                    ProgressBar  progressBar =  (ProgressBar) itemView.findViewById(R.id.seekBook);
                    ImageViewAspectRatio coverImage = (ImageViewAspectRatio) itemView.findViewById(R.id.imageJournal);
                    // Status 3 shows the full cover and refreshes every cell; 4 or 5 hides the bar
                    // and leaves the cover dimmed; any other status shows rank as the bar's
                    // progress, 0 to 100 from onProgressUpdate.
                    if (form.getSelectedIndex() == 3) {

                        progressBar.setVisibility(View.GONE);
                        coverImage.setAlpha(1.f);
                        adapter.notifyDataSetChanged();

                    } else if (form.getSelectedIndex() == 4 || form.getSelectedIndex() == 5) {

                        progressBar.setVisibility(View.GONE);
                        coverImage.setAlpha(0.5f);
                    } else {

                        coverImage.setAlpha(0.5f);

                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(form.getRank());
                    }

                }else {
                    adapter.setSelectedPosition(selectedPosition);
                }

            }

        }
    }
}
