/*
 * Returns a lambda that hides the Shizuku help dialog by clearing its flag.
 */
package com.alritro.autopilot

import androidx.compose.runtime.MutableState

internal fun mainAppHideShizukuHelp(showShizukuHelpDialog: MutableState<Boolean>) =
    { showShizukuHelpDialog.value = false }
