/*
 * Shows the Shizuku help dialog by setting its shared visibility flag to true.
 */
package com.alritro.autopilot

import androidx.compose.runtime.MutableState

internal class ShizukuHelpDialogOpener(
    private val showShizukuHelpDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showShizukuHelpDialog.value = true
    }
}
