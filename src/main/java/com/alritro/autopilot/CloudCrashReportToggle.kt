/*
 * Applies the crash-report switch in two places: the stored settings first, then the running App
 * instance.
 */
package com.alritro.autopilot

internal class CloudCrashReportToggle(
    private val activity: MainActivity
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        activity.settingsManager.updateCloudCrashReportEnabled(enabled)
        App.instance.updateCloudCrashReportEnabled(enabled)
    }
}
