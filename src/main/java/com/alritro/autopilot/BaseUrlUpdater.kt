/*
 * Hands a new base URL to the activity's settings manager without changing it.
 */
package com.alritro.autopilot

internal class BaseUrlUpdater(
    private val activity: MainActivity
) : (String) -> Unit {
    override fun invoke(baseUrl: String) {
        activity.settingsManager.updateBaseUrl(baseUrl)
    }
}
