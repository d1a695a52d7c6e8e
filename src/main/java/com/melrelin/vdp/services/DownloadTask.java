/*
 * Downloads one item's zip archive over HTTP into external storage, extracts it, and reports each
 * stage back to LocalService. onPreExecute runs on the main thread: it picks the folders and URL
 * from the item's category, marks the item as started (selected index 0) and adds it to the
 * service's downloads list. doInBackground downloads the archive, unzips it and deletes the
 * archive once extraction succeeds. onProgressUpdate posts rounded-up percentages, and
 * onPostExecute sets selected index 3 on success or 4 on failure before calling
 * handleDownloadEvent. The item object is changed in place and is the same object the service
 * holds in its lists.
 */
package com.melrelin.vdp.services;

import android.os.AsyncTask;
import android.os.Environment;

import com.melrelin.vdp.rest.model.IssueForm;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Built in onPreExecute and read in doInBackground; AsyncTask runs onPreExecute first, so it
     * is set before the download starts.
     */
    private String url;
    private String fileName = "";

    private File zipDir;
    private File unzipDir;

    /**
     * Running byte total for the whole download; reset to 0 in onPreExecute and passed to
     * publishProgress after each read.
     */
    private int bytesRead;
    /**
     * Highest percentage posted so far; events go out only when the rounded value rises, so there
     * are at most about 100 progress posts.
     */
    int lastProgress = 0;

    final LocalService service;

    private IssueForm item;

    public DownloadTask(LocalService service, IssueForm item) {
        this.service =service;
        this.item = item;
    }

    @Override
    protected void onPreExecute() {
        bytesRead = 0;

        File file = Environment.getExternalStorageDirectory();

        // The extraction folder is named after the item's note, so two items with the same note
        // extract into the same folder.
        String destFolder = "Reader/" + item.getNote() + "/";

        File dir = null;
        // Category 200 goes under Shelf/content and names the archive by getUrl; every other
        // category goes under Shelf/thumbs and names it by getName.
        if (item.getCategoryId() == 200) {
            dir = new File(file + "/Shelf/content/unzip/");
            zipDir = new File(file + "/Shelf/content/zip/");
            zipDir.mkdirs();
            url = "http://files.example/test/Shelf/" + item.getUnitCount() + "/" + item.getUrl();
            fileName = item.getUrl();

        } else {

            dir = new File(file + "/Shelf/thumbs/unzip/");
            zipDir = new File(file + "/Shelf/thumbs/zip/");
            fileName = item.getName();
            zipDir.mkdirs();

            url = "http://files.example/test/Shelf/" + item.getUnitCount() + "/" + item.getName();
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        // unzipDir is only computed here; doInBackground creates it after a download has
        // succeeded.
        unzipDir = new File(dir, destFolder);

        item.setRank(0);
        item.setSelectedIndex(0);

        // Selected index 0 is neither 3, 4 nor 5, so handleDownloadEvent only posts the event; the
        // item is added to downloads right after.
        service.handleDownloadEvent(item);

        service.downloads.add(item);

        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File zipFile = null;
        try {
            // downloadFile returns null on a failed download, a non-positive content length or
            // cancellation; any exception thrown here is printed and leaves zipFile null.
            zipFile = downloadFile(url, fileName);
            if ((zipFile != null) && (!unzipDir.isDirectory())) {
                unzipDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isUnzipped = false;
        // Extraction is attempted only when an archive file was returned.
        if (zipFile != null)
            isUnzipped = unzip(zipFile.getPath(), unzipDir.getPath());
        if (isUnzipped) {
            // The archive is deleted only after a successful extraction; a failed extraction
            // leaves it in zipDir.
            zipFile.delete();
        }
        return isUnzipped;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // AsyncTask calls onCancelled instead of this method after cancellation, so a cancelled
        // task reports no final status here.
        super.onPostExecute(result);
        // Status 4 is the default and becomes 3 only when doInBackground returned true;
        // LocalService and BookcaseFragment both branch on these two values.
        int selectIndex = 4;
        if (result) {
            selectIndex = 3;
        }

        item.setRank(0);
        item.setSelectedIndex(selectIndex);

        service.handleDownloadEvent(item);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        int currentBytesCount = values[0];
        int totalBytesCount = values[1];
        // Example: 512 of 2000 bytes gives 25.6, which Math.ceil turns into 26; totalBytesCount is
        // always positive because downloadFile returns before reading when the length is 0 or
        // less.
        double progressPercentage = (((double) currentBytesCount / totalBytesCount) * 100);
        int progress = (int) Math.ceil(progressPercentage);

        if(lastProgress < progress) {
            lastProgress = progress;
            item.setRank(progress);
            // Selected index 1 with the percentage in rank makes BookcaseFragment show the
            // progress bar at that value.
            item.setSelectedIndex(1);

            service.postEvent(item);
        }
    }


    /**
     * Runs on the background thread; returns the written archive, or null when storage is not
     * writable, the task is cancelled, the length is unknown or an exception occurs.
     */
    private synchronized File downloadFile(String urlToZip, String fileName) {
        if (Environment.getExternalStorageDirectory().canWrite()) {
            File zipFile = new File(zipDir, fileName);

            try {
                // FileOutputStream truncates an existing file, so a leftover archive with the same
                // name is overwritten from the start.
                if (!zipFile.exists()) {
                    zipFile.createNewFile();
                }
                FileOutputStream zipOutput = new FileOutputStream(zipFile);

                URL url = new URL(urlToZip);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(30000);
                urlConnection.setRequestProperty("Connection", "Close");
                urlConnection.connect();
                String type = urlConnection.getContentType();
                // For an OMA download descriptor response, the body is read to its end, then a
                // second connection is opened to fileName taken as a URL, and that second response
                // is what the loop below downloads.
                if (type != null && type.equals("application/vnd.oma.dd+xml")) {
                    byte[] buffer = new byte[4096];
                    StringBuilder response = new StringBuilder();
                    InputStream inputStream = urlConnection.getInputStream();
                    int n;
                    while (!isCancelled()) {
                        n = inputStream.read(buffer);
                        if (n == -1) {
                            break;
                        }
                        zipOutput.write(buffer, 0, n);
                        response.append(new String(buffer, 0, n));
                    }
                    inputStream.close();
                    urlConnection.disconnect();
                    if (this.isCancelled())
                        return null;
                    url = new URL(fileName);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setRequestProperty("Connection", "Close");
                    urlConnection.connect();
                }

                if (isCancelled()) return null;
                // A length of 0 or less, as when the server sends none, ends the download with
                // null before any progress is posted.
                int totalBytesCount = urlConnection.getContentLength();
                if (totalBytesCount <= 0) {
                    urlConnection.disconnect();
                    return null;
                }
                InputStream inputStream = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];
                int n;
                // Each read of up to 1024 bytes adds to bytesRead and publishes (bytesRead,
                // total); a cancel stops the loop and the file is still returned.
                while (!isCancelled()) {
                    n = inputStream.read(buffer);
                    if (n == -1) {
                        break;
                    }
                    zipOutput.write(buffer, 0, n);
                    bytesRead = bytesRead + n;
                    publishProgress(bytesRead, totalBytesCount);
                }
                zipOutput.close();
                urlConnection.disconnect();
                return zipFile;
            } catch (Exception e) {
                // On any exception the partial archive is removed so it is not mistaken for a
                // finished download.
                zipFile.delete();
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * Extracts the archive at zipFile into unzipDir.
     */
    private synchronized boolean unzip(String zipFile, String unzipDir) {

        try {

            ZipFile zFile = new ZipFile(zipFile);

            zFile.extractAll(unzipDir);

            // True means extractAll returned without throwing; a ZipException from a corrupt or
            // missing archive gives false.
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
        }

        return false;
    }

}
