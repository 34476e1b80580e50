// Stand-in for the one-key-login SDK's page adapter (cn.fly.verify, MobTech; not served by a
// registry): the SDK's authorization page, built in the activity the SDK opens, with its title bar,
// the masked number of this phone, its login button and its agreement box; the page hands them to
// the adapter and calls onCreate and onResume. The operators' sign-in service is not here: the
// login button only counts the logins asked for with the agreement ticked.
package cn.fly.verify.ui.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoginAdapter {
    private Activity mActivity;
    private LinearLayout mContainer;
    private LinearLayout mTitleLayout;
    private LinearLayout mBody;
    private TextView mSecurityPhone;
    private Button mLoginBtn;
    private CheckBox mAgreement;
    public int loginRequests;

    /** The SDK's part: shows its page in the activity with the masked number, then the adapter's onCreate and onResume. */
    public void showPage(Activity activity, String securityPhone) {
        mActivity = activity;
        mContainer = new LinearLayout(activity);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mTitleLayout = new LinearLayout(activity);
        mTitleLayout.addView(new TextView(activity));
        mBody = new LinearLayout(activity);
        mBody.setOrientation(LinearLayout.VERTICAL);
        mSecurityPhone = new TextView(activity);
        mSecurityPhone.setText(securityPhone);
        mLoginBtn = new Button(activity);
        mLoginBtn.setText("Login");
        mLoginBtn.setOnClickListener(v -> {
            if (mAgreement.isChecked()) {
                loginRequests++;
            }
        });
        mAgreement = new CheckBox(activity);
        mBody.addView(mSecurityPhone);
        mBody.addView(mLoginBtn);
        mBody.addView(mAgreement);
        mContainer.addView(mTitleLayout);
        mContainer.addView(mBody);
        activity.setContentView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onCreate();
        onResume();
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ViewGroup getContainerView() {
        return mContainer;
    }

    public View getTitlelayout() {
        return mTitleLayout;
    }

    public View getBodyView() {
        return mBody;
    }

    public TextView getSecurityPhoneText() {
        return mSecurityPhone;
    }

    public Button getLoginBtn() {
        return mLoginBtn;
    }

    public CheckBox getAgreementCheckbox() {
        return mAgreement;
    }
}
