/*
 * No-argument action that asks the activity to refresh the Shizuku status.
 */
package com.alritro.autopilot

internal class RefreshShizukuAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.refreshShizukuStatus()
    }
}
