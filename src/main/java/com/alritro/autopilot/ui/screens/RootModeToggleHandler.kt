package com.alritro.autopilot.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Toggle root mode with dedicated warning for enabling.
 */
internal class RootModeToggleHandler(
    private val onUpdateRootModeEnabled: (Boolean) -> Unit,
    private val showRootModeWarningDialog: MutableState<Boolean>
) : (Boolean) -> Unit {
    /**
     * Toggles root mode based on the given [enabled] flag.
     *
     * When enabling root mode, a warning dialog is shown instead of changing
     * the state directly.
     *
     * @param enabled whether root mode should be enabled or disabled
     */
    override fun invoke(enabled: Boolean) {
        if (enabled) {
            // Enabling never calls onUpdateRootModeEnabled here; setting this flag only asks for
            // the warning dialog.
            showRootModeWarningDialog.value = true
        } else {
            // Disabling skips the warning and applies false right away.
            onUpdateRootModeEnabled(false)
        }
    }
}
