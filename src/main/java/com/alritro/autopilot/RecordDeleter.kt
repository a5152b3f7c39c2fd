/*
 * Deletes an execution record by its id through the activity.
 */
package com.alritro.autopilot

internal class RecordDeleter(
    private val activity: MainActivity
) : (String) -> Unit {
    override fun invoke(id: String) {
        activity.deleteRecord(id)
    }
}
