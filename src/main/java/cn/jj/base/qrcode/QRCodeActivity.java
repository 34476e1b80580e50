package cn.jj.base.qrcode;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The QR code scanner's screen (the script's "user" bundle as extra); the one showing is reachable
 * to be closed (getInstance).
 */
public class QRCodeActivity extends Activity {
    private static QRCodeActivity sInstance;

    public static QRCodeActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        TextView hint = new TextView(this);
        hint.setText(android.R.string.untitled);
        setContentView(hint);
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }
}
