/*
 * Cancellation handler with an empty body, passed when a take-over continuation is resumed.
 */
package com.alritro.autopilot.agent

/** 取消回调：无操作 */
internal object WaitForUserTakeOverOnCancel : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {}
}
