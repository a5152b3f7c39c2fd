/*
 * Forwards an API key entered in the UI to the activity's settings manager.
 */
package com.alritro.autopilot

internal class ApiKeyUpdater(
    private val activity: MainActivity
) : (String) -> Unit {
    override fun invoke(apiKey: String) {
        activity.settingsManager.updateApiKey(apiKey)
    }
}
