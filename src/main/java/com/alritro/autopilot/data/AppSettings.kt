/*
 * Holds user settings, storing one ProviderConfig per provider id and exposing the active
 * provider's key, model, cached models and base URL as derived getters. Each getter reads through
 * getCurrentConfig, so changing currentProviderId switches them all together.
 */
package com.alritro.autopilot.data

import com.alritro.autopilot.ui.theme.ThemeMode

/**
 * 用户设置
 */
data class AppSettings(
    val currentProviderId: String = ApiProvider.ALIYUN.id,
    val providerConfigs: Map<String, ProviderConfig> = emptyMap(),
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val hasSeenOnboarding: Boolean = false,
    val maxSteps: Int = 25,
    val cloudCrashReportEnabled: Boolean = true,  // 云端崩溃报告上报
    val rootModeEnabled: Boolean = false,  // Root 模式
    val suCommandEnabled: Boolean = false,  // 允许执行 su 命令
    val shizukuDebugMode: Boolean = false,  // Shizuku 调试
    val shizukuHelperDebugMode: Boolean = false,  // Shizuku Helper 调试
    val showGuidance: Boolean = true  // 显示设置页帮助
) {
    // 获取当前 Provider 的配置
    fun getCurrentConfig(): ProviderConfig {
        // An id with no stored entry gets a fresh default ProviderConfig instead of null.
        return providerConfigs[currentProviderId] ?: ProviderConfig()
    }

    // 当前 Provider，找不到时回退到阿里云
    val currentProvider: ApiProvider
        get() = ApiProvider.ALL.find { it.id == currentProviderId } ?: ApiProvider.ALIYUN

    val apiKey: String
        get() = getCurrentConfig().apiKey

    /**
     * An empty saved model falls back to the provider's defaultModel.
     */
    val model: String
        get() = getCurrentConfig().model.ifEmpty { currentProvider.defaultModel }

    val cachedModels: List<String>
        get() = getCurrentConfig().cachedModels

    /**
     * Only the CUSTOM provider takes the user-entered URL; an unknown id resolves to ALIYUN's URL.
     */
    val baseUrl: String
        get() = if (currentProviderId == ApiProvider.CUSTOM.id) getCurrentConfig().customBaseUrl else currentProvider.baseUrl
}
