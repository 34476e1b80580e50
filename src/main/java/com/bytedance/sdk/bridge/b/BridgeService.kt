/*
 * Service contract, obtained through ServiceManager, that supplies the bridge configuration.
 */
package com.bytedance.sdk.bridge.b

import com.bytedance.news.common.service.manager.IService
import com.bytedance.sdk.bridge.BridgeConfig

interface BridgeService : IService {

    fun getBridge(): BridgeConfig
}
