/*
 * Shows the logged-in user's libraries. Data comes from the network when online, from JSON cached
 * in SessionManager under "library" when offline, or from saved state. A single library opens its
 * bookcase directly. Several libraries open LibraryFragment, from which showLibrary(Library)
 * pushes a bookcase onto the back stack for onBackPressed to pop. The loading web view and the
 * lnrContent panel switch between loading, empty and not-logged-in states, and tapping the panel
 * either closes the screen or opens login. LocalService is bound from onStart to onStop so content
 * can be opened.
 */
package com.melrelin.vdp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melrelin.vdp.auth.LibraryView;
import com.melrelin.vdp.network.NetworkUtil;
import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.IssueForm;
import com.melrelin.vdp.rest.model.Library;
import com.melrelin.vdp.rest.model.UserLibrary;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.rest.service.DmagsService;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.services.LocalService;
import com.melrelin.vdp.ui.BookcaseFragment;
import com.melrelin.vdp.ui.LibraryFragment;
import com.melrelin.vdp.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class LibraryPhoneActivity extends BaseActivity implements LibraryView {
	@InjectView(R.id.container)
	FrameLayout container;
	@InjectView(R.id.lnrContent)
	LinearLayout lnrContent;
	@InjectView(R.id.imgContent)
	ImageView imgContent;
	@InjectView(R.id.textState)
	TextView textState;
	@InjectView(R.id.webViewloading)
	WebView webViewloading;
	@InjectView(R.id.bottomBanner)
	WebView webView;
	boolean bound = false;
	/**
	 * Bundle key under which the loaded UserLibrary is saved and restored.
	 */
	private static String libraryKey = "LIBRARY";
	LocalService localService = null;
	/**
	 * A single list instance that showLibrary clears and refills, so a reference handed out by
	 * getLibraries keeps reflecting the latest load.
	 */
	List<Library> libraries = new ArrayList<>();
	DmagsService apiService = ServiceFactory.createService(20);
	ApiCallback<UserLibrary> libraryCallback = new LibraryLoadCallback(this, this);
	private UserLibrary library;
	private ServiceConnection serviceConnection = new LibraryServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library_phone);
		ButterKnife.inject(this);
		// The loading page comes from app assets, so the spinner works offline.
		webViewloading.loadUrl("file:///android_asset/html/loading.html");
		if (savedInstanceState == null) {
			loadLibrary();
		} else {
			// A null library means no load had finished before the state was saved, so the data is
			// fetched again.
			library = savedInstanceState.getParcelable(libraryKey);
			if (library != null) {
				libraries = library.getLibraries();
			} else {
				loadLibrary();
			}
		}
		setupWebView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Toggled with onStart/onStop, so the callback is marked unhandled only while the activity
		// is started. A library still loading when the activity stopped had its answer dropped,
		// so it is asked for again.
		if (libraryCallback.getHandled() && webViewloading.getVisibility() == View.VISIBLE) {
			apiService.userLibrary(libraryCallback);
		}
		// Cleared only after the check above, which needs the value that onStop set.
		libraryCallback.setHandled(false);
		Intent intent = new Intent(this, LocalService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		// Binding happens on every start. onStop unbinds and resets the flag, so binds and unbinds
		// stay paired.
		bound = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		libraryCallback.setHandled(true);
		if (bound) {
			unbindService(serviceConnection);
			bound = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadLibrary() {
		if (SessionManager.getInstance().isLoggedIn()) {
			if (NetworkUtil.isOnline(this)) {
				lnrContent.setVisibility(View.GONE);
				webViewloading.setVisibility(View.VISIBLE);
				apiService.userLibrary(libraryCallback);
			} else {
				// Offline fallback to the last cached JSON. If nothing is cached, the screen is
				// left as it is.
				String jsonString = SessionManager.getInstance().getString("library");
				if (jsonString != null) {
					showLibrary(UserLibrary.fromJson(jsonString));
				}
			}
		} else {
			// The guest prompt reuses the content panel. Tapping it reaches stateConrol, which
			// opens login.
			lnrContent.setVisibility(View.VISIBLE);
			textState.setText(getString(R.string.error_not_islogin));
			imgContent.setImageResource(R.drawable.no_profile);
		}
	}

	@OnClick(R.id.lnrContent)
	void stateConrol(View view) {
		if (SessionManager.getInstance().isLoggedIn()) {
			Intent intent = new Intent();
			intent.putExtra("State", 101);
			// A logged-in tap closes this screen with result code 100.
			setResult(100);
			finish();
		} else {
			LoginPhoneActivity.start(LibraryPhoneActivity.this);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login the library is fetched directly, without the online check that
		// loadLibrary makes.
		if (requestCode == LoginPhoneActivity.REQUEST_CODE && resultCode == 101) {
			lnrContent.setVisibility(View.GONE);
			webViewloading.setVisibility(View.VISIBLE);
			apiService.userLibrary(libraryCallback);
		}
		if (requestCode == LoginPhoneActivity.REQUEST_CODE) {
			boolean result = false;
			String label = "";
			if (resultCode == 101) {
				result = true;
				label = getString(R.string.login_success);
			} else if (resultCode == -121) {
				result = true;
				label = getString(R.string.logout_success);
			} else if (resultCode == 222) {
				result = true;
				label = getString(R.string.update_success);
			}
			if (result) {
				Toast toast = Toast.makeText(getApplicationContext(), label, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The library is null if no load has completed, and the restore path in onCreate then
		// reloads.
		outState.putParcelable(libraryKey, library);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			super.onBackPressed();
		}
	}

	void showLibrary(UserLibrary userLibrary) {
		library = userLibrary;
		webViewloading.setVisibility(View.GONE);
		lnrContent.setVisibility(View.GONE);
		// Example: libraries with ids [7] replace the container with bookcase 7, and ids [7, 9]
		// show LibraryFragment with the tag "Fragment findby". An empty result shows the
		// no-content panel.
		if (userLibrary.getLibraries().size() > 0) {
			libraries.clear();
			libraries.addAll(userLibrary.getLibraries());
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (libraries.size() == 1) {
				transaction.replace(R.id.container, BookcaseFragment.newInstance(libraries.get(0).getId()));
			} else {
				transaction.replace(R.id.container, new LibraryFragment(), "Fragment findby");
			}
			// This transaction is not added to the back stack, so Back leaves the activity instead
			// of returning to an empty container.
			transaction.commit();
		} else {
			lnrContent.setVisibility(View.VISIBLE);
			textState.setText(getString(R.string.error_user_library));
			imgContent.setImageResource(R.drawable.no_content);
		}
	}

	@Override
	public List<Library> getLibraries() {
		return libraries;
	}

	@Override
	public void showLibrary(Library library) {
		BookcaseFragment fragment = BookcaseFragment.newInstance(library.getId());
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, fragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// Added to the back stack, so onBackPressed pops back to the library list.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public List<Issue> getIssues(int index) {
		// Matches on library id, not list position. Example: with ids [5, 9], getIssues(9) returns
		// the second library's issues and getIssues(1) returns null.
		List<Issue> issues = null;
		for (int i = 0; i < libraries.size(); i++) {
			Library lib = libraries.get(i);
			if (lib.getId() == index) {
				issues = libraries.get(i).getIssues();
				break;
			}
		}
		return issues;
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, LibraryPhoneActivity.class);
		activity.startActivityForResult(intent, -1);
	}

	@Override
	public void openContent(IssueForm issue) {
		if (NetworkUtil.isOnline(this)) {
			// If the service has not connected yet, an online request is dropped without any
			// message.
			if (localService != null) {
				localService.openContent(issue);
			}
		} else {
			offlineNotice.show();
		}
	}

	@Override
	public LocalService getService() {
		return localService;
	}

	// Shows the library banner in the bottom web view.
	private void setupWebView() {
		loadBanner(webView, screenType, "library");
	}
}
