/*
 * Detail screen for one issue, taken by position from an IssuesRequest list that comes from the
 * launching intent or from saved state. On first creation, a logged-in user triggers a library
 * refresh and, for subscription publications, a subscription status request. A guest is given
 * subscription state 4 with no network call. Replies go to callback objects built with this
 * activity, and they read its state through the IssuesView getters. LocalService stays bound
 * between onStart and onStop.
 */
package com.melrelin.vdp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.analytics.HitBuilders;
import com.melrelin.vdp.adapter.PriceAdapter;
import com.melrelin.vdp.auth.IssuesView;
import com.melrelin.vdp.network.NetworkUtil;
import com.melrelin.vdp.rest.model.AccountResponse;
import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.rest.model.Library;
import com.melrelin.vdp.rest.model.PricePlan;
import com.melrelin.vdp.rest.model.PricePlanResponse;
import com.melrelin.vdp.rest.model.PaymentResultResponse;
import com.melrelin.vdp.rest.model.StateSubscription;
import com.melrelin.vdp.rest.model.SuccessResponse;
import com.melrelin.vdp.rest.model.UserLibrary;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.rest.service.DmagsService;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.services.LocalService;
import com.melrelin.vdp.util.Logger;
import com.melrelin.vdp.util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DescriptionActivity extends BaseActivity implements IssuesView {
	@InjectView(R.id.webviewLoading)
	WebView webviewLoading;
	@InjectView(R.id.loading)
	LinearLayout loading;

	DmagsService apiService = ServiceFactory.createService(20);
	DmagsService apiServiceClass = ServiceFactory.createApi(DmagsService.class);
	private Issue issue;
	boolean bound = false;
	Fragment fragment;
	List<Library> libraries;
	int position;
	LocalService localService = null;
	PricePlanResponse issueLibraries;
	private IssuesRequest issuesRequest;
	StateSubscription subscription = null;

	/**
	 * Sent as the product id with every subscription status request.
	 */
	int productId = Integer.valueOf("332");
	/**
	 * The same list object backs the price dialog's adapter. If it is still empty when showLoading
	 * runs, the dialog offers only the cancel button.
	 */
	List<PricePlan> libraryChoices = new ArrayList<>();

	/**
	 * Each callback holds a reference to this activity and reports back through its IssuesView
	 * methods.
	 */
	ApiCallback<SuccessResponse> issueCallback = new PublicationCallback(this);
	ApiCallback<PricePlanResponse> libraryCallback = new DescriptionPageCallback(this, this);
	ApiCallback<UserLibrary> userLibraryCallback = new DescriptionLibraryCallback(this, this);
	ApiCallback<AccountResponse> paymentCallback = new PaymentFinishCallback(this, this);
	ApiCallback<PaymentResultResponse> subscriptionCallback = new SubscriptionStatusCallback(this, this);
	private ServiceConnection serviceConnection = new DescriptionServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_description);
		ButterKnife.inject(this);
		subscription = new StateSubscription();
		// Saved state takes priority over the intent, so a recreated activity keeps the issue the
		// user last selected through onIssueClicked.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
			issuesRequest = savedInstanceState.getParcelable("issue");
			Logger.log("state false");

		} else {
			// Assumes extras are present. start() always supplies both the "position" and "issue"
			// keys.
			position = getIntent().getExtras().getInt("position");
			issuesRequest = getIntent().getExtras().getParcelable("issue");
			Logger.log("state true");
		}
		// Position must be a valid index into getData(), and the element there must be an Issue,
		// or the cast fails.
		issue = (Issue) issuesRequest.getData().get(position);

		// Requests run only on first creation. After recreation nothing is fetched again, and
		// subscription is a fresh StateSubscription.
		if (savedInstanceState == null) {
			loadSubscription();
		}
	}


	private void loadSubscription() {
		if (SessionManager.getInstance().isLoggedIn()) {
			refreshLibrary();
			if (issue != null && issue.getPublication().isSubscription()) {
				apiService.userSubscription(productId, issueCallback);
			}
		} else {
			subscription.setState(4);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("position", position);
		outState.putParcelable("issue", issuesRequest);
		super.onSaveInstanceState(outState);
	}

	/**
	 * offlineNotice is reached from a static method, so it must be a static member inherited from
	 * BaseActivity. When offline, no activity is started.
	 */
	public static void start(Context context, IssuesRequest issue, int position) {
		if (!NetworkUtil.isOnline(context)) {
			offlineNotice.show();
		} else {
			Logger.log("StartActivity " + issue.getData());
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			Intent intent = new Intent(context, DescriptionActivity.class);
			// The issue list goes in as a Parcelable extra and the position through a merged
			// Bundle. onCreate reads both back from getExtras().
			intent.putExtra("issue", issue);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}


	@Override
	public IssuesRequest getIssuesRequest() {
		return issuesRequest;
	}

	@Override
	public List<Library> getLibraries() {
		return libraries;
	}

	@Override
	public void onIssueClicked(Issue issue, int position) {
		this.issue = issue;
		this.position = position;
	}

	@Override
	public StateSubscription getSubscription() {
		return subscription;
	}

	@Override
	protected void onStart() {
		super.onStart();
		bindLocalService();
	}

	/**
	 * The bound flag stops a second bind from an onStart that has no matching onStop. onStop
	 * clears the flag after unbinding.
	 */
	private void bindLocalService() {
		if (!bound) {
			Intent intent = new Intent(DescriptionActivity.this, LocalService.class);
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			bound = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (bound) {
			unbindService(serviceConnection);
			bound = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful login (result 101) repeats what loadSubscription does for a logged-in user.
		// Request code 22 carries the payment outcome.
		if (requestCode == LoginPhoneActivity.REQUEST_CODE && resultCode == 101) {
			refreshLibrary();
			if (issue != null && issue.getPublication().isSubscription()) {
				apiService.userSubscription(productId, issueCallback);
			}
		} else if (requestCode == 22) {
			if (resultCode == Activity.RESULT_OK) {
				refreshLibrary();
				Toast.makeText(DescriptionActivity.this, getString(R.string.ok_payment), Toast.LENGTH_LONG)
						.show();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(DescriptionActivity.this, getString(R.string.cancel_payment), Toast.LENGTH_LONG)
						.show();
			}
		}
		// This is a separate check, so a login result 101 both refreshes the data above and shows
		// the login_success toast. Result -121 shows only the logout toast, and any other code
		// shows nothing.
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

	final void refreshLibrary() {
		// The loading overlay is shown before the request, so the user sees progress until the
		// library callback answers.
		loading.setVisibility(View.VISIBLE);
		apiService.userLibrary(userLibraryCallback);
	}


	@Override
	public void showLoading() {
		// Builds a chooser dialog anchored to the bottom of the screen, listing libraryChoices. A
		// tap on a row goes to PaymentItemClickListener together with the adapter, and cancel goes
		// to DismissDialogListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final PriceAdapter adapter = new PriceAdapter(this, libraryChoices);
		builder.setNegativeButton(getResources().getString(R.string.cancel)
				.toUpperCase(), new DismissDialogListener(this));
		builder.setAdapter(adapter, new PaymentItemClickListener(this, adapter));
		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		// The animation is set on the attributes object before setAttributes, so it takes effect
		// together with the bottom gravity.
		window.getAttributes().windowAnimations = R.style.dialog_animation;
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);

		dialog.show();
	}

	@Override
	public void openIssue(Issue issue, HashMap<String, String> param) {
		// Starts a payment session with the given parameters and records an analytics event at
		// once, not after payment. The label joins title and publish date with a dash, for example
		// "Spring-2015-03".
		loading.setVisibility(View.VISIBLE);
		apiService.paymentSession(param, paymentCallback);
		App.getInstance()
				.getTracker(TrackerId.APP_TRACKER)
				.send(new HitBuilders.EventBuilder().setCategory("Preview Add Library").setAction("Add Library")
						.setLabel(issue.getTitle() + "-" + issue.getPublishDate()).build());
	}

	@Override
	public LocalService getService() {
		return localService;
	}

	@Override
	public int getPosition() {
		return position;
	}
}
