// Stand-in for the face-liveness SDK's constants (the SDK can't be had): the test-environment switch
// and its web page, on this machine.
package com.bytedance.labcv.bytedcertsdk.constants

object SdkConstants {
    var isBoe = false

    fun getWebUrl(): String = "http://localhost/bytedcert/"
}
