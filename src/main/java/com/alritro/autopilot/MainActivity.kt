package com.alritro.autopilot

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.lifecycle.lifecycleScope
import com.alritro.autopilot.agent.AgentState
import com.alritro.autopilot.agent.MobileAgent
import com.alritro.autopilot.controller.DeviceController
import com.alritro.autopilot.data.HistoryManager
import com.alritro.autopilot.data.SettingsManager
import com.alritro.autopilot.ui.theme.BaoziTheme
import com.alritro.autopilot.vlm.VLMClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rikka.shizuku.Shizuku

enum class Screen(val title: String, val icon: ImageVector) {
    Home("首页", Icons.Default.Home),
    History("历史", Icons.Default.List),
    Capabilities("能力", Icons.Default.Info),
    Settings("设置", Icons.Default.Settings)
}

class MainActivity : ComponentActivity() {
    lateinit var settingsManager: SettingsManager
    lateinit var historyManager: HistoryManager
    val mobileAgent = mutableStateOf<MobileAgent?>(null)
    private val isExecuting = mutableStateOf(false)
    private val isShizukuAvailable = mutableStateOf(false)
    internal var overlay: AgentOverlay? = null
    private val deviceController by lazy { DeviceController() }
    private val idleState = MutableStateFlow(AgentState())
    private val idleLogs = MutableStateFlow(emptyList<String>())
    private val binderReceived = Shizuku.OnBinderReceivedListener { refreshShizukuStatus() }
    private val binderDead = Shizuku.OnBinderDeadListener { refreshShizukuStatus() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsManager = SettingsManager(this)
        historyManager = HistoryManager(this)
        Shizuku.addBinderReceivedListenerSticky(binderReceived)
        Shizuku.addBinderDeadListener(binderDead)
        setContent { MainApp() }
    }

    override fun onDestroy() {
        Shizuku.removeBinderReceivedListener(binderReceived)
        Shizuku.removeBinderDeadListener(binderDead)
        super.onDestroy()
    }

    /** Shizuku 可用: binder 存活且已授权；未授权时请求授权 */
    fun refreshShizukuStatus() {
        val alive = Shizuku.pingBinder()
        val granted = alive && Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED
        if (alive && !granted) Shizuku.requestPermission(0)
        isShizukuAvailable.value = granted
    }

    fun runAgent(instruction: String, apiKey: String, baseUrl: String, model: String, maxSteps: Int) {
        fun fail(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        when {
            instruction.isBlank() -> return fail("请输入指令")
            apiKey.isBlank() -> return fail("请先在设置中填写 API Key")
            !isShizukuAvailable.value -> return fail("请先启动 Shizuku 并授权")
            !Settings.canDrawOverlays(this) -> return fail("请授予悬浮窗权限").also {
                startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
            }
        }
        val agent = MobileAgent(VLMClient(baseUrl, apiKey, model), deviceController, historyManager)
        mobileAgent.value = agent
        val overlay = AgentOverlay(this, agent).also { overlay = it }
        overlay.show()
        isExecuting.value = true
        lifecycleScope.launch {
            val render = launch { agent.state.collect(overlay::render) }
            try {
                withContext(Dispatchers.IO) { agent.runInstruction(instruction.trim(), maxSteps) }
            } finally {
                render.cancel()
                overlay.hide()
                isExecuting.value = false
            }
        }
    }

    fun deleteRecord(id: String) = historyManager.delete(id)

    @Composable
    private fun MainApp() {
        val settings = settingsManager.settings.collectAsState()
        val records by historyManager.records.collectAsState()
        val agent = mobileAgent.value
        val agentState by (agent?.state ?: idleState).collectAsState()
        val logs by (agent?.logs ?: idleLogs).collectAsState()
        var currentScreen by rememberSaveable { mutableStateOf(Screen.Home) }
        val showShizukuHelpDialog = remember { mutableStateOf(false) }
        BaoziTheme(settings.value.themeMode) { colors ->
            LaunchedEffect(colors) { applyWindowColors(this@MainActivity, colors) }
            Scaffold(containerColor = colors.background, bottomBar = {
                NavigationBar(containerColor = colors.backgroundCard) {
                    Screen.entries.forEach { screen ->
                        NavigationBarItem(
                            selected = currentScreen == screen,
                            onClick = { currentScreen = screen },
                            icon = { Icon(screen.icon, null) },
                            label = { Text(screen.title) }
                        )
                    }
                }
            }) { padding ->
                val recordDeleter = RecordDeleter(this)
                MainAppContent(
                    currentScreen = currentScreen,
                    agentState = agentState,
                    logs = logs,
                    settings = settings.value,
                    isExecuting = isExecuting.value,
                    records = records,
                    isShizukuAvailable = isShizukuAvailable.value,
                    showShizukuHelpDialog = showShizukuHelpDialog,
                    deviceController = { deviceController },
                    onHomeShown = RefreshShizukuAction(this)::invoke,
                    onStartTask = InstructionSubmitter(this, settings),
                    onSettingsClick = { currentScreen = Screen.Settings },
                    onStopTask = StopAgentAction(this),
                    onDeleteRecord = { recordDeleter(it.id) },
                    onApiKeyChange = ApiKeyUpdater(this),
                    onBaseUrlChange = BaseUrlUpdater(this),
                    onModelChange = settingsManager::updateModel,
                    onCachedModelsChange = settingsManager::updateCachedModels,
                    onThemeModeChange = settingsManager::updateThemeMode,
                    onMaxStepsChange = settingsManager::updateMaxSteps,
                    onShizukuDebugModeChange = settingsManager::updateShizukuDebugMode,
                    onShizukuHelperDebugModeChange = settingsManager::updateShizukuHelperDebugMode,
                    onGuidanceToggleChange = settingsManager::updateShowGuidance,
                    onProviderChange = ProviderSelector(this),
                    onFetchModels = ModelListLoader(this, settings),
                    onRootModeChange = RootModeToggle(this),
                    onSuCommandChange = SuCommandToggle(this),
                    onCloudCrashReportChange = CloudCrashReportToggle(this),
                    padding = padding
                )
            }
            if (showShizukuHelpDialog.value) {
                val hide = mainAppHideShizukuHelp(showShizukuHelpDialog)
                AlertDialog(
                    onDismissRequest = hide,
                    confirmButton = { TextButton(onClick = hide) { Text("知道了") } },
                    title = { Text("连接 Shizuku") },
                    text = {
                        Text("1. 安装 Shizuku 应用\n2. 通过无线调试或 Root 启动 Shizuku\n3. 回到本应用，在弹窗中授权\n4. 允许本应用显示悬浮窗")
                    }
                )
            }
        }
    }
}
