/*
 * Passes the chosen API provider to the activity's settings manager.
 */
package com.alritro.autopilot

import com.alritro.autopilot.data.ApiProvider

internal class ProviderSelector(
    private val activity: MainActivity
) : (ApiProvider) -> Unit {
    override fun invoke(provider: ApiProvider) {
        activity.settingsManager.selectProvider(provider)
    }
}
