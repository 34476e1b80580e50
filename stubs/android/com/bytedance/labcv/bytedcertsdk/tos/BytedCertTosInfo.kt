// Stand-in for the face-liveness SDK's video storage settings (the SDK can't be had).
package com.bytedance.labcv.bytedcertsdk.tos

class BytedCertTosInfo(val accessKey: String, val secretKey: String, val stsToken: String, val bucket: String, val endpoint: String, val region: String)
