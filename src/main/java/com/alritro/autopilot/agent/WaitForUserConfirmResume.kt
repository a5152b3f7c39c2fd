/*
 * Callback that delivers the user's yes or no answer to a suspended Boolean continuation.
 */
package com.alritro.autopilot.agent

import kotlinx.coroutines.CancellableContinuation

/** 用户确认后恢复协程 */
internal class WaitForUserConfirmResume(
    private val continuation: CancellableContinuation<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        // The isActive check skips a continuation that was already resumed or cancelled, so a
        // repeat call does nothing.
        if (continuation.isActive) {
            continuation.resume(confirmed, onCancellation = WaitForUserConfirmOnCancel)
        }
    }
}
