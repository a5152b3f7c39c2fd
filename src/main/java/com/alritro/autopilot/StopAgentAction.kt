/*
 * Stops the current agent if there is one; otherwise nothing happens.
 */
package com.alritro.autopilot

internal class StopAgentAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.mobileAgent.value?.stop()
    }
}
