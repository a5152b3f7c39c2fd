/*
 * Callback that resumes a suspended take-over wait with Unit once the user is finished.
 */
package com.alritro.autopilot.agent

import kotlinx.coroutines.CancellableContinuation

/** 用户接管后恢复协程 */
internal class WaitForUserTakeOverResume(
    private val continuation: CancellableContinuation<Unit>,
) : () -> Unit {
    override fun invoke() {
        // Only an active continuation is resumed, so calls after cancellation or after a first
        // resume are ignored.
        if (continuation.isActive) {
            continuation.resume(Unit, onCancellation = WaitForUserTakeOverOnCancel)
        }
    }
}
