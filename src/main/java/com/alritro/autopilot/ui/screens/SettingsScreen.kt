package com.alritro.autopilot.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alritro.autopilot.data.ApiProvider
import com.alritro.autopilot.data.AppSettings
import com.alritro.autopilot.ui.theme.BaoziColors
import com.alritro.autopilot.ui.theme.LocalBaoziColors
import com.alritro.autopilot.ui.theme.ThemeMode

@Composable
private fun SwitchRow(title: String, checked: Boolean, colors: BaoziColors, enabled: Boolean = true, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = if (enabled) colors.textPrimary else colors.textHint, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
    }
}

@Composable
private fun WarningDialog(state: MutableState<Boolean>, title: String, text: String, onConfirm: () -> Unit) {
    if (!state.value) return
    AlertDialog(
        onDismissRequest = { state.value = false },
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = { state.value = false; onConfirm() }) { Text("我已了解，开启") } },
        dismissButton = { TextButton(onClick = { state.value = false }) { Text("取消") } }
    )
}

/** Root 模式开关，仅 Shizuku 以 ROOT 运行时可用 */
@Composable
internal fun RootModeSettings(
    isShizukuRoot: Boolean,
    colors: BaoziColors,
    settings: AppSettings,
    showRootModeWarningDialog: MutableState<Boolean>,
    onUpdateRootModeEnabled: (Boolean) -> Unit
) {
    Column(Modifier.padding(vertical = 8.dp)) {
        SwitchRow("Root 模式", settings.rootModeEnabled, colors, isShizukuRoot,
            RootModeToggleHandler(onUpdateRootModeEnabled, showRootModeWarningDialog))
        if (!isShizukuRoot) Text("需要 Shizuku 以 ROOT 权限运行", color = colors.textHint, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp))
    }
}

