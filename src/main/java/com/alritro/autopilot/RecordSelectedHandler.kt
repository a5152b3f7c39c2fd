/*
 * Marks a tapped record as selected by writing it into shared Compose state. Anything reading that
 * state then sees the record.
 */
package com.alritro.autopilot

import androidx.compose.runtime.MutableState
import com.alritro.autopilot.data.ExecutionRecord

internal class RecordSelectedHandler(
    private val selectedRecord: MutableState<ExecutionRecord?>
) : (ExecutionRecord) -> Unit {
    override fun invoke(record: ExecutionRecord) {
        selectedRecord.value = record
    }
}
