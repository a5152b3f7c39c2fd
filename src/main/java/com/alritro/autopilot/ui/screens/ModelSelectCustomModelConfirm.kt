/*
 * Passes the custom-model text to onSelect when the user confirms.
 */
package com.alritro.autopilot.ui.screens

import androidx.compose.runtime.MutableState

internal class ModelSelectCustomModelConfirm(
    private val onSelect: (String) -> Unit,
    private val customModel: MutableState<String>
) {
    operator fun invoke() {
        // Trimming turns whitespace-only input into an empty string.
        onSelect(customModel.value.trim())
    }
}
