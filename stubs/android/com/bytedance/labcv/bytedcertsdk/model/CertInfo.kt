// Stand-in for the face-liveness SDK's models of a certification (CertInfo, LiveInfo; the SDK can't be
// had): the fields the manager sets and reads.
package com.bytedance.labcv.bytedcertsdk.model

import com.bytedance.labcv.bytedcertsdk.net.BDResponse
import com.bytedance.labcv.bytedcertsdk.processor.DataProcessor

class CertInfo {
    var needVerify = true
    var oriDataProcessor: DataProcessor? = null
    var stsToken = ""
    var userUniqueId = ""
    var accountId = ""
    var identityCode = ""
    var identityName = ""
}

class LiveInfo(val response: BDResponse)
