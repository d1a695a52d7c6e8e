package com.melrelin.vdp;

import android.app.Activity;
import android.content.Intent;

import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.PricePlan;

/**
 * The payment screen (issue 8). Only its two starters are written here, for the description
 * screen; the caller reads the result under request code 22.
 */
public class PeymentActivity extends BaseActivity {

	public static void startFromIssue(Activity activity, Issue issue) {
		Intent intent = new Intent(activity, PeymentActivity.class);
		intent.putExtra("issue", issue);
		activity.startActivityForResult(intent, 22);
	}

	public static void startFromProduct(Activity activity, PricePlan plan) {
		Intent intent = new Intent(activity, PeymentActivity.class);
		intent.putExtra("product", plan.getPlanId());
		intent.putExtra("description", plan.getName());
		activity.startActivityForResult(intent, 22);
	}
}
