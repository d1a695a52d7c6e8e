/*
 * Tests PeymentActivity paying for issue 1002 through the web card page, the card form and mobile
 * payment, against a TestBackend whose charge hook returns the paid flag and counts its calls.
 * setUp registers a user, stores the token in SessionManager, fetches the issues and starts
 * PeymentActivity from a plain caller through startFromIssue, so the real intent and request code
 * 22 are used to build the activity. Each test checks the activity's result code, the number of
 * charge decisions and, where it matters, the user's library, read directly over HTTP with the
 * token.
 */
package com.melrelin.vdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.IssuesRequest;
import com.melrelin.vdp.ui.PeymentFragment;
import com.melrelin.vdp.util.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import backend.BackendServer;

/** Payment of issue 1002 (product 502) on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PeymentActivityTest {

    /** Billing as the tests set it: unpaid unless a test says paid; counts the charging decisions. */
    static class TestBackend extends BackendServer {
        /**
         * Volatile because the server sets or reads these while handling requests from the app,
         * and the test thread reads them afterwards.
         */
        volatile boolean paid;
        volatile int charges;

        TestBackend() throws java.io.IOException {
        }

        @Override
        protected boolean charge(Payment payment) {
            // Every charging decision passes here, so a count of 1 means billing was asked exactly
            // once and 0 means no payment request reached it.
            charges++;
            return paid;
        }
    }

    private TestBackend server;
    private String token;
    private PeymentActivity activity;

    @Before
    public void setUp() throws Exception {
        // The registered user's token serves both the app, through SessionManager, and this test's
        // own HTTP reads.
        server = StandIn.start(new TestBackend());
        token = StandIn.post(server, "user/register",
                "{\"email\":\"pay@example.org\",\"password\":\"secret\",\"deviceid\":\"d1\"}", null)
                .getAsJsonObject("data").get("token").getAsString();
        SessionManager.getInstance().setAuthToken(token);

        IssuesRequest issues = StandIn.issues(server);
        Issue issue = null;
        // Picks issue 1002 from the fetched list; startFromIssue then gets a null issue if the
        // list lacks it.
        for (Issue i : issues.getData()) {
            if (i.getId() == 1002) {
                issue = i;
            }
        }
        Activity caller = Robolectric.setupActivity(Activity.class);
        PeymentActivity.startFromIssue(caller, issue);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(22, started.requestCode);
        activity = Robolectric.buildActivity(PeymentActivity.class, started.intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop(server);
    }

    private HttpURLConnection open(String route) throws Exception {
        // Redirects are not followed and the token header is set when a token exists, so the
        // library route answers for the registered user.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getApiUrl() + route).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setInstanceFollowRedirects(false);
        if (token != null) {
            c.setRequestProperty("X-DMAGS-TOKEN", token);
        }
        return c;
    }

    private static JsonObject read(HttpURLConnection c) throws Exception {
        // The reader is closed by try-with-resources, and the body must be a JSON object or the
        // cast fails.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }


    /** Card on the web: btnBankcard, the dialog's page, its redirect caught by the WebViewClient. */
    private void payOnTheWeb() throws Exception {
        // The WebView must have loaded exactly the transaction URL of the session the activity
        // created; the page then has to answer with a 302 whose Location the WebViewClient accepts
        // by returning true.
        activity.findViewById(R.id.btnBankcard).performClick();
        StandIn.idleUntil("the payment dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("payment") != null);
        PeymentFragment dialog = (PeymentFragment) activity.getSupportFragmentManager().findFragmentByTag("payment");
        WebView webView = (WebView) dialog.getView().findViewById(R.id.webview);
        String page = shadowOf(webView).getLastLoadedUrl();
        assertEquals(activity.session.getAccount().getPaymentUrls().getTransactionUrl(), page);
        // The WebView doesn't load pages under Robolectric: the page is fetched here and its redirect
        // handed to the dialog's WebViewClient, as the browser would.
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String target = c.getHeaderField("Location");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, target));
        // Waiting for isFinishing covers the activity's own check of the payment's state after the
        // redirect.
        StandIn.idleUntil("the payment to finish", activity::isFinishing);
    }

    @Test
    public void unpaidWebPaymentEndsCancelled() throws Exception {
        payOnTheWeb();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(1, server.charges);
    }

    @Test
    public void paidWebPaymentPutsTheIssueInTheLibrary() throws Exception {
        // Set before paying so that the one charge decision succeeds and issue 1002 shows in the
        // user's library.
        server.paid = true;
        payOnTheWeb();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(read(open("user/library")).toString().contains("\"id\":1002"));
    }

    private TextInputLayout field(int id, String text) {
        // Returns the layout so a test can read the error that the form's checks set on it.
        TextInputLayout layout = (TextInputLayout) activity.findViewById(id);
        layout.getEditText().setText(text);
        return layout;
    }

    /** The card form's checks stop a short card number, an expired month and a short phone number. */
    @Test
    public void cardFormRejectsBadFieldsWithoutARequest() throws Exception {
        // Each click fixes the previous bad field and must stop at the next check: 12 card digits
        // give the length error, then the month, then the 3-digit phone; no charge may happen.
        activity.findViewById(R.id.btnPayu).performClick();
        StandIn.idleUntil("the card form", () -> activity.findViewById(R.id.lcardnumber) != null);
        Calendar now = Calendar.getInstance();
        field(R.id.lowner, "Ayse Yilmaz");
        TextInputLayout card = field(R.id.lcardnumber, "4111-1111-1111");
        // Calendar.MONTH counts from 0, so this is the number of the previous month, already past
        // in the current year: in March MONTH is 2 and the field reads "02".
        TextInputLayout month = field(R.id.lmonth, String.format("%02d", now.get(Calendar.MONTH)));
        field(R.id.lyear, String.valueOf(now.get(Calendar.YEAR)));
        field(R.id.lcvc, "123");
        TextInputLayout phone = field(R.id.lphone, "5551234567");

        activity.findViewById(R.id.btnPay).performClick();
        assertEquals(activity.getString(R.string.error_card_number_length), String.valueOf(card.getError()));

        field(R.id.lcardnumber, "4111-1111-1111-1111");
        // Idling runs the work posted by the previous click before the form is submitted again.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnPay).performClick();
        assertEquals(activity.getString(R.string.error_mounth_now), String.valueOf(month.getError()));

        field(R.id.lmonth, "12");
        field(R.id.lphone, "555");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnPay).performClick();
        assertEquals(activity.getString(R.string.error_phone_length), String.valueOf(phone.getError()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.charges);
    }

    /** A valid card that billing leaves unpaid: the refusal's message shows and nothing enters the library. */
    @Test
    public void refusedCardPaymentShowsTheRefusal() throws Exception {
        // All fields pass the form's checks, so one charge happens; billing refuses it and the
        // refusal's message shows in the crouton, while the library stays without 1002.
        activity.findViewById(R.id.btnPayu).performClick();
        StandIn.idleUntil("the card form", () -> activity.findViewById(R.id.lcardnumber) != null);
        field(R.id.lowner, "Ayse Yilmaz");
        field(R.id.lcardnumber, "4111-1111-1111-1111");
        field(R.id.lmonth, "12");
        field(R.id.lyear, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        field(R.id.lcvc, "123");
        field(R.id.lphone, "5551234567");
        activity.findViewById(R.id.btnPay).performClick();
        StandIn.idleUntil("the refusal", () -> BaseActivity.dialogHelper.crouton != null);
        assertEquals("The card was not charged.", ((TextView) BaseActivity.dialogHelper.crouton.getView()
                .findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, server.charges);
        assertFalse(read(open("user/library")).toString().contains("\"id\":1002"));
    }

    /** Mobile: the waiting screen polls the payment's state, which comes back unpaid. */
    @Test
    public void mobilePaymentPollsAndEndsUnpaid() throws Exception {
        ((EditText) activity.findViewById(R.id.txtPhone)).setText("555 123 4567");
        // The wait also ends if the activity finishes early, so a quick failure cannot hang the
        // test, and the next assertion then reports that the waiting screen never showed.
        activity.findViewById(R.id.btnMobile).performClick();
        StandIn.idleUntil("the waiting screen", () -> activity.findViewById(R.id.txtWaiting) != null || activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.txtWaiting));
        // The waiting screen keeps polling the payment's state until it comes back unpaid and the
        // activity finishes cancelled after one charge decision.
        StandIn.idleUntil("the payment to finish", activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(1, server.charges);
    }
}
