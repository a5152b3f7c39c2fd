package com.alritro.autopilot

import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.*
import com.alritro.autopilot.data.ApiProvider
import com.alritro.autopilot.data.AppSettings
import com.alritro.autopilot.data.ProviderConfig
import com.alritro.autopilot.ui.theme.DarkColors
import com.alritro.autopilot.ui.theme.ThemeMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.*
import org.junit.Test

class SettingsTest : AppTest() {
    private fun pickModel(name: String) {
        text("模型: ", substring = true).performClick()
        text(name).performClick()
    }

    @Test
    fun modelAccessIsSavedPerProvider() {
        useModelServer("bad-key")
        text("模型: ", substring = true).performClick()
        text("获取模型列表").performClick()
        waitFor("HTTP 401: Incorrect API key provided")
        text("API Key").performTextReplacement("test-key")
        text("获取模型列表").performClick()
        waitFor("stub-vl-mini")
        text("stub-vl-mini").performClick()
        text("阿里云").performClick()
        pickModel("自定义模型名称")
        text("自定义模型名称").performTextInput(" my-vl ")
        text("使用自定义模型").performClick()
        recreate()
        text("模型: my-vl").assertExists()
        pickModel("qwen-vl-max")
        text("自定义").performClick()
        pickModel("stub-vl")
        tab("首页")
        text("stub-vl").assertExists()
        val custom = rule.activity.settingsManager.settings.value.providerConfigs["custom"]
        assertEquals(ProviderConfig("test-key", "stub-vl", listOf("stub-vl", "stub-vl-mini"), server.baseUrl), custom)
    }

    @Test
    fun behaviourIsSavedAndApplied() {
        tab("设置")
        text("深色").performClick()
        text("最大步数").performTextReplacement("7")
        toggle("云端崩溃报告")
        assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
        toggle("允许执行 su 命令")
        text("取消").performClick()
        toggle("允许执行 su 命令")
        text("我已了解，开启").performClick()
        toggle("Shizuku 调试模式")
        toggle("Shizuku Helper 调试")
        toggle("显示使用引导")
        text("使用前请先启动", substring = true).assertDoesNotExist()
        recreate()
        assertEquals(
            AppSettings(themeMode = ThemeMode.DARK, maxSteps = 7, cloudCrashReportEnabled = false, suCommandEnabled = true,
                shizukuDebugMode = true, shizukuHelperDebugMode = true, showGuidance = false),
            rule.activity.settingsManager.settings.value
        )
        rule.waitForIdle()
        assertEquals(DarkColors.background.toArgb(), rule.activity.window.statusBarColor)
    }

    @Test
    fun rootModeNeedsShizukuRootAndAWarning() {
        tab("设置")
        text("Shizuku: 已连接 · 权限: ADB").assertExists()
        device.stop()
        device.serverUid = 0
        device.start()
        text("Shizuku: 已连接 · 权限: ROOT").assertExists()
        toggle("Root 模式")
        text("取消").performClick()
        assertFalse(rule.activity.settingsManager.settings.value.rootModeEnabled)
        toggle("Root 模式")
        text("我已了解，开启").performClick()
        toggle("Root 模式")
        assertEquals(AppSettings(), rule.activity.settingsManager.settings.value)
    }

    @Test
    fun settingsFallBackToTheProvider() {
        val aliyun = AppSettings(providerConfigs = mapOf("aliyun" to ProviderConfig(customBaseUrl = "http://x")))
        assertEquals(ApiProvider.ALIYUN.baseUrl, aliyun.baseUrl)
        assertEquals("qwen-vl-max", aliyun.model)
        assertEquals(ApiProvider.ALIYUN, aliyun.copy(currentProviderId = "gone").currentProvider)
    }
}
