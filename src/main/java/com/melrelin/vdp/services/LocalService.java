/*
 * Keeps in memory the library items (ContentTable) and thumbnail items (ThumbTable) loaded in
 * onCreate, plus a list of downloads in progress, and starts one DownloadTask per request.
 * DownloadTask calls back only from its main-thread callbacks: handleDownloadEvent moves finished
 * items from downloads into the matching list and table, logs them to the REST service and
 * analytics, and posts an IssueFormHolder on the default EventBus, while postEvent posts progress
 * only. Lookups by issue id check downloads first, filtered by category, then the stored list.
 * Clients reach the service through LocalBinder.
 */
package com.melrelin.vdp.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melrelin.vdp.App;
import com.melrelin.vdp.TrackerId;
import com.melrelin.vdp.rest.model.IssueForm;
import com.melrelin.vdp.rest.model.IssueFormHolder;
import com.melrelin.vdp.rest.service.DmagsService;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LocalService extends Service {

    private List<IssueForm> libraryItems;
    private List<IssueForm> thumbItems;
    private NotificationManager notificationManager;

    private IssueForm item = null;
    /**
     * Package-private so DownloadTask can add its item in onPreExecute; entries leave it when
     * handleDownloadEvent sees status 3, 4 or 5.
     */
    List<IssueForm> downloads = new ArrayList<>();

    /**
     * One holder is reused for every post, so each subscriber receives the same object with only
     * its form replaced.
     */
    private IssueFormHolder downloadEvent = new IssueFormHolder();
    private DmagsService dmagsService =   ServiceFactory.createDefaultService();

    public void startDownload(IssueForm selectItem) {
        DownloadTask task = new DownloadTask(this,selectItem);
        // The thread-pool executor lets several downloads run at once instead of one after
        // another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void enqueue(IssueForm selectItem) {
        // Queues nothing; it starts the download at once, exactly as openContent does.
        startDownload(selectItem);
    }

    public void openContent(IssueForm selectItem) {
        startDownload(selectItem);
    }

    public IssueForm findPreview(int selectId) {
        return findPreviewById(selectId);
    }

    public IssueForm findDownload(int selectId) {
        return findLibraryItemById(selectId);
    }


    public IssueForm findPreviewById(int selectId){
        for (IssueForm download : downloads) {
            // Only downloads in category 100 match here, while the stored thumbItems are matched
            // by id alone.
            if(download.getCategoryId()== 100  && (selectId == download.getIssueId())){
                return download;
            }
        }

        if(thumbItems!=null){
            for (IssueForm thumbItem : thumbItems) {
                if(thumbItem.getIssueId()==selectId){
                    return thumbItem;
                }
            }
        }
        return null;
    }

    public List<IssueForm> getLibraryItems() {
        // Relies on onCreate having loaded libraryItems; returns a new list, but its elements are
        // the same objects the service holds.
        List<IssueForm> items = new ArrayList<>();
        items.addAll(libraryItems);
        for (IssueForm download : downloads) {
            // In-progress content downloads are appended after the stored items, so the caller
            // sees them before they finish.
            if(download.getCategoryId() == 200){
                items.add(download);
            }
        }
        return items;
    }

    public IssueForm findLibraryItemById(int selectId){
        for (IssueForm download : downloads) {
            // Same lookup as findPreviewById, but for category 200 downloads and the stored
            // library list.
            if(download.getCategoryId()== 200  && (selectId == download.getIssueId())){
                return download;
            }
        }

        if(libraryItems!=null){
            for (IssueForm libraryItem : libraryItems) {
                if(libraryItem.getIssueId()==selectId){
                    return libraryItem;
                }
            }
        }
        return null;
    }

    private BroadcastReceiver downloadReceiver = new LocalServiceReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();

        // Registers the receiver for this action; unregisterReceiver in onDestroy is its
        // counterpart.
        IntentFilter mIntentFilter = new IntentFilter("net.dmags.intent.action.DOWNLOAD_COMPLETE");
        registerReceiver(downloadReceiver,mIntentFilter);

        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // Both lists are read from the database once, at creation; later changes are made to these
        // lists and to the tables by hand.
        libraryItems = App.getInstance().getDatabaseManager().getDatabaseHelper().getAllItems("ContentTable");

        thumbItems = App.getInstance().getDatabaseManager().getDatabaseHelper().getAllItems("ThumbTable");
    }

    private final IBinder binder = new LocalBinder(this);

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    void handleDownloadEvent(IssueForm pageForm) {

        // Status 3 stores a finished item, 4 or 5 only drops it from downloads, and any other
        // status skips straight to the post at the end.
        if (pageForm.getSelectedIndex() == 3) {
            if(pageForm.getCategoryId() ==200){
                for (int i = 0; i < downloads.size(); i++) {
                    IssueForm downloadItem = downloads.get(i);
                    if(downloadItem.getIssueId() == pageForm.getIssueId() && downloadItem.getCategoryId() ==200){
                        downloads.remove(downloadItem);
                    }
                }
                if(libraryItems==null){
                    libraryItems = new ArrayList<>();
                }
                libraryItems.add(pageForm);
                App.getInstance().getDatabaseManager().getDatabaseHelper().insertItem(pageForm, "ContentTable");
                // A null session token logs the download under the "issue_library" label;
                // otherwise it is logged as "issue".
                if(pageForm.getSessionToken()==null){
                    dmagsService.log("download","issue_library",String.valueOf(pageForm.getIssueId()), Util.deviceId);
                }else {
                    dmagsService.log("download","issue",String.valueOf(pageForm.getIssueId()), Util.deviceId);
                }

            }else {
                // Any category other than 200 ends up in thumbItems and ThumbTable, but only
                // category 100 entries are removed from downloads.
                for (int i = 0; i < downloads.size(); i++) {
                    IssueForm downloadItem = downloads.get(i);
                    if(downloadItem.getIssueId() == pageForm.getIssueId() && downloadItem.getCategoryId() ==100){
                        downloads.remove(downloadItem);
                    }
                }
                if(thumbItems==null){
                    thumbItems = new ArrayList<>();
                }
                thumbItems.add(pageForm);
                dmagsService.log("download","issue_preview",String.valueOf(pageForm.getIssueId()), Util.deviceId);
                App.getInstance().getDatabaseManager().getDatabaseHelper().insertItem(pageForm, "ThumbTable");
            }
            Tracker appTracker = App.getInstance().getTracker(TrackerId.APP_TRACKER);
            if(pageForm.getCategoryId() ==200){
                appTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Download")
                        .setAction("Download Content")
                        .setLabel(pageForm.getSubtitle() + "-" + pageForm.getNote())
                        .build());
            }else {
                appTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Download")
                        .setAction("Download Thumb")
                        .setLabel(pageForm.getSubtitle() + "-" + pageForm.getNote())
                        .build());
            }

        } else if (pageForm.getSelectedIndex() == 4 || pageForm.getSelectedIndex() == 5) {
            // On status 4 or 5, entries matching both the issue id and the category are removed
            // from downloads.
            for(int i = 0 ; i < downloads.size(); i++){
                IssueForm downloadItem = downloads.get(i);
                if(downloadItem.getIssueId() == pageForm.getIssueId() && downloadItem.getCategoryId() == pageForm.getCategoryId()){
                    downloads.remove(downloadItem);
                }
            }
        }
        // Every path, including status 0 from onPreExecute, ends by posting the item to EventBus
        // subscribers.
        downloadEvent.setForm(pageForm);
        EventBus.getDefault().post(downloadEvent);
    }




    /**
     * Called from onProgressUpdate; it posts without changing any list or table.
     */
    final void postEvent(IssueForm form){
        downloadEvent.setForm(form);
        EventBus.getDefault().post(downloadEvent);
    }

    /** A deleted download leaves the service's list, so that it can be downloaded again. */

    public void deleteDownload(IssueForm item) {
        if (libraryItems == null) {
            return;
        }
        // Iterates from the end so that removing index i never skips the element after it; every
        // entry with the same issue id is removed.
        for (int i = libraryItems.size() - 1; i >= 0; i--) {
            if (libraryItems.get(i).getIssueId() == item.getIssueId()) {
                libraryItems.remove(i);
            }
        }
    }
}
