/*
 * Saves whether su commands are enabled through the activity's settings manager.
 */
package com.alritro.autopilot

internal class SuCommandToggle(
    private val activity: MainActivity
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        activity.settingsManager.updateSuCommandEnabled(enabled)
    }
}