@Composable
fun SettingsScreen(
    settings: AppSettings,
    isShizukuAvailable: Boolean,
    shizukuPrivilegeLevel: String,
    onApiKeyChange: (String) -> Unit,
    onBaseUrlChange: (String) -> Unit,
    onModelChange: (String) -> Unit,
    onCachedModelsChange: (List<String>) -> Unit,
    onThemeModeChange: (ThemeMode) -> Unit,
    onMaxStepsChange: (Int) -> Unit,
    onShizukuDebugModeChange: (Boolean) -> Unit,
    onShizukuHelperDebugModeChange: (Boolean) -> Unit,
    onGuidanceToggleChange: (Boolean) -> Unit,
    onProviderChange: (ApiProvider) -> Unit,
    onFetchModels: ((List<String>) -> Unit, (String) -> Unit) -> Unit,
    onRootModeChange: (Boolean) -> Unit,
    onSuCommandChange: (Boolean) -> Unit,
    onCloudCrashReportChange: (Boolean) -> Unit
) {
    val colors = LocalBaoziColors.current
    val showRootModeWarningDialog = remember { mutableStateOf(false) }
    val showSuCommandWarningDialog = remember { mutableStateOf(false) }
    var showModelDialog by remember { mutableStateOf(false) }
    var maxStepsText by remember { mutableStateOf(settings.maxSteps.toString()) }
    val field = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)

    LazyColumn(Modifier.fillMaxSize()) {
        item {
            Text("设置", color = colors.textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(16.dp))
            if (settings.showGuidance) {
                Text("使用前请先启动 Shizuku 并授权本应用，选择模型服务并填写 API Key，再允许悬浮窗。",
                    color = colors.textHint, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 16.dp))
            }
            Row(field) {
                ApiProvider.ALL.forEach { provider ->
                    FilterChip(selected = settings.currentProviderId == provider.id, onClick = { onProviderChange(provider) },
                        label = { Text(provider.name) }, modifier = Modifier.padding(end = 8.dp))
                }
            }
            OutlinedTextField(settings.apiKey, onApiKeyChange, field, label = { Text("API Key") }, singleLine = true)
            if (settings.currentProviderId == ApiProvider.CUSTOM.id) {
                OutlinedTextField(settings.baseUrl, onBaseUrlChange, field, label = { Text("Base URL") }, singleLine = true)
            }
            Text("模型: ${settings.model}", color = colors.textPrimary, modifier = field.clickable { showModelDialog = true }.padding(vertical = 8.dp))
            Row(field) {
                listOf(ThemeMode.SYSTEM to "跟随系统", ThemeMode.LIGHT to "浅色", ThemeMode.DARK to "深色").forEach { (mode, name) ->
                    FilterChip(selected = settings.themeMode == mode, onClick = { onThemeModeChange(mode) },
                        label = { Text(name) }, modifier = Modifier.padding(end = 8.dp))
                }
            }
            OutlinedTextField(maxStepsText, { maxStepsText = it; it.toIntOrNull()?.let(onMaxStepsChange) }, field,
                label = { Text("最大步数") }, singleLine = true)
        }
        item {
            RootModeItem(shizukuPrivilegeLevel, colors, settings, showRootModeWarningDialog, onRootModeChange)
        }
        item {
            SwitchRow("允许执行 su 命令", settings.suCommandEnabled, colors,
                onCheckedChange = SuCommandToggle(onSuCommandChange, showSuCommandWarningDialog))
            SwitchRow("云端崩溃报告", settings.cloudCrashReportEnabled, colors, onCheckedChange = onCloudCrashReportChange)
            SwitchRow("Shizuku 调试模式", settings.shizukuDebugMode, colors, onCheckedChange = onShizukuDebugModeChange)
            SwitchRow("Shizuku Helper 调试", settings.shizukuHelperDebugMode, colors, onCheckedChange = onShizukuHelperDebugModeChange)
            SwitchRow("显示使用引导", settings.showGuidance, colors, onCheckedChange = onGuidanceToggleChange)
            Text("Shizuku: ${if (isShizukuAvailable) "已连接" else "未连接"} · 权限: $shizukuPrivilegeLevel",
                color = colors.textHint, modifier = Modifier.padding(16.dp))
        }
    }

    WarningDialog(showRootModeWarningDialog, "开启 Root 模式", "Root 模式下 Agent 以最高权限操作设备，错误操作可能损坏系统。") { onRootModeChange(true) }
    WarningDialog(showSuCommandWarningDialog, "允许 su 命令", "允许后 Agent 可执行 su 命令，可能修改系统文件。") { onSuCommandChange(true) }
    if (showModelDialog) {
        ModelSelectDialog(settings, colors, onFetchModels, onCachedModelsChange, onDismiss = { showModelDialog = false }) {
            onModelChange(it)
            showModelDialog = false
        }
    }
}

@Composable
private fun ModelSelectDialog(
    settings: AppSettings,
    colors: BaoziColors,
    onFetchModels: ((List<String>) -> Unit, (String) -> Unit) -> Unit,
    onCachedModelsChange: (List<String>) -> Unit,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit
) {
    val defaultModel = settings.currentProvider.defaultModel
    val customModel = remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("选择模型") },
        confirmButton = { TextButton(onClick = { error = null; onFetchModels(onCachedModelsChange) { error = it } }) { Text("获取模型列表") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                if (defaultModel.isNotEmpty()) {
                    Column(Modifier.clickable { onSelect(defaultModel) }) {
                        ModelSelectItemContent(settings.model == defaultModel, colors, defaultModel)()
                    }
                }
                error?.let { Text(it, color = colors.error) }
                settings.cachedModels.forEach { model ->
                    Text(model, color = if (model == settings.model) colors.primary else colors.textPrimary,
                        modifier = Modifier.fillMaxWidth().clickable { onSelect(model) }.padding(12.dp))
                }
                OutlinedTextField(customModel.value, ModelSelectCustomModelChange(customModel)::invoke,
                    label = { Text("自定义模型名称") }, singleLine = true)
                TextButton(onClick = ModelSelectCustomModelConfirm(onSelect, customModel)::invoke) { Text("使用自定义模型") }
            }
        }
    )
}
