// Stand-in for the JD Pay SDK's payment entry (com.jdpaysdk.author.JDPayAuthor), which can't be had.
// author() answers the way the SDK does, through the activity's onActivityResult (request 100,
// result 1024), and always with an unpaid result: {"payStatus":"JDP_PAY_FAIL"}.
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class JDPayAuthor {
    public void author(Activity activity, String orderId, String merchant, String appKey, String signData, String extraInfo) {
        Intent data = new Intent();
        try {
            data.putExtra("jdpay_Result", new JSONObject().put("payStatus", "JDP_PAY_FAIL").put("orderId", orderId).toString());
            Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onResult.setAccessible(true);
            onResult.invoke(activity, 100, 1024, data);
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
