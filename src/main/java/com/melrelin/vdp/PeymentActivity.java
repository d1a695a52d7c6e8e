package com.melrelin.vdp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebViewClient;

import com.melrelin.vdp.auth.ContentView;
import com.melrelin.vdp.rest.model.AccountResponse;
import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.PaymentResultResponse;
import com.melrelin.vdp.rest.model.PricePlan;
import com.melrelin.vdp.rest.service.DmagsService;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.ui.BuyingFragment;
import com.melrelin.vdp.ui.CardFragment;
import com.melrelin.vdp.ui.PeymentFragment;
import com.melrelin.vdp.ui.WeitingFragment;

import java.util.HashMap;

/**
 * The payment screen: pays for one product, an issue's or a subscription plan's. BuyingFragment
 * offers the card on the web page, the mobile payment and the card form; the result goes back to
 * the caller of request 22 as RESULT_OK (paid) or RESULT_CANCELED.
 */
public class PeymentActivity extends BaseActivity implements ContentView {

	public static final int REQUEST_CODE = 22;

	DmagsService service = ServiceFactory.createService(20);
	AccountResponse session;
	private View loading;
	private String productId;
	private String title;

	public static void startFromIssue(Activity activity, Issue issue) {
		Intent intent = new Intent(activity, PeymentActivity.class);
		intent.putExtra("issue", issue);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static void startFromProduct(Activity activity, PricePlan plan) {
		Intent intent = new Intent(activity, PeymentActivity.class);
		intent.putExtra("product", plan.getPlanId());
		intent.putExtra("description", plan.getName());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peyment);
		loading = findViewById(R.id.loading);
		Issue issue = getIntent().getParcelableExtra("issue");
		if (issue != null) {
			productId = String.valueOf(issue.getProduct().getId());
			title = issue.getTitle();
		} else {
			productId = String.valueOf(getIntent().getIntExtra("product", 0));
			title = getIntent().getStringExtra("description");
		}
		setResult(Activity.RESULT_CANCELED);
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putString("productid", productId);
			args.putString("title", String.valueOf(title));
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, BuyingFragment.newInstance(args)).commit();
		}
	}

	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
				.addToBackStack(null).commitAllowingStateLoss();
	}

	private HashMap<String, String> sessionParams(String method, String products, String description) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", method);
		params.put("products", products);
		params.put("description", description);
		return params;
	}

	/** Card on the web page: a payment session whose transaction page opens in PeymentFragment. */
	@Override
	public void setOption(String productId, String title, boolean creditCard) {
		HashMap<String, String> params = sessionParams("android", productId, title);
		params.put("creditcard", String.valueOf(creditCard));
		service.paymentSession(params, new PaymentLoadCallback(this, this));
	}

	/** Mobile payment: a payment session for the phone number, then the waiting screen polls it. */
	@Override
	public void trackEvent(String productId, String phone, String title) {
		HashMap<String, String> params = sessionParams("mobile", productId, title);
		params.put("gsm", phone);
		service.paymentSession(params, new PaymentStatusCallback(this, this));
	}

	/** btnPayu: leaves the choice for the card form, on a payment session of its own. */
	@Override
	public void close() {
		setLoading(true);
		service.paymentSession(sessionParams("payuandroidcc", productId, title), new CardSessionCallback(this, this));
	}

	void showCardForm() {
		show(CardFragment.newInstance(productId));
	}

	/** The checked card form: paid with the session's id. */
	@Override
	public void loadParams(HashMap<String, String> params) {
		setLoading(true);
		service.cardPayment(String.valueOf(session.getAccount().getAccountId()), params, new PaymentResultCallback(this));
	}

	@Override
	public void checkStatus() {
		if (session != null) {
			service.paymentDetails(String.valueOf(session.getAccount().getAccountId()),
					new PaymentDetailsCallback(this, this));
		}
	}

	@Override
	public void showError() {
		dialogHelper.showPaymentError(getString(R.string.error_unexpected));
	}

	@Override
	public void setLoading(boolean isLoading) {
		loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	/** The waiting screen's cancel: back to the choice of payment, which stops the polling. */
	@Override
	public void hideSpinner() {
		setLoading(false);
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public WebViewClient getWebViewClient() {
		return new PaymentWebViewClient(this);
	}

	public void showPaymentDialog(String url) {
		PeymentFragment.newInstance(url).show(getSupportFragmentManager(), "payment");
	}

	public void showWaiting(long time) {
		Bundle bundle = new Bundle();
		bundle.putLong("weith", time);
		show(WeitingFragment.newInstance(bundle));
	}

	/** The payment's state: PAID ends with RESULT_OK, UNPAID with RESULT_CANCELED; others wait on. */
	public void handlePaymentState(PaymentResultResponse data) {
		String state = data.getResult().getSessionResult();
		if (state.equals("PAID")) {
			setResult(Activity.RESULT_OK);
			finish();
		} else if (state.equals("UNPAID")) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	/** The web page reached the success URL (confirmed by the payment's state) or the fail URL. */
	public void handleRedirectUrl(String url) {
		Fragment dialog = getSupportFragmentManager().findFragmentByTag("payment");
		if (dialog != null) {
			((DialogFragment) dialog).dismissAllowingStateLoss();
		}
		if (url.startsWith(session.getAccount().getPaymentUrls().getSuccessfulUrl())) {
			setLoading(true);
			checkStatus();
		} else {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
}
