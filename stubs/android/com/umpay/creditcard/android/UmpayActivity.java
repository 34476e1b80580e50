// Stand-in for the Umpay bank-card payment SDK's screen (com.umpay.creditcard.android.UmpayActivity).
// The SDK cannot be had: this screen pays nothing and returns at once with "succ" = false.
package com.umpay.creditcard.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmpayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("tradeNo", getIntent().getStringExtra("tradeNo"));
		result.putExtra("succ", false);
		setResult(RESULT_CANCELED, result);
		finish();
	}
}
