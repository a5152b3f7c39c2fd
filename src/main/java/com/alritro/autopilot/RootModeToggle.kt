/*
 * Saves the root-mode switch value through the activity's settings manager.
 */
package com.alritro.autopilot

internal class RootModeToggle(
    private val activity: MainActivity
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        activity.settingsManager.updateRootModeEnabled(enabled)
    }
}
