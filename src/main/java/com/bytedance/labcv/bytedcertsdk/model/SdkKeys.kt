/*
 * Mutable holder for the app id, encrypted key, token and licence strings; every field can be
 * reassigned, and token and licence start empty.
 */
package com.bytedance.labcv.bytedcertsdk.model

class SdkKeys {
    var appId: String = "YOUR_APP_ID"
    var encryptedKey = "8o8QXhpsoLJ7l5J+UJomq0g9MZww3Mgjaf9IGyJZ5vZz0vDOcOt+a5KfuycL2T3ODAq+Cz9K/+YTEdx7KIXxm0NaAhwN/We/cPiOxdiTWbdmcB27J76Q81oM0Y1xZUIc7C/vZ1AP6HrYxscYgfUvLEsYNBHUfzVFrwijQC7aei3GGCWI1LayZr8KBOFsohH8onJOW6sVLd+z1S+ypv6XmSTh6vcerF95hkeVKNGaiJ+mxALftjD87TF1SdgsjY5FbFQVxKyB13POL43QfGJGnaXQLnnjxA8PqtQ5lqmPCp8tLWpFcN+P8vDpMpG/SRhUBtF4oA=="
    var token = ""
    var licence = ""
}
