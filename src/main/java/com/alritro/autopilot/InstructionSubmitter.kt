/*
 * Starts an agent run with the given instruction and the API key, base URL, model and step limit
 * from settings.
 */
package com.alritro.autopilot

import androidx.compose.runtime.State
import com.alritro.autopilot.data.AppSettings

internal class InstructionSubmitter(
    private val activity: MainActivity,
    private val settings: State<AppSettings>
) : (String) -> Unit {
    override fun invoke(instruction: String) {
        // Settings are read on each call, so later edits apply to the next run.
        activity.runAgent(
            instruction = instruction,
            apiKey = settings.value.apiKey,
            baseUrl = settings.value.baseUrl,
            model = settings.value.model,
            maxSteps = settings.value.maxSteps
        )
    }
}
