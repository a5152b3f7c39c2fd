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
        val configs = JSONObject(prefs.getString("provider_configs", null) ?: "{}")
        return AppSettings(
            currentProviderId = prefs.getString("current_provider", null) ?: ApiProvider.ALIYUN.id,
            providerConfigs = configs.keys().asSequence().associateWith { id ->
                val c = configs.getJSONObject(id)
                val models = c.getJSONArray("cachedModels")
                ProviderConfig(c.getString("apiKey"), c.getString("model"), List(models.length()) { models.getString(it) }, c.getString("customBaseUrl"))
            },
            themeMode = ThemeMode.valueOf(prefs.getString("theme_mode", null) ?: ThemeMode.SYSTEM.name),
            maxSteps = prefs.getInt("max_steps", 25),
            cloudCrashReportEnabled = prefs.getBoolean("cloud_crash_report", true),
            rootModeEnabled = prefs.getBoolean("root_mode", false),
            suCommandEnabled = prefs.getBoolean("su_command", false),
            shizukuDebugMode = prefs.getBoolean("shizuku_debug", false),
            shizukuHelperDebugMode = prefs.getBoolean("shizuku_helper_debug", false),
            showGuidance = prefs.getBoolean("show_guidance", true)
        )
    }

    private fun save(settings: AppSettings) {
        _settings.value = settings
        val configs = JSONObject()
        settings.providerConfigs.forEach { (id, c) ->
            configs.put(id, JSONObject().put("apiKey", c.apiKey).put("model", c.model)
                .put("cachedModels", JSONArray(c.cachedModels)).put("customBaseUrl", c.customBaseUrl))
        }
        prefs.edit()
            .putString("current_provider", settings.currentProviderId)
            .putString("provider_configs", configs.toString())
            .putString("theme_mode", settings.themeMode.name)
            .putInt("max_steps", settings.maxSteps)
            .putBoolean("cloud_crash_report", settings.cloudCrashReportEnabled)
            .putBoolean("root_mode", settings.rootModeEnabled)
            .putBoolean("su_command", settings.suCommandEnabled)
            .putBoolean("shizuku_debug", settings.shizukuDebugMode)
            .putBoolean("shizuku_helper_debug", settings.shizukuHelperDebugMode)
            .putBoolean("show_guidance", settings.showGuidance)
            .apply()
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
