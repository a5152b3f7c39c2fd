/*
 * Renders the app's main area inside the scaffold padding: either a full-screen history detail
 * view, when a record is selected here, or the screen chosen by currentScreen with a fade
 * transition. All data and every setting change arrive as arguments and callbacks, so the only
 * state this composable keeps is the selected record; the caller owns navigation, agent state and
 * settings persistence.
 */
package com.alritro.autopilot

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.alritro.autopilot.agent.AgentState
import com.alritro.autopilot.controller.DeviceController
import com.alritro.autopilot.data.ApiProvider
import com.alritro.autopilot.data.AppSettings
import com.alritro.autopilot.data.ExecutionRecord
import com.alritro.autopilot.ui.screens.CapabilitiesScreen
import com.alritro.autopilot.ui.screens.HistoryDetailScreen
import com.alritro.autopilot.ui.screens.HistoryScreen
import com.alritro.autopilot.ui.screens.HomeScreen
import com.alritro.autopilot.ui.screens.SettingsScreen
import com.alritro.autopilot.ui.theme.ThemeMode

/**
 * 主内容区域
 */
@Composable
internal fun MainAppContent(
    currentScreen: Screen,
    agentState: AgentState,
    logs: List<String>,
    settings: AppSettings,
    isExecuting: Boolean,
    records: List<ExecutionRecord>,
    isShizukuAvailable: Boolean,
    showShizukuHelpDialog: MutableState<Boolean>,
    deviceController: () -> DeviceController,
    onHomeShown: suspend () -> Unit,
    onStartTask: (String) -> Unit,
    onSettingsClick: () -> Unit,
    onStopTask: () -> Unit,
    onDeleteRecord: (ExecutionRecord) -> Unit,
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
    onCloudCrashReportChange: (Boolean) -> Unit,
    padding: PaddingValues
) {
    // The selection lives in a remembered MutableState rather than saved state, so it survives
    // recomposition but resets to null if the composition is recreated. The raw state object is
    // kept so it can be handed to the History click handler below.
    val selectedRecordState = remember { mutableStateOf<ExecutionRecord?>(null) }
    var selectedRecord by selectedRecordState

    // Enabled only while a record is open, so Back first closes the detail view; with nothing
    // selected the press falls through to other handlers or the system default.
    BackHandler(enabled = selectedRecord != null) { selectedRecord = null }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
        contentAlignment = Alignment.TopStart
    ) {
        // The detail view replaces the whole AnimatedContent instead of animating inside it, so
        // closing it rebuilds the current screen from scratch.
        if (selectedRecord != null) {
            // selectedRecord is a delegated property, which Kotlin cannot smart-cast, hence the !!
            // after the null check above.
            HistoryDetailScreen(
                record = selectedRecord!!,
                onBack = { selectedRecord = null }
            )
        } else {
            // Each currentScreen value gets its own content slot; during a switch the old screen
            // fades out while the new one fades in, so both are briefly composed.
            AnimatedContent(
                targetState = currentScreen,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "screen"
            ) { screen ->
                when (screen) {
                    Screen.Home -> {
                        // Keyed on Unit, so onHomeShown runs once each time Home content enters
                        // composition, such as on returning to Home, not on every recomposition;
                        // it is cancelled if Home leaves before it finishes.
                        LaunchedEffect(Unit) {
                            onHomeShown()
                        }
                        HomeScreen(
                            agentState = agentState,
                            logs = logs,
                            onStartTask = onStartTask,
                            onSettingsClick = onSettingsClick,
                            isShizukuAvailable = isShizukuAvailable,
                            currentModelName = settings.model,
                            onStopTask = onStopTask,
                            onShowShizukuHelp = ShizukuHelpDialogOpener(showShizukuHelpDialog),
                            isExecuting = isExecuting
                        )
                    }

                    // The click handler gets the same state object read above, so any non-null
                    // value it writes there swaps in the detail view.
                    Screen.History -> HistoryScreen(
                        records = records,
                        onRecordClick = RecordSelectedHandler(selectedRecordState),
                        onDeleteRecord = onDeleteRecord
                    )

                    Screen.Capabilities -> CapabilitiesScreen()

                    Screen.Settings -> {
                        // The level string is computed only while Settings is shown and again on
                        // each recomposition; when Shizuku is unavailable, deviceController is
                        // never called.
                        val shizukuPrivilegeLevel = if (isShizukuAvailable) {
                            // ROOT and ADB map to their names and every other level becomes
                            // "NONE", so an available Shizuku reporting any third level still
                            // shows "NONE".
                            when (deviceController().getShizukuPrivilegeLevel()) {
                                DeviceController.ShizukuPrivilegeLevel.ROOT -> "ROOT"
                                DeviceController.ShizukuPrivilegeLevel.ADB -> "ADB"
                                else -> "NONE"
                            }
                        } else {
                            "NONE"
                        }

                        SettingsScreen(
                            settings = settings,
                            isShizukuAvailable = isShizukuAvailable,
                            shizukuPrivilegeLevel = shizukuPrivilegeLevel,
                            onApiKeyChange = onApiKeyChange,
                            onBaseUrlChange = onBaseUrlChange,
                            onModelChange = onModelChange,
                            onCachedModelsChange = onCachedModelsChange,
                            onThemeModeChange = onThemeModeChange,
                            onMaxStepsChange = onMaxStepsChange,
                            onShizukuDebugModeChange = onShizukuDebugModeChange,
                            onShizukuHelperDebugModeChange = onShizukuHelperDebugModeChange,
                            onGuidanceToggleChange = onGuidanceToggleChange,
                            onProviderChange = onProviderChange,
                            onFetchModels = onFetchModels,
                            onRootModeChange = onRootModeChange,
                            onSuCommandChange = onSuCommandChange,
                            onCloudCrashReportChange = onCloudCrashReportChange
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}
