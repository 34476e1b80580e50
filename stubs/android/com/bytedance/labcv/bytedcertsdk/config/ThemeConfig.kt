// Stand-in for the face-liveness SDK's theme settings (ThemeConfig and its adapter; the SDK can't be
// had): the OCR type, the guide page switch and the OCR page's protocol link.
package com.bytedance.labcv.bytedcertsdk.config

open class ThemeConfig {
    protected var ocrType = 0

    fun setOCRType(ocrType: Int) {
        this.ocrType = ocrType
    }

    companion object {
        @JvmField
        val THEME_CONFIG: ThemeConfig = ThemeConfigAdapter()
    }
}

class ThemeConfigAdapter : ThemeConfig() {
    private var useGuidePage = false
    private var protocolUrl = ""
    private var protocolName = ""

    fun getOCRType(): Int = ocrType

    fun isUseGuidePage(): Boolean = useGuidePage

    fun setUseGuidePage(useGuidePage: Boolean) {
        this.useGuidePage = useGuidePage
    }

    fun setOcrPageProtocol(protocolUrl: String, protocolName: String) {
        this.protocolUrl = protocolUrl
        this.protocolName = protocolName
    }
}
