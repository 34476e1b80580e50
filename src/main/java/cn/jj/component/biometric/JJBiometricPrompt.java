/*
 * Runs the platform biometric prompt and reports one result per request to the callback stored in
 * a static field. answer hands that callback its result once and then drops it. Success, an error,
 * the cancel button, cancelAuthenticate and the enrolment result all lead to answer, and whichever
 * comes first wins. A failed match that the system lets the user retry does not end the request.
 */
package cn.jj.component.biometric;

import android.app.Activity;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.utils.CommonUtil;

/**
 * The fingerprint or face check: the callback hears "1" when the user passed, "0" when not.
 */
public class JJBiometricPrompt {
    private static CancellationSignal sCancel;
    private static CommonCallback sCallback;

    public static boolean isFingerPrintEnabled() {
        BiometricManager bm = (BiometricManager) CommonUtil.getContext().getSystemService(Context.BIOMETRIC_SERVICE);
        // Counts only when weak-class biometrics are enrolled and usable, not merely present in
        // the hardware.
        return bm != null && bm.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public static void evaluatePolicy(CommonCallback callback) {
        Activity activity = CommonUtil.getActivity();
        if (activity == null || !isFingerPrintEnabled()) {
            // Fails at once, without keeping the callback, when there is no activity or nothing
            // enrolled.
            callback.execute("0");
            return;
        }
        sCallback = callback;
        sCancel = new CancellationSignal();
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity).setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setNegativeButton(activity.getString(android.R.string.cancel), activity.getMainExecutor(), (d, w) -> answer("0")).build();
        prompt.authenticate(sCancel, activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                answer("1");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Errors include the user dismissing the prompt and the cancellation signal
                // firing.
                answer("0");
            }
        });
    }

    private static void answer(String result) {
        if (sCallback != null) {
            CommonCallback callback = sCallback;
            sCallback = null;
            callback.execute(result);
        }
    }

    public static void cancelAuthenticate() {
        if (sCancel != null) {
            // Cancelling may also trigger onAuthenticationError, but by then the callback has
            // already had its "0".
            sCancel.cancel();
            sCancel = null;
        }
        answer("0");
    }

    /** The result of the system's enrolment screen (request 7): the check can now run or not. */
    public static void onActivityResult(int requestCode, int resultCode) {
        // The codes are not checked; the answer depends only on whether biometrics are usable now.
        answer(isFingerPrintEnabled() ? "1" : "0");
    }
}
