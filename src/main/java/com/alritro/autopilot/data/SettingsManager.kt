package com.alritro.autopilot.data

import android.content.Context
import com.alritro.autopilot.ui.theme.ThemeMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * 设置管理: 保存在 SharedPreferences 中，每个 Provider 一份配置
 */
class SettingsManager(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    private val _settings = MutableStateFlow(load())
    val settings: StateFlow<AppSettings> = _settings

    private fun load(): AppSettings {
        val o = JSONObject(prefs.getString("settings", null) ?: return AppSettings())
        val configs = o.getJSONObject("providerConfigs")
        return AppSettings(
            o.getString("currentProviderId"),
            configs.keys().asSequence().associateWith { id ->
                val c = configs.getJSONObject(id)
                val models = c.getJSONArray("cachedModels")
                ProviderConfig(c.getString("apiKey"), c.getString("model"), List(models.length()) { models.getString(it) }, c.getString("customBaseUrl"))
            },
            ThemeMode.valueOf(o.getString("themeMode")), o.getBoolean("hasSeenOnboarding"), o.getInt("maxSteps"),
            o.getBoolean("cloudCrashReportEnabled"), o.getBoolean("rootModeEnabled"), o.getBoolean("suCommandEnabled"),
            o.getBoolean("shizukuDebugMode"), o.getBoolean("shizukuHelperDebugMode"), o.getBoolean("showGuidance")
        )
    }

    private fun save(s: AppSettings) {
        _settings.value = s
        val configs = JSONObject()
        s.providerConfigs.forEach { (id, c) ->
            configs.put(id, JSONObject().put("apiKey", c.apiKey).put("model", c.model)
                .put("cachedModels", JSONArray(c.cachedModels)).put("customBaseUrl", c.customBaseUrl))
        }
        prefs.edit().putString("settings", JSONObject().put("currentProviderId", s.currentProviderId).put("providerConfigs", configs)
            .put("themeMode", s.themeMode.name).put("hasSeenOnboarding", s.hasSeenOnboarding).put("maxSteps", s.maxSteps)
            .put("cloudCrashReportEnabled", s.cloudCrashReportEnabled).put("rootModeEnabled", s.rootModeEnabled)
            .put("suCommandEnabled", s.suCommandEnabled).put("shizukuDebugMode", s.shizukuDebugMode)
            .put("shizukuHelperDebugMode", s.shizukuHelperDebugMode).put("showGuidance", s.showGuidance).toString()).apply()
    }

    private fun update(change: (AppSettings) -> AppSettings) = save(change(_settings.value))

    // 只修改当前 Provider 的配置
    private fun updateConfig(change: (ProviderConfig) -> ProviderConfig) = update {
        it.copy(providerConfigs = it.providerConfigs + (it.currentProviderId to change(it.getCurrentConfig())))
    }

    fun selectProvider(provider: ApiProvider) = update { it.copy(currentProviderId = provider.id) }
    fun updateApiKey(apiKey: String) = updateConfig { it.copy(apiKey = apiKey) }
    fun updateBaseUrl(baseUrl: String) = updateConfig { it.copy(customBaseUrl = baseUrl) }
    fun updateModel(model: String) = updateConfig { it.copy(model = model) }
    fun updateCachedModels(models: List<String>) = updateConfig { it.copy(cachedModels = models) }
    fun updateThemeMode(themeMode: ThemeMode) = update { it.copy(themeMode = themeMode) }
    fun updateMaxSteps(maxSteps: Int) = update { it.copy(maxSteps = maxSteps) }
    fun updateCloudCrashReportEnabled(enabled: Boolean) = update { it.copy(cloudCrashReportEnabled = enabled) }
    fun updateRootModeEnabled(enabled: Boolean) = update { it.copy(rootModeEnabled = enabled) }
    fun updateSuCommandEnabled(enabled: Boolean) = update { it.copy(suCommandEnabled = enabled) }
    fun updateShizukuDebugMode(enabled: Boolean) = update { it.copy(shizukuDebugMode = enabled) }
    fun updateShizukuHelperDebugMode(enabled: Boolean) = update { it.copy(shizukuHelperDebugMode = enabled) }
    fun updateShowGuidance(enabled: Boolean) = update { it.copy(showGuidance = enabled) }
}
