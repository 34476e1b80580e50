// Stand-ins for the face-liveness SDK's screens (its web page for OCR and its face-live screen; the
// SDK can't be had). Nothing reaches them here: the SDK's security stand-in refuses before.
package com.bytedance.labcv.bytedcertsdk.activities

import android.app.Activity

class SDKWebActivity : Activity()

class FaceLivePreActivity : Activity()
