// Stand-in for React Native's ReactActivity (see bridge/Callback): an activity that shows one React
// page; nothing of React runs in it here.
package com.facebook.react;

import android.app.Activity;

public class ReactActivity extends Activity {
}
