package com.alritro.autopilot.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Toggle handler for the su command setting: enabling asks for confirmation
 * through the warning dialog, disabling applies at once.
 */
internal class SuCommandToggleHandler(
    private val onUpdateSuCommandEnabled: (Boolean) -> Unit,
    private val showSuCommandWarningDialog: MutableState<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        if (enabled) {
            // This handler never passes true to onUpdateSuCommandEnabled; enabling only raises the
            // warning dialog flag.
            showSuCommandWarningDialog.value = true
        } else {
            onUpdateSuCommandEnabled(false)
        }
    }
}
