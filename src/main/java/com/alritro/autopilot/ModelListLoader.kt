/*
 * Fetches the available model names from the configured endpoint in a coroutine tied to the
 * activity lifecycle. It reports back through exactly one of two callbacks.
 */
package com.alritro.autopilot

import androidx.compose.runtime.State
import androidx.lifecycle.lifecycleScope
import com.alritro.autopilot.data.AppSettings
import com.alritro.autopilot.vlm.VLMClient
import kotlinx.coroutines.launch

internal class ModelListLoader(
    private val activity: MainActivity,
    private val settings: State<AppSettings>
) : ((List<String>) -> Unit, (String) -> Unit) -> Unit {
    override fun invoke(
        onSuccess: (List<String>) -> Unit,
        onError: (String) -> Unit
    ) {
        activity.lifecycleScope.launch {
            // Base URL and key are read when the coroutine runs, not when the loader is built.
            val baseUrl = settings.value.baseUrl
            val apiKey = settings.value.apiKey
            val result = VLMClient.fetchModels(baseUrl, apiKey)
            result.onSuccess { models ->
                onSuccess(models)
            }
            // A failure with no message is reported with a fixed placeholder text.
            result.onFailure { error ->
                onError(error.message ?: "未知错误")
            }
        }
    }
}
