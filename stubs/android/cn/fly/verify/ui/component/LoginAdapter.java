// Stand-in for the one-key-login SDK's page adapter (cn.fly.verify, MobTech; not served by a
// registry): the base of the adapter (LoginAdapterBase) to which the SDK hands its authorization
// page's views (title bar, masked number, login button, agreement box) and whose onCreate, onResume
// and onDestroy it calls. The SDK and the operators' sign-in are not here: no page is opened, so no
// view is handed over.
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
