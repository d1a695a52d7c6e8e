/*
 * Sets up the process-wide services when the application starts: crash reporting, the session
 * store, image loading, the database, a Parse installation subscribed to a push channel, the
 * Facebook SDK and an analytics tracker. The static instance lets other code reach the database
 * manager, the analytics trackers and a shared IssuesRequest without a Context. The tracker map
 * works as a lazy cache, so each TrackerId maps to one Tracker for the life of the process.
 */
package com.melrelin.vdp;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melrelin.vdp.db.DatabaseManager;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.util.ImageLoaderHelper;
import com.melrelin.vdp.util.SessionManager;
import com.melrelin.vdp.util.Util;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.ParseUser;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class App extends Application {
	private static App instance;
	/**
	 * Filled only by getTracker, and only while holding this object's monitor.
	 */
	HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();
	private DatabaseManager databaseManager;
	private IssuesRequest issuesRequest;

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		// getInstance() returns null until this assignment has run.
		setInstance(this);
		// The context-taking call runs before the no-argument SessionManager.getInstance() used
		// further down in this method.
		SessionManager.getInstance(this);
		ImageLoaderHelper.getInstance(getApplicationContext());
		databaseManager = new DatabaseManager(this);

		Parse.enableLocalDatastore(this);
		Parse.initialize(this,
				"YOUR_PARSE_APPLICATION_ID",
				"YOUR_PARSE_CLIENT_KEY");
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.saveInBackground();
		ParsePush.subscribeInBackground("development");

		ParseUser.enableAutomaticUser();
		ParseACL defaultACL = new ParseACL();
		ParseACL.setDefaultACL(defaultACL, true);
		// The installation id is stored under the "PARSE" key only when it is non-null, so a
		// missing id leaves any earlier stored value in place.
		String installationId = installation.getInstallationId();
		if (installationId != null) {
			SessionManager.getInstance().setString("PARSE", installationId);
		}
		FacebookSdk.sdkInitialize(this);
		// Creates and caches the app tracker at startup rather than on the first screen that
		// reports.
		getTracker(TrackerId.APP_TRACKER);
	}

	/**
	 * Synchronized because a HashMap is not thread-safe, and two callers racing on a missing key
	 * could otherwise each build a tracker. Every branch loads the global_tracker configuration,
	 * so trackers for different ids differ only in being separate instances.
	 */
	synchronized public Tracker getTracker(TrackerId trackerId) {
		if (!trackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			if (trackerId == TrackerId.APP_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else if (trackerId == TrackerId.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				t = analytics.newTracker(R.xml.global_tracker);
			}
			t.enableExceptionReporting(true);

			t.enableAutoActivityTracking(true);

			t.enableAdvertisingIdCollection(true);

			trackers.put(trackerId, t);
		}
		return trackers.get(trackerId);
	}

	public static App getInstance() {
		return instance;
	}

	public static void setInstance(App instance) {
		App.instance = instance;
	}

	public DatabaseManager getDatabaseManager() {
		return databaseManager;
	}

	public HashMap<String, String> getUtilMap() {
		return Util.getParams(getApplicationContext());
	}

	public IssuesRequest getIssuesRequest() {
		return issuesRequest;
	}

	public void setIssuesRequest(IssuesRequest issuesRequest) {
		this.issuesRequest = issuesRequest;
	}
}
