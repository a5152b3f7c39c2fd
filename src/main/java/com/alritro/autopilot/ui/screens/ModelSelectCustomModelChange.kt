/*
 * Writes each edited text into the shared custom-model state, replacing the previous value.
 */
package com.alritro.autopilot.ui.screens

import androidx.compose.runtime.MutableState

internal class ModelSelectCustomModelChange(
    private val customModel: MutableState<String>
) {
    operator fun invoke(text: String) {
        customModel.value = text
    }
}
