// Stand-in for the face-liveness SDK's loading dialog (the SDK can't be had): the factory makes none.
package com.bytedance.labcv.bytedcertsdk.dialog

import android.app.Activity

interface ICertLoadingDialog

object LoadingDialogFactory {
    fun create(activity: Activity?, message: String): ICertLoadingDialog? = null
}
